package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Goes from the welcome page to the contractor form.
 */
class ContractorWelcomeClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    ContractorWelcomeClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The page number must match the one restoreTo uses for the contractor form.
        this.fragment.restoreTo(3);
    }
}
