/*
 * Hides the keyboard when the editor reports the Done action; returning false leaves the action
 * unconsumed so the platform's default handling still runs.
 */
package com.pelbelia.UI.setup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitOnEnterListener implements TextView.OnEditorActionListener {

    final ScenesFragment fragment;

    SubmitOnEnterListener(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE)
            fragment.hideKeyboard();
        return false;
    }
}
