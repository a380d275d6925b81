package com.pelbelia.UI.setup;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Vent;

/**
 * Success handler for a vent lookup; the response is either a single vent or a "beta_vents" list.
 */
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
        JSONArray iArray = response.optJSONArray("beta_vents");
        // A missing or empty "beta_vents" array means the response is one vent to add directly.
        if (iArray == null || iArray.length() == 0) {
            HomeStructureState.getInstance().markFetching();
            Vent iVent = new Vent(response, owner.room.getId());
            boolean isFound = false;
            // Vents are matched by id so a repeated response never adds a duplicate.
            for (Vent v : owner.room.getVents()) {
                if (v.id == iVent.id) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                owner.room.addVent(iVent);
            }
            owner.ventFound = true;
            owner.delayMillis = 10;
            owner.showMessage("Added Vent", owner.currentTitle());
            owner.goHome();
            HomeStructureState.getInstance().finishFetch(true);
            owner.ventDetected = false;
            owner.ventAwaiting = false;
            return;
        }
        // By this point iArray is non-null and non-empty; the null check only guards the length
        // read.
        int iLength = iArray == null ? 0 : iArray.length();
        owner.ventOptions.clear();
        for (int i = 0; i < iLength; i++) {
            JSONObject ventNumber = iArray.optJSONObject(i);
            // Only vents with room_id 0, meaning not yet in a room, are offered.
            if (ventNumber.optLong("room_id") == 0) {
                owner.ventOptions.add(new DeviceEntry(owner, ventNumber));
            }
        }
        // With no options scanning stops; with one it is selected at once; with several the user
        // is asked to choose.
        switch (owner.ventOptions.size()) {
            case 0:
                owner.ventScanning = false;
                owner.delayMillis = 10;
                return;
            case 1:
                // Scanning stays on so the scan task ends on the pairing result.
                owner.ventScanning = true;
                owner.connectVent((DeviceEntry) owner.ventOptions.get(0));
                return;
            default:
                // Scanning stays on so the user can pick from the list.
                owner.ventScanning = true;
                owner.delayMillis = 10;
                return;
        }
    }
}
