/*
 * Listener on the contractor form's send button; it hides the soft keyboard, then has the owning
 * SignInFragment submit the form.
 */
package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Sends the contractor form.
 */
class ContractorSignUpFinishedClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    ContractorSignUpFinishedClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.hideKeyboard();
        this.fragment.submitContractorSignUp();
    }
}
