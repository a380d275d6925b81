/*
 * Volley success listener for the away range request that applySetpoints sends. It writes the
 * controller's pending targets into the cached thermostat and ends the preferences fetch. It then
 * refreshes the labels, clears the targets and passes the response on to the caller's callback, if
 * one was given.
 */
package com.pelbelia.UI.views;

import com.android.volley.Response;
import com.pelbelia.UI.format.ItemActionListener;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Thermostat2;

import org.json.JSONObject;

class RangeSaveCallback implements Response.Listener {
    final TemperatureRangeController owner;
    final ItemActionListener notifier;
    final Response.Listener callback;

    RangeSaveCallback(TemperatureRangeController owner, ItemActionListener notifier, Response.Listener callback) {
        this.owner = owner;
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object jo) {
        onSaved((JSONObject) jo);
    }

    public void onSaved(JSONObject jo) {
        // Only the first save handled for a controller sends the tracking event; rangeChanged then
        // stays true.
        if (!owner.rangeChanged) {
            notifier.trackEvent("Changed Away Temperature Range");
            owner.rangeChanged = true;
        }
        // Apply changes to local item as well
        Thermostat2 toSet = PreferencesSyncManager.getInstance().getData();
        toSet.getAwayTempLow().setDegreesInUnit(owner.heatTarget, true);
        toSet.getAwayTempHigh().setDegreesInUnit(owner.coolTarget, true);

        // Closes the fetch that applySetpoints opened with markFetching before sending the
        // request.
        PreferencesSyncManager.getInstance().finishFetch(true);
        owner.updateLabels();

        // Clear pending changes
        owner.coolTarget = owner.heatTarget = -1;

        if (callback != null) {
            callback.onResponse(jo);
        }
    }
}
