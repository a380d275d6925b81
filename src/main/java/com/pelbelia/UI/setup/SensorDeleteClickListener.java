/*
 * Handles a tap on a sensor's delete control. If editing is allowed, it either refuses with a
 * toast when the room has a single sensor, or shows a confirmation dialog whose OK button hands
 * off to SensorDeleteConfirmListener.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.Sensor;
import com.pelbelia.UI.views.TitleMessageDialog;

///This listener handles clicks on a sensor to delete it
class SensorDeleteClickListener implements View.OnClickListener {

    final Sensor sensor;
    final RoomEditFragment owner;

    SensorDeleteClickListener(RoomEditFragment owner, Sensor sensor) {
        this.owner = owner;
        this.sensor = sensor;
    }

    @Override
    public void onClick(final View v) {
        // Nothing happens when checkCanEdit returns false.
        if (this.owner.checkCanEdit()) {
            // A room must keep at least one sensor, so with exactly one left the delete is
            // refused; with two or more, the dialog is shown.
            if (owner.room.getSensors().size() == 1) {
                (Toast.makeText(
                        this.owner.getActivity(),
                        R.string.error_no_sensors,
                        Toast.LENGTH_SHORT))
                        .show();
            }
            else {
                (new TitleMessageDialog(v.getContext()))
                        .setTitle(R.string.sensor_delete_title)
                        .setMessage(R.string.sensor_delete_message)
                        .setPositiveButton(
                                R.string.button_ok,
                                new SensorDeleteConfirmListener(this))
                        .setNegativeButton(R.string.button_cancel, null)
                        .setCancelable(true)
                        .show();
            }
        }
    }
}
