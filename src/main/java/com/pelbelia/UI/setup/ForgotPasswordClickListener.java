/*
 * Opens the sign-in fragment's forgot-password dialog, whose submit listener receives the entered
 * email field.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    ForgotPasswordClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showForgotPasswordDialog();
    }
}
