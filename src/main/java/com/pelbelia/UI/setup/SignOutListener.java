/*
 * On click, asks the fragment's navigation listener to sign out, so setNavigationListener must
 * have been called first.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class SignOutListener implements View.OnClickListener {
    final ZonesFragment owner;

    SignOutListener(ZonesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigationListener.signOut();
    }
}
