/*
 * Ends the survey at once on a skip-button click, with no confirmation dialog and no sent toast.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class SurveySkipListener implements View.OnClickListener {
    final SurveyFragment fragment;

    SurveySkipListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.finishSurvey(false);
    }
}
