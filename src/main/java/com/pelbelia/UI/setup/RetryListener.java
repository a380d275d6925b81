/*
 * Click handler that always opens the fragment's help dialog, whatever the current step.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class RetryListener implements View.OnClickListener {
    final RoomInstallFragment owner;

    RetryListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.showHelpDialog();
    }
}
