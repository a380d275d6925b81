/*
 * Handles the vent flow's continue button. From screen -1 it records a reset and restarts at
 * screen 4. After such a reset, a failure at -2 offers the failure dialog. Otherwise it advances
 * one step, up to screen 9.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ecoventsystems.pelbelia.R;

class VentResetClickListener implements View.OnClickListener {
    final RoomInstallFragment owner;

    VentResetClickListener(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.ventStep == -1) {
            this.owner.trackEvent("Reset Vent", this.owner.currentTitle());
            this.owner.showVentScreen(4);
            // The flag set here is what turns the next -2 failure into the dialog below.
            this.owner.ventMultiple = true;
        } else if (this.owner.ventMultiple && this.owner.ventStep == -2) {
            new AlertDialog.Builder(this.owner.getActivity()).setSingleChoiceItems(new ArrayAdapter(this.owner.getActivity(), R.layout.row_text, this.owner.getResources().getStringArray(R.array.setup_vent_failure_options)), -1, new VentFailureDialogListener(this)).show();
        } else if (this.owner.ventStep < 9) {
            this.owner.showVentScreen(this.owner.ventStep + 1);
        } else {
            // Step 9 or higher stays on screen 9.
            this.owner.showVentScreen(9);
        }
    }
}
