package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Confirm button of the delete dialog: deletes the scene.
 */
class ExitEditListener implements DialogInterface.OnClickListener {

    final ScenesFragment fragment;

    ExitEditListener(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        fragment.deleteScene(false);
    }
}
