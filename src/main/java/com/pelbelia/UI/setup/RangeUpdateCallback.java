/*
 * Success side of updateVacantRange. Only when leaving the screen (awayMode true) does it close
 * the progress dialog and finish the activity. A quiet background update needs nothing more.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class RangeUpdateCallback implements Response.Listener {

    final RoomGridFragment owner;
    final boolean awayMode;

    RangeUpdateCallback(RoomGridFragment owner, boolean awayMode) {
        this.owner = owner;
        this.awayMode = awayMode;
    }

    @Override
    public void onResponse(Object data) {
        onRangeUpdated((JSONObject) data);
    }

    public void onRangeUpdated(JSONObject response) {
        if (awayMode) {
            owner.dismissProgress();
            owner.getActivity().finish();
        }
    }
}
