/*
 * Runs when the sensor delete dialog is confirmed and opens DeviceDeleteActivity with the room id,
 * the sensor id and a vents flag of false, animating the toolbar as a shared element.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import com.pelbelia.UI.activities.DeviceDeleteActivity;
import com.ecoventsystems.pelbelia.R;

///This listener handles the request to delete a sensor
class SensorDeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to both the owning fragment and the chosen sensor.
     */
    final SensorDeleteClickListener parent;

    SensorDeleteConfirmListener(SensorDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface d, final int which) {
        // The dialog and the button pressed are unused; the activity comes from the fragment.
        Activity activity = this.parent.owner.getActivity();
        Intent intent = new Intent(activity, DeviceDeleteActivity.class);

        intent.putExtra("room_id", this.parent.owner.roomId);
        // false marks the id as a sensor's; VentDeleteClickListener sends true under the same
        // keys.
        intent.putExtra("vents", false);
        intent.putExtra("id", this.parent.sensor.id);

        //begin activity
        ActivityCompat.startActivity(
                activity,
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        activity.findViewById(R.id.toolbar),
                        this.parent.owner.getString(R.string.transition_toolbar))
                        .toBundle());
    }
}
