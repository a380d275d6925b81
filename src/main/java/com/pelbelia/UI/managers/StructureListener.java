/*
 * Read listener that relinks each loaded alert to a device among the rooms of every delivered home
 * structure. A null home or missing alert data leaves the alerts unchanged.
 */
package com.pelbelia.UI.managers;

import com.android.volley.Response;
import com.pelbelia.UI.model.Alert;
import com.pelbelia.UI.model.Home;

import java.util.List;

class StructureListener implements Response.Listener {
    final HomeStructureState owner;

    StructureListener(HomeStructureState outer) {
        this.owner = outer;
    }

    public void onStructureLoaded(Home home) {
        if (home != null) {
            List alerts = AlertsState.getInstance()
                    .getData();
            if (alerts != null) {
                for (Alert thisAlert : (List<Alert>) alerts) {
                    thisAlert.resolveDevice(home.getRooms());
                }
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        onStructureLoaded((Home) obj);
    }
}
