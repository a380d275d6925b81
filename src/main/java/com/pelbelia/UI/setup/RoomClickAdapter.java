package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.adapters.HorizontalSceneAdapter;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.model.Thermostat2;

/**
 * Scene adapter that routes each scene click to the owning fragment's scene confirmation.
 */
class RoomClickAdapter extends HorizontalSceneAdapter {
    final RoomGridFragment owner;
    RoomClickAdapter(RoomGridFragment o, Thermostat2 t) {
        super(t);
        owner = o;
    }

    @Override
    public View.OnClickListener createClickListener(final Schedule scene) {
        return new RoomClickListener(this, scene);
    }
}
