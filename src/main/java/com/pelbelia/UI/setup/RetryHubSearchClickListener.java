package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Searches for the hub again (Retry in the hub-not-found dialog).
 */
class RetryHubSearchClickListener implements DialogInterface.OnClickListener {

    final SignInFragment fragment;

    RetryHubSearchClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs the same path as the sign-in button, so the hub search starts again.
        this.fragment.onSignInPressed();
    }
}
