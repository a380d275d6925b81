/*
 * Each ACTION_MOVE on a view it is attached to calls markFetching on the preferences singleton.
 * Returning false leaves the event unconsumed, so the view's own handling still runs.
 */
package com.pelbelia.UI.setup;

import android.view.MotionEvent;
import android.view.View;

import com.pelbelia.UI.managers.PreferencesSyncManager;

class TouchPauseListener implements View.OnTouchListener {

    final RoomGridFragment owner;

    TouchPauseListener(RoomGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            PreferencesSyncManager.getInstance().markFetching();
        }
        return false;
    }
}
