/*
 * Takes away state from the preference manager's read listeners and applies it to ZonesFragment.
 * It stores the state on the fragment. If the home switch exists, it sets the switch to the
 * inverse of away, attaches a new AwaySwitchListener, and shows the switch only for local state.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat2;

class AwayUpdateCallback implements Response.Listener {
    final ZonesFragment owner;

    AwayUpdateCallback(ZonesFragment owner) {
        this.owner = owner;
    }

    public void onAwayLoaded(Thermostat2 awayState) {
        owner.awayState = awayState;
        if (owner.homeSwitch != null) {
            // The listener is off while the loaded state is shown, so nothing is sent back.
            owner.homeSwitch.setOnCheckedChangeListener(null);
            owner.homeSwitch.setChecked(!awayState.away);
            owner.homeSwitch.setOnCheckedChangeListener(new AwaySwitchListener(owner));
            owner.homeSwitch.setVisibility(!owner.awayState.isLocal() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onResponse(Object data) {
        // The data must be a non-null Thermostat2 whenever the switch exists, because onAwayLoaded
        // reads its away field.
        onAwayLoaded((Thermostat2) data);
    }
}
