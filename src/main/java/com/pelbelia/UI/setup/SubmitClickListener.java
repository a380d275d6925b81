/*
 * Click handler for the register button; it calls submitRegistration on the RegistrationFragment.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final RegistrationFragment fragment;

    SubmitClickListener(RegistrationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitRegistration();
    }
}
