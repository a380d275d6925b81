/*
 * Passes the negation of the fragment's current isSignUp flag to setSignUpMode, so each tap flips
 * the mode.
 */
package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Switches between sign-in and sign-up.
 */
class SignInToggleClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    SignInToggleClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.setSignUpMode(!this.fragment.isSignUp);
    }
}
