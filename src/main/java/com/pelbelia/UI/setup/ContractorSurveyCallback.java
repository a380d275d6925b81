package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.a.a.x;

/**
 * Success handler for the contractor survey.
 */
class ContractorSurveyCallback implements x {
    final SurveySubmitListener parent;

    ContractorSurveyCallback(SurveySubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(Object response) { onSurveySent((JSONObject) response); }

    public void onSurveySent(JSONObject response) {
        parent.parent.onItemRemoved("Sent Contractor Install Survey");
        parent.parent.dismissProgress();
        // Finishing happens after the progress is dismissed.
        parent.parent.finishSurvey(true);
    }
}
