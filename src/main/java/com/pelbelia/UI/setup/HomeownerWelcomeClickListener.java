package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Goes from the welcome page to the homeowner sign-in page.
 */
class HomeownerWelcomeClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    HomeownerWelcomeClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Page 1 is the homeowner sign-in page; page 2 is the hub-password page.
        this.fragment.restoreTo(1);
    }
}
