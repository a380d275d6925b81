/*
 * Reads the checked vent position radio button, stores the matching mount location and diagram
 * image on the install fragment, and moves its flipper on. With nothing checked, only a toast is
 * shown.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.model.MountLocation;

/**
 * Stores the chosen mount location and diagram, then shows flipper child 2 (the vent screens).
 */
class VentChoiceClickListener2 implements View.OnClickListener {
    final RoomInstallFragment owner;

    VentChoiceClickListener2(RoomInstallFragment roomInstallFragment) {
        this.owner = roomInstallFragment;
    }

    @Override
    public void onClick(View view) {
        // getCheckedRadioButtonId returns -1 when no button is checked, which reaches the default
        // branch.
        switch (this.owner.ventChoice.getCheckedRadioButtonId()) {
            case R.id.setup_vent_choice_ceiling:
                this.owner.ventPosition = MountLocation.CEILING;
                this.owner.ventDiagram.setImageResource(R.drawable.diagram_vent_wall1);
                this.owner.setFlipperChild(2);
                return;
            case R.id.setup_vent_choice_floor:
                this.owner.ventPosition = MountLocation.FLOOR;
                this.owner.ventDiagram.setImageResource(R.drawable.diagram_vent_floor1);
                this.owner.setFlipperChild(2);
                return;
            case R.id.setup_vent_choice_wall:
                this.owner.ventPosition = MountLocation.WALL;
                this.owner.ventDiagram.setImageResource(R.drawable.diagram_vent_wall1);
                this.owner.setFlipperChild(2);
                return;
            // The flipper does not move, so the user stays on the choice screen until a position
            // is picked.
            default:
                Toast.makeText(view.getContext(), R.string.error_vent_choice_unselected, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
