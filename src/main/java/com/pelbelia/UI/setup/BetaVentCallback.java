/*
 * Handles the server reply to a beta vent add by building a Vent from the JSON for the fragment's
 * room. It then resets the fragment's vent state and closes the HomeStructureState fetch as
 * successful.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.model.Vent;

class BetaVentCallback implements Response.Listener {
    final RoomInstallFragment owner;

    BetaVentCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handleVentAdded((JSONObject) response);
    }

    /**
     * On success it adds the vent, records the event, empties ventOptions and sets ventPairing. It
     * then clears ventDetected and ventAwaiting so a later search starts fresh.
     */
    public void handleVentAdded(JSONObject response) {
        Vent myVent = new Vent(response, owner.room.getId());
        if (myVent != null) {
            owner.room.addVent(myVent);
            owner.trackEvent("Added Vent (Beta)", owner.currentTitle());
            owner.ventOptions.clear();
            owner.ventPairing = true;
            // A 10 ms delay lets the setup progress bar fill quickly now that a result has
            // arrived.
            owner.delayMillis = 10;
            HomeStructureState.getInstance().finishFetch(true);
            // The home data is refreshed once the hub has the vent, so listeners registered on
            // HomeStructureState see the new device.
            HomeStructureState.getInstance().refreshWithDefaults();
            owner.ventDetected = false;
            owner.ventAwaiting = false;
            return;
        }
        owner.trackEvent("Error Adding Vent (Beta)", owner.currentTitle(), false, new ErrorPair("No vent returned from server."));
        owner.ventPairing = false;
        owner.delayMillis = 10;
        HomeStructureState.getInstance().finishFetch(false);
    }
}
