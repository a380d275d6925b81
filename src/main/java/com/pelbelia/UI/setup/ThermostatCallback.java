/*
 * Receives thermostat preference reads and brings the whole screen in line with them. It stores
 * the data first, then re-sorts the rooms and updates the scene strip, home switch, away bar, away
 * range and frame colour. It ends by reapplying the veil state and scrolling to the active scene.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.Room;
import com.pelbelia.UI.model.Thermostat2;

import java.util.Collections;

class ThermostatCallback implements Response.Listener {
    final RoomGridFragment owner;

    ThermostatCallback(RoomGridFragment owner) {
        this.owner = owner;
    }

    public void onThermostatChanged (Thermostat2 data) {
        owner.thermostat = data;
        // Any null view means onCreateView hasn't run yet or onDestroyView already has. Only the
        // stored thermostat and the drag-helper attempt remain, and onCreateView reads the stored
        // value later.
        if (owner.roomRecycler == null || owner.roomAdapter == null || owner.sceneAdapter == null ||
                owner.homeSwitch == null || owner.rangeView == null || owner.awayRangeView == null ||
                owner.homeFrame == null) {
            owner.attachDragHelper();
            return;
        }
        Collections.sort(owner.roomItems, Room.comparator(data));
        owner.roomAdapter.notifyDataSetChanged();
        owner.sceneAdapter.setStore(data);
        owner.homeSwitch.setChecked(!data.away);
        owner.homeSwitch.setVisibility(owner.thermostat.isLocal() ? View.VISIBLE : View.INVISIBLE);
        // The away bar hides only when the thermostat is local and scenes are enabled. The scene
        // strip shows only when scenes are enabled and at least one exists.
        owner.awayBar.setVisibility(owner.thermostat.isLocal() && owner.thermostat.scenesEnabled ? View.GONE : View.VISIBLE);
        owner.sceneRecycler.setVisibility(owner.thermostat.scenesEnabled && !owner.thermostat.scenes.isEmpty() ? View.VISIBLE : View.GONE);
        owner.getActivity().invalidateOptionsMenu();
        owner.rangeView.updateLabels();
        // Both apply only when away without scenes. For example, away true with scenesEnabled
        // false shows the range and gives the frame the away_veil colour. Any other combination
        // hides the range and leaves the frame transparent.
        owner.awayRangeView.setVisibility(data.away && !owner.thermostat.scenesEnabled ? View.VISIBLE : View.GONE);
        owner.homeFrame.setBackgroundResource(data.away && !owner.thermostat.scenesEnabled ? R.color.away_veil : android.R.color.transparent);
        owner.updateViewState();
        if (owner.thermostat != null && owner.thermostat.isLocal()) {
            owner.rememberActiveScene();
        }
        owner.attachDragHelper();
    }

    @Override
    public void onResponse(Object data) {
        onThermostatChanged((Thermostat2) data);
    }
}
