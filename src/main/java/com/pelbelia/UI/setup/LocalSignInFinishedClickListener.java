package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Signs in to the hub with the password typed on the local page.
 */
class LocalSignInFinishedClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    LocalSignInFinishedClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Set before onSignInPressed so the sign-in uses what was typed; it is not trimmed.
        this.fragment.hubPassword = this.fragment.signInLocalPassword.getText().toString();
        this.fragment.hideKeyboard();
        this.fragment.onSignInPressed();
    }
}
