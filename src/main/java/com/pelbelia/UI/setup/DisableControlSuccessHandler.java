/*
 * Final success step for turning off Climatix control. It records an analytics event, switches the
 * thermostat-only title to its disable-state text, refreshes the thermostat-only views only in
 * demo mode, and dismisses the progress indicator.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;

import com.pelbelia.UI.core.HubSession;

import org.json.JSONObject;

/**
 * Completes a disable request, from setControlLevel or from the fallback's setRunMode.
 */
class DisableControlSuccessHandler implements Response.Listener {

    final EnableControlClickListener clickListener;

    DisableControlSuccessHandler(EnableControlClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onDisabled(JSONObject response) {
        this.clickListener.fragment.trackEvent("Disabled Climatix");
        this.clickListener.fragment.thermostatOnlyTitle.setText(R.string.settings_thermostat_only_disable_title);
        if (HubSession.demoMode) {
            this.clickListener.fragment.updateThermostatOnlyViews();
        }
        this.clickListener.fragment.dismissProgress();
    }

    @Override
    public void onResponse(Object response)
    {
        // The cast requires each delivered response to be a JSONObject; any other type throws
        // ClassCastException.
        this.onDisabled((JSONObject) response);
    }
}
