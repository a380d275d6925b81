/*
 * Rating survey screen with a star rating and a comment box. The skip button and the skip dialog's
 * confirm call finishSurvey directly, and the send button calls it after a successful reply. In
 * contractor mode the fragment hands control back to the listener set by setListener. Otherwise it
 * ends the survey itself by clearing survey eligibility and closing the activity.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.views.TitleMessageDialog;

public class SurveyFragment extends BaseFragment {

    /**
     * Must be set before finishSurvey runs in contractor mode, because that path calls it without
     * a null check.
     */
    private SurveyCompletionListener listener;

    /**
     * These fields are package-private so the submit listener can read the rating and the comment.
     */
    EditText commentField;
    RatingBar ratingBar;

    /**
     * The sent flag only controls the confirmation toast, and the mode decides everything else. In
     * homeowner mode a skip clears eligibility just as a send does.
     */
    void finishSurvey(boolean sent) {
        Activity activity = getActivity();
        if (sent && activity != null) {
            Toast.makeText(activity, R.string.survey_sent, Toast.LENGTH_SHORT).show();
        }

        if (HubSession.getInstance().isContractorMode()) {
            listener.onSurveyComplete();
        } else {
            //Mark the user as no longer eligible for the survey
            HubSession.getInstance().setEligibleForSurvey(false);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_survey, container, false);

        ratingBar = (RatingBar) rootView.findViewById(R.id.survey_rating);
        commentField = (EditText) rootView.findViewById(R.id.survey_comment);
        if (HubSession.getInstance().isContractorMode()) {
            ((TextView) rootView.findViewById(R.id.survey_contents)).setText(R.string.survey_contractor_title);
        }

        //Listen for the skip and send buttons
        rootView.findViewById(R.id.survey_skip_button).setOnClickListener(new SurveySkipListener(this));
        rootView.findViewById(R.id.survey_button).setOnClickListener(new SurveySubmitListener(this));
        return rootView;
    }

    public void setListener(SurveyCompletionListener listener) {
        this.listener = listener;
    }

    public boolean showSkipDialog() {
        TitleMessageDialog dialog = new TitleMessageDialog(getActivity());
        dialog
                .setMessage(R.string.survey_skip)
                .setPositiveButton(R.string.button_skip, new SkipConfirmListener(this))
                .setNegativeButton(R.string.button_cancel, null)
                .setCancelable(true)
                .show();
        return true;
    }
}
