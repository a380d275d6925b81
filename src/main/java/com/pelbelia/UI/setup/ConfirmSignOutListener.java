/*
 * Positive-button listener of the sign-out confirmation dialog built by SignOutClickListener; a
 * click runs signOut on the setup fragment behind that click listener.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

final class ConfirmSignOutListener implements DialogInterface.OnClickListener {
    final SignOutClickListener owner;

    ConfirmSignOutListener(SignOutClickListener signOutClickListener) {
        owner = signOutClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.host.signOut();
    }
}
