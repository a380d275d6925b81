/*
 * Shows the sensor flip instructions in a cancelable dialog with one OK button, then records that
 * the user read them.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.ecoventsystems.pelbelia.R;

class FlipInstructionsListener implements View.OnClickListener {
    final RoomInstallFragment owner;

    FlipInstructionsListener(RoomInstallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity()).setPositiveButton(R.string.button_ok, null).setCancelable(true);
        // From API 21 the builder takes a layout id directly. Older versions need the layout
        // inflated by hand, with flipper used only for layout params since attachToRoot is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setView(R.layout.dialog_sensor_flip);
        } else {
            builder.setView(LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_sensor_flip, owner.flipper, false));
        }
        builder.show();
        owner.trackEvent("Read Flip Instructions for Sensor", owner.currentTitle());
    }
}
