/*
 * A dialog button listener that finishes the hub setup fragment's activity, and every activity
 * below it with the same affinity, through ActivityCompat.finishAffinity.
 */
package com.pelbelia.UI.setup;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class DialogClickListener implements DialogInterface.OnClickListener {
    final HubSetupFragment fragment;

    DialogClickListener(HubSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.finishAffinity(this.fragment.getActivity());
    }
}
