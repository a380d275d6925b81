package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Click handler that closes the install fragment's dialog, passing false to dismissDialog.
 */
class DismissListener implements View.OnClickListener {
    final RoomInstallFragment owner;

    DismissListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        RoomInstallFragment.dismissDialog(owner, false);
    }
}
