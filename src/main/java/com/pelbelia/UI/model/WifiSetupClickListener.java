/*
 * Clickable text span that opens the Sensi setup screen in Wi-Fi change mode, logging an event
 * first when the host context is a BaseActivity.
 */
package com.pelbelia.UI.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelbelia.UI.activities.BaseActivity;
import com.pelbelia.UI.activities.ThermostatSensiSetupActivity;
import com.pelbelia.UI.format.NoUnderlineClickableSpan;

class WifiSetupClickListener extends NoUnderlineClickableSpan {
    final Alert alert;
    WifiSetupClickListener(Alert alert) {
        this.alert = alert;
    }
    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        // Tracking needs a BaseActivity, but the screen opens with any context.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).trackEvent("Entered Update Sensi Wi-Fi");
        }
        // The extras set the setup screen to change the Wi-Fi and not to replace the device.
        Intent intent = new Intent(context, ThermostatSensiSetupActivity.class);
        intent.putExtra("isChangingWifi", true);
        intent.putExtra("isReplacement", false);
        context.startActivity(intent);
    }
}
