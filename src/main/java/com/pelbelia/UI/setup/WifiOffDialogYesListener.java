package com.pelbelia.UI.setup;

import android.content.DialogInterface;

/**
 * Yes in the Wi-Fi-off dialog: turns Wi-Fi on; the user signs in again once it is connected.
 */
class WifiOffDialogYesListener implements DialogInterface.OnClickListener {

    final SignInFragment fragment;

    WifiOffDialogYesListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.wifiManager.setWifiEnabled(true);
        this.fragment.signInPending = true;
    }
}
