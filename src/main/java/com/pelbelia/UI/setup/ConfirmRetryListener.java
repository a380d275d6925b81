/*
 * Dialog button handler that saves the room again while saveAttempts is below 3. Once saveAttempts
 * reaches 3 it instead finishes the activity with its exit transition.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class ConfirmRetryListener implements DialogInterface.OnClickListener {
    final RoomInstallFragment owner;

    ConfirmRetryListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.saveAttempts < 3) {
            owner.saveRoom();
        } else {
            ActivityCompat.finishAfterTransition(owner.getActivity());
        }
    }
}
