/*
 * Forwards Zen setup action-button clicks to onNextClicked, which moves the pairing steps forward
 * or back.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ZenNextClickListener implements View.OnClickListener {

    final ZenSetupFragment fragment;

    ZenNextClickListener(ZenSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onNextClicked();
    }
}
