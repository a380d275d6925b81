/*
 * Handles the survey send button. It rejects an empty rating, then sends the rating and comment as
 * a contractor or user survey request, depending on the session mode. The callback that answers
 * dismisses the progress shown here, and the callbacks reach the fragment through this listener's
 * parent field.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ContractorSurveyRequest;
import com.pelbelia.UI.api.UserSurveyRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;

class SurveySubmitListener implements View.OnClickListener {
    final SurveyFragment parent;

    SurveySubmitListener(SurveyFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Ratings under one star are refused. For example, 0 or 0.5 both show the empty-rating
        // toast.
        if (parent.ratingBar.getRating() < 1) {
            Toast.makeText(parent.getActivity(), R.string.error_survey_rating_empty, Toast.LENGTH_SHORT).show();
        } else {
            //Show progress while sending
            parent.showProgress(R.string.progress_sending);

            //Fire the request
            if (HubSession.getInstance().isContractorMode()) {
                // With no signed-in contractor there is no one to send for, so the survey just ends.
                if (!HubSession.getInstance().getContractor().isLoggedIn()) {
                    // Passing true makes the fragment show the sent toast even though no request
                    // went out.
                    parent.dismissProgress();
                    parent.finishSurvey(true);
                    return;
                }
                // The float rating is cast to int, so a half star is dropped. For example, 3.5 is
                // sent as 3.
                NetworkManager.getInstance().enqueue(new ContractorSurveyRequest(
                        HubSession.getInstance().getContractor().userId,
                        HubSession.getInstance().getSerialNumber(),
                        (int) parent.ratingBar.getRating(),
                        parent.commentField.getText().toString(),
                        new ContractorSurveyCallback(this),
                        new ContractorSurveyErrorCallback(this)
                ));
            } else {
                NetworkManager.getInstance().enqueue(new UserSurveyRequest(
                        (int) parent.ratingBar.getRating(),
                        parent.commentField.getText().toString(),
                        new UserSurveyCallback(this),
                        new UserSurveyErrorCallback(this)
                ));
            }
        }
    }
}
