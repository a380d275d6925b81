/*
 * Lets the keyboard's Next key submit the room name, as the page button does.
 */
package com.pelbelia.UI.setup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NameEditorActionListener implements TextView.OnEditorActionListener {
    final RoomSetupFragment fragment;

    NameEditorActionListener(RoomSetupFragment roomSetupFragment) {
        this.fragment = roomSetupFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done, used when there is only one zone, is not handled here.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            this.fragment.submitName();
        }
        // Returning false leaves the event unconsumed, so the system's default editor action still
        // runs.
        return false;
    }
}
