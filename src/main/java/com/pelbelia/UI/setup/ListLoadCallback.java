/*
 * Volley listener for a loaded alert list: keeps the owner's room's alerts, installs a fresh
 * AlertAdapter, toggles the empty view, opens an alert where needed, and marks all read while page
 * 0 is showing.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import java.util.List;

import com.android.volley.Response;
import com.pelbelia.UI.adapters.AlertAdapter;
import com.pelbelia.UI.managers.AlertsState;
import com.pelbelia.UI.model.Alert;

class ListLoadCallback implements Response.Listener {
    final AlertsFragment owner;

    ListLoadCallback(AlertsFragment owner) {
        this.owner = owner;
    }

    @Override public void onResponse(Object response) {
        // Unchecked cast; the request must deliver a List of Alert.
        onListLoaded((List<Alert>) response);
    }

    public void onListLoaded(List<Alert> alerts) {
        alerts = AlertsState.filterAlerts(alerts, owner.roomId);
        owner.adapter = new AlertAdapter(owner, alerts);
        owner.recycler.setAdapter(owner.adapter);
        switch (alerts.size()) {
        case 0:
            owner.recycler.setVisibility(View.GONE);
            owner.emptyView.setVisibility(View.VISIBLE);
            break;
        // A single alert opens at once if page 0 is showing, then falls through so the list is
        // shown too.
        case 1:
            if (owner.flipper.getDisplayedChild() == 0) {
                owner.showAlert(alerts.get(0), false);
            }
            // falls through
        default:
            owner.recycler.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.GONE);
            break;
        }
        // The alert a notification asked for opens once, when the list first holds it.
        for (Alert alert : alerts) {
            if (alert.id == owner.alertId) {
                // Setting -1 clears the request so later reloads do not reopen it.
                owner.alertId = -1;
                owner.showAlert(alert, false);
                break;
            }
        }

        // Read after any showAlert above, so it sees the page shown at that point.
        if (owner.flipper.getDisplayedChild() == 0) {
            AlertsState.getInstance().markAllRead();
        }
    }
}
