/*
 * Click handler that declines registration by finishing the RegistrationFragment's activity
 * without sending anything.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class NoThanksClickListener implements View.OnClickListener {
    final RegistrationFragment fragment;

    NoThanksClickListener(RegistrationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
