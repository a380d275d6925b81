package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Dialog button that leaves edit mode without saving anything.
 */
class ExitEditListener implements DialogInterface.OnClickListener {

    final ScenesFragment fragment;

    ExitEditListener(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        fragment.applyEditing(false);
    }
}
