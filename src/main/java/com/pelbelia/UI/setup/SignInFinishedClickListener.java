package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;

/**
 * Signs in, or signs up once the password meets the rules and the terms are accepted.
 */
class SignInFinishedClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    SignInFinishedClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every path, including the refused ones.
        this.fragment.hideKeyboard();
        // Sign-in skips the password rules; only sign-up checks them.
        if (!this.fragment.isSignUp) {
            this.fragment.submitSignIn();
        } else if (this.fragment.isPasswordValid(this.fragment.signInPassword)) {
            // isPasswordValid shows its own toast when the password fails the rules.
            if (this.fragment.signUpCheckbox.isChecked()) {
                this.fragment.submitHomeownerSignUp();
            } else {
                Toast.makeText(this.fragment.getActivity(), R.string.sign_up_terms_required, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
