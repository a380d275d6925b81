/*
 * Forwards a Done tap to the fragment's callbacks, which must already be set through setCallbacks.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class RoomSetupDoneListener implements View.OnClickListener {
    final RoomGridFragment2 owner;
    RoomSetupDoneListener(RoomGridFragment2 o) { owner = o; }

    @Override
    public void onClick(View v) {
        owner.callbacks.onSetupDone();
    }
}
