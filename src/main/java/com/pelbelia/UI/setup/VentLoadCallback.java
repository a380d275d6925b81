/*
 * Handles the vent lookup reply in one of two ways. Without beta_vents (missing or empty), the
 * reply itself is a vent, added to the room unless its id is already there. With beta_vents, the
 * unassigned entries become the fragment's ventOptions, and their count decides whether to keep
 * scanning and whether to pair at once.
 */
package com.pelbelia.UI.setup;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Vent;

class VentLoadCallback implements Response.Listener {
    final RoomInstallFragment owner;

    VentLoadCallback(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handleVentsLoaded((JSONObject) response);
    }

    public void handleVentsLoaded(JSONObject response) {
        JSONArray betaVents = response.optJSONArray("beta_vents");
        if (betaVents == null || betaVents.length() == 0) {
            // Opens a fetch marker, which the finishFetch(true) below closes.
            HomeStructureState.getInstance().markFetching();
            Vent newVent = new Vent(response, owner.room.getId());
            // The vent is added only when no vent with the same id is already in the room.
            boolean isFound = false;
            for (Vent v : owner.room.getVents()) {
                if (v.id == newVent.id) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                owner.room.addVent(newVent);
            }
            owner.ventFound = true;
            owner.delayMillis = 10;
            owner.trackEvent("Added Vent", owner.currentTitle());
            owner.flushAnalytics();
            HomeStructureState.getInstance().finishFetch(true);
            owner.ventDetected = false;
            owner.ventAwaiting = false;
            return;
        }
        // By this point betaVents is non-null and non-empty; the null check only guards the length
        // read.
        int count = betaVents == null ? 0 : betaVents.length();
        // Options are rebuilt from scratch on every reply, so entries from an earlier scan do not
        // linger.
        owner.ventOptions.clear();
        for (int i = 0; i < count; i++) {
            JSONObject ventJson = betaVents.optJSONObject(i);
            // room_id 0, which optLong also returns for a missing key, means the vent is not in a
            // room yet; assigned vents are skipped.
            if (ventJson.optLong("room_id") == 0) {
                owner.ventOptions.add(new DeviceEntry(owner, ventJson));
            }
        }
        // Example: three beta vents, one with room_id 5, leave two options. The default branch
        // then keeps scanning so the user can choose between them.
        switch (owner.ventOptions.size()) {
            // With no unassigned vents, scanning stops and the progress bar finishes fast.
            case 0:
                owner.ventScanning = false;
                owner.delayMillis = 10;
                return;
            case 1:
                // Scanning stays on so the scan task ends on the pairing result.
                owner.ventScanning = true;
                owner.connectVent((DeviceEntry) owner.ventOptions.get(0));
                return;
            // Two or more options keep scanning on and shorten the delay without pairing.
            default:
                owner.ventScanning = true;
                owner.delayMillis = 10;
                return;
        }
    }
}
