/*
 * Success handler for the user survey request. It casts the reply to a JSON object, logs the send,
 * hides the progress shown on submit and finishes the survey as sent.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class UserSurveyCallback implements Response.Listener {
    final SurveySubmitListener parent;

    UserSurveyCallback(SurveySubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) { onSurveySent((JSONObject) response); }

    public void onSurveySent(JSONObject response) {
        parent.parent.trackEvent("Sent User Install Survey");


        parent.parent.dismissProgress();
        parent.parent.finishSurvey(true);
    }
}
