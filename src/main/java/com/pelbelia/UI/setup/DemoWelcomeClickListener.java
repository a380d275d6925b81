package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.core.HubSession;

/**
 * Enters demo mode with the sample data; signing in then completes at once.
 */
class DemoWelcomeClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    DemoWelcomeClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Demo mode must be on before onSignInPressed, because that is what makes sign-in complete
        // at once.
        HubSession.getInstance().enterDemoMode(this.fragment.getActivity());
        this.fragment.trackEvent("Entered Demo Mode");
        this.fragment.onSignInPressed();
    }
}
