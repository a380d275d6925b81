package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Delete row of the scene editor: asks first when the scene has schedule entries.
 */
class EnterEditListener implements View.OnClickListener {

    final ScenesFragment fragment;

    EnterEditListener(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteScene(true);
    }
}
