/*
 * Fills AlertFragment2's header views with the first critical alert that is not resolvable in each
 * list the alerts source delivers. It sets the message, the relative creation time, the action
 * text (or the message when that is empty) and the room icon. A list with no such alert leaves the
 * views unchanged.
 */
package com.pelbelia.UI.setup;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.format.TimeFormatter;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Alert;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.util.List;

class AlertsListener implements Response.Listener {
    final AlertFragment2 fragment;

    AlertsListener(AlertFragment2 alertFragment2) {
        fragment = alertFragment2;
    }

    @Override
    public void onResponse(Object obj) {
        // Raw cast: the delivered object must be a List of Alert, or a ClassCastException is
        // thrown.
        showCriticalAlert((List) obj);
    }

    public void showCriticalAlert(List<Alert> alerts) {
        // Before the first load there is no list yet.
        if (alerts == null) {
            return;
        }
        Alert alert = null;
        // List order decides which alert wins: the first match ends the search.
        for (Alert candidate : alerts) {
            if (!candidate.isResolvable() && candidate.isCritical()) {
                alert = candidate;
                break;
            }
        }
        if (alert != null) {
            fragment.messageText.setText(alert.toString());
            fragment.timeText.setText(TimeFormatter.relativeTime(alert.creationDate, true));
            CharSequence actionString = alert.getActionText(fragment.getResources());
            // When the action text is empty, the troubleshoot view repeats the message so it is
            // never blank.
            if (TextUtils.isEmpty(actionString)) {
                fragment.troubleshootText.setText(alert.toString());
            } else {
                fragment.troubleshootText.setText(actionString);
                if (actionString instanceof Spannable) {
                    fragment.troubleshootText.setMovementMethod(new LinkMovementMethod());
                }
            }
            Home home = HomeStructureState.getInstance().getData();
            if (home != null) {
                Room room = home.findRoomById(alert.deviceId);
                if (room != null) {
                    fragment.iconImage.setImageResource(room.iconResId);
                    return;
                }
            }
            // Reached only when no home is loaded or no room matches alert.deviceId.
            fragment.iconImage.setImageResource(R.drawable.room_other);
        }
    }
}
