package com.pelbelia.UI.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelbelia.UI.activities.BaseActivity;
import com.pelbelia.UI.activities.RoomActivity;
import com.pelbelia.UI.format.NoUnderlineClickableSpan;

/**
 * Text link in a vent temperature alert: opens the room that holds the vent. Nothing opens while
 * the vent's room is unknown (deviceId -1).
 */
class VentTemperatureClickListener extends NoUnderlineClickableSpan {
    final Alert alert;
    VentTemperatureClickListener(Alert alert) {
        this.alert = alert;
    }
    @Override
    public void onClick(View widget) {
        if (alert.deviceId == -1L) {
            return;
        }
        Context context = widget.getContext();
        // Tracking needs a BaseActivity. The room opens either way.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).trackEvent("Entered Room");
        }
        Intent intent = new Intent(context, RoomActivity.class);
        // The alert's deviceId is passed as the room's "id".
        intent.putExtra("id", alert.deviceId);
        context.startActivity(intent);
    }
}
