package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.model.SystemState;

import org.json.JSONObject;

/**
 * Completes an enable request, from setControlLevel or from the fallback's setRunMode.
 */
class EnableControlSuccessHandler implements Response.Listener {

    final EnableControlClickListener clickListener;

    EnableControlSuccessHandler(EnableControlClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onEnabled(JSONObject response) {
        // Assumes system is non-null; the click listener only reaches enable when it is.
        this.clickListener.fragment.system.systemState = SystemState.RUN;
        this.clickListener.fragment.trackEvent("Enabled Climatix");
        this.clickListener.fragment.thermostatOnlyTitle.setText(R.string.settings_thermostat_only_title);
        // In demo mode nothing refreshes these views from the hub, so they are updated here.
        if (HubSession.demoMode) {
            this.clickListener.fragment.updateThermostatOnlyViews();
        }
        // Progress is dismissed last, after the state and views are updated.
        this.clickListener.fragment.dismissProgress();
    }

    @Override
    public void onResponse(Object response)
    {
        // The response is cast to JSONObject; any other type throws ClassCastException.
        this.onEnabled((JSONObject) response);
    }
}
