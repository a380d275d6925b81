/*
 * Support button listener of the sign-out refusal dialog built by SignOutClickListener; a click
 * calls handleBack on the setup fragment behind that listener.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;

final class SupportClickListener implements DialogInterface.OnClickListener {
    final SignOutClickListener owner;

    SupportClickListener(SignOutClickListener signOutClickListener) {
        owner = signOutClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.host.handleBack();
    }
}
