/*
 * Failure handler for the user survey request, which reaches the survey fragment through the
 * submit listener's parent field. It logs the failure with its message, hides the progress shown
 * on submit and toasts the message. finishSurvey is not called, so the survey stays on screen and
 * its send and skip buttons remain usable.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.android.volley.VolleyError;
import com.pelbelia.UI.api.CloudErrorHandler;
import com.pelbelia.UI.api.ErrorPair;

class UserSurveyErrorCallback extends CloudErrorHandler {
    final SurveySubmitListener parent;

    UserSurveyErrorCallback(SurveySubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public String getDefaultErrorMessage() {
        return parent.parent.getString(R.string.error_survey_default);
    }
    @Override
    public void handleError(VolleyError error, String message) {
        parent.parent.trackEvent("Error Sending User Install Survey", new ErrorPair(message));
        parent.parent.dismissProgress();
        // getActivity() is not checked for null here, so a detached fragment gives no activity for the
        // toast.
        Toast.makeText(parent.parent.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
