/*
 * Opens DeviceDeleteActivity for a vent right on tap, with no confirmation dialog or minimum-count
 * check, passing the room id, the vent id and a vents flag of true, and animating the toolbar as a
 * shared element.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.pelbelia.UI.activities.DeviceDeleteActivity;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.Vent;

/** This listener handles requests to delete a vent. */
class VentDeleteClickListener implements View.OnClickListener {

    final Vent vent;
    final RoomEditFragment owner;

    VentDeleteClickListener(RoomEditFragment owner, Vent vent) {
        super();
        this.owner = owner;
        this.vent = vent;
    }

    @Override
    public void onClick(final View v) {
        // Taps are ignored unless checkCanEdit returns true.
        if (this.owner.checkCanEdit()) {
            Activity activity = this.owner.getActivity();
            Intent intent = new Intent(activity, DeviceDeleteActivity.class);

            intent.putExtra("room_id", this.owner.roomId);
            // true tells DeviceDeleteActivity that the id belongs to a vent; the sensor path sends
            // false with the same keys.
            intent.putExtra("vents", true);
            intent.putExtra("id", this.vent.id);

            //begin activity
            ActivityCompat.startActivity(
                    activity,
                    intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            activity.findViewById(R.id.toolbar),
                            this.owner.getString(R.string.transition_toolbar))
                            .toBundle());
        }
    }
}
