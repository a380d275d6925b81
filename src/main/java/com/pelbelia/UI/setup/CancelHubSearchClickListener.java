package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Cancel in the hub-not-found dialog: the user stays on the local sign-in page.
 */
class CancelHubSearchClickListener implements DialogInterface.OnClickListener {

    final SignInFragment fragment;

    CancelHubSearchClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only tracked. The dialog closes on its own and the page does not change.
        this.fragment.trackEvent("Canceled Smart Hub Search");
    }
}
