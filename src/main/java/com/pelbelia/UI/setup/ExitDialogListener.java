/*
 * Exit button of the vacant-range error dialog. It finishes the hosting activity, reaching the
 * fragment through the error handler's owner.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final VacantRangeErrorHandler owner;

    ExitDialogListener(VacantRangeErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.getActivity().finish();
    }
}
