/*
 * Opens the thermostat picker in replace mode from an alert. The event is tracked only when the
 * link sits in a BaseActivity.
 */
package com.pelbelia.UI.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelbelia.UI.activities.BaseActivity;
import com.pelbelia.UI.activities.ThermostatSetupActivity;
import com.pelbelia.UI.format.NoUnderlineClickableSpan;

/**
 * Text link in an offline-thermostat alert: opens thermostat setup in replace mode, where the
 * thermostat's account is linked again.
 */
class NestOfflineClickListener extends NoUnderlineClickableSpan {
    final Alert alert;
    NestOfflineClickListener(Alert alert) {
        this.alert = alert;
    }
    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).trackEvent("Entered Replace Thermostat Setup");
        }
        Intent intent = new Intent(context, ThermostatSetupActivity.class);
        // With from_settings true, ThermostatSetupActivity.onDone only finishes, rather than going
        // on to room setup.
        intent.putExtra("from_settings", true);
        // Passed to the picker fragment, which is shown because no "thermostat" extra is set.
        intent.putExtra("isReplacement", true);
        context.startActivity(intent);
    }
}
