/*
 * Retries the vacant range save from the error dialog, keeping the original finishOnError flag so
 * a successful retry still finishes the activity when the save began from a back press.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class RetryClickListener4 implements DialogInterface.OnClickListener {
    final VacantRangeSaveError errorHandler;

    RetryClickListener4(VacantRangeSaveError errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.errorHandler.settings.updateVacantRange(this.errorHandler.finishOnError);
    }
}
