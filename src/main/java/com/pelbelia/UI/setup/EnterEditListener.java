package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Button that switches the fragment into edit mode.
 */
class EnterEditListener implements View.OnClickListener {

    final ScenesFragment fragment;

    EnterEditListener(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.applyEditing(true);
    }
}
