package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.Button;

/**
 * Applies a tapped room type: its label becomes roomType and replaces the name field's text, and
 * the row's icon is shown as the room image.
 */
class RoomTypeClickListener implements View.OnClickListener {
    final RoomSetupFragment fragment;
    final int imageRes;

    RoomTypeClickListener(RoomSetupFragment roomSetupFragment, int imageRes) {
        this.fragment = roomSetupFragment;
        this.imageRes = imageRes;
    }

    @Override
    public void onClick(View view) {
        this.fragment.roomType = ((Button) view).getText().toString();
        // Overwrites any name typed so far with the type label.
        this.fragment.nameField.setText(this.fragment.roomType);
        this.fragment.roomImage.setImageResource(this.imageRes);
    }
}
