/*
 * Marks preference sync as fetching whenever a move event reaches a room control.
 */
package com.pelbelia.UI.setup;

import android.view.MotionEvent;
import android.view.View;

import com.pelbelia.UI.managers.PreferencesSyncManager;

class TouchActivityListener implements View.OnTouchListener {
    final ZoneFragment fragment;

    TouchActivityListener(ZoneFragment zoneFragment) {
        this.fragment = zoneFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            PreferencesSyncManager.getInstance().markFetching();
        }
        // Returning false leaves the event unconsumed, so click and drag handling still receive
        // it.
        return false;
    }
}
