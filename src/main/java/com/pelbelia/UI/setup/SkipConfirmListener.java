/*
 * Positive-button handler of the skip confirmation dialog. Confirming ends the survey as not sent,
 * so no sent toast appears.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class SkipConfirmListener implements DialogInterface.OnClickListener {
    final SurveyFragment fragment;

    SkipConfirmListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.finishSurvey(false);
    }
}
