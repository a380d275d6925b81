/*
 * Handles the sensor flow's continue button. On failure screen -3 it retries until three errors
 * have built up, then offers a choice dialog. On any other screen it advances one step, up to
 * screen 4.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ecoventsystems.pelbelia.R;

class SensorFailureClickListener implements View.OnClickListener {
    final RoomInstallFragment owner;

    SensorFailureClickListener(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.sensorStep == -3) {
            // Fewer than three errors at -3 simply retry through screen 2.
            if (this.owner.sensorErrorCount >= 3) {
                AlertDialog.Builder builder;
                ArrayAdapter arrayAdapter;
                // The option list and its handler depend on whether the reset option was shown, so
                // dialog indexes mean different actions in each listener.
                if (this.owner.sensorResetShown) {
                    arrayAdapter = new ArrayAdapter(this.owner.getActivity(), R.layout.row_text, this.owner.getResources().getStringArray(R.array.setup_sensor_failure_options_with_reset));
                    builder = new AlertDialog.Builder(this.owner.getActivity()).setSingleChoiceItems(arrayAdapter, -1, new SensorFailureDialogListener(this));
                } else {
                    arrayAdapter = new ArrayAdapter(this.owner.getActivity(), R.layout.row_text, this.owner.getResources().getStringArray(R.array.setup_sensor_failure_options));
                    builder = new AlertDialog.Builder(this.owner.getActivity()).setSingleChoiceItems(arrayAdapter, -1, new SensorSkipDialogListener(this));
                }
                builder.show();
                return;
            }
            this.owner.showSensorScreen(2);
        } else if (this.owner.sensorStep < 4) {
            this.owner.showSensorScreen(this.owner.sensorStep + 1);
        } else {
            // Step 4 or higher stays on screen 4.
            this.owner.showSensorScreen(4);
        }
    }
}
