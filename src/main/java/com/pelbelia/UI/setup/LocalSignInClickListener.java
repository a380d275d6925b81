package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Goes to the page for signing in to the hub with its password.
 */
class LocalSignInClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    LocalSignInClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Page 2 is the hub-password page; LocalSignInFinishedClickListener submits it.
        this.fragment.restoreTo(2);
    }
}
