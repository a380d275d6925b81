package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Click handler that ends the install flow through confirmExit(false).
 */
class DismissListener implements View.OnClickListener {
    final RoomInstallFragment owner;

    DismissListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.confirmExit(false);
    }
}
