/*
 * Handles the reply to the zone-creation request. The parsed zone is kept on the fragment, added
 * to the home, and then sent its Zen setup through updateThermostat with the same error handler.
 * Keeping it lets a retry reuse the zone and a back press delete it.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Thermostat;

import org.json.JSONObject;

class ZenAddResponseCallback implements Response.Listener {

    final ZenSetupFragment fragment;

    ZenAddResponseCallback(ZenSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        onZenAdded((JSONObject) response);
    }

    public void onZenAdded(JSONObject data) {
        fragment.createdThermostat = Thermostat.fromJson(data);
        if (fragment.createdThermostat != null) {
            Home home = HomeStructureState.getInstance().getData();
            home.addZone(fragment.createdThermostat);
            fragment.updateThermostat(fragment.createdThermostat, fragment.errorHandler);
        } else {
            // Closes the fetch opened by markFetching before the error is shown.
            HomeStructureState.getInstance().finishFetch(false);
            fragment.showError(fragment.getString(R.string.error_thermostat_zen_add));
        }
    }
}
