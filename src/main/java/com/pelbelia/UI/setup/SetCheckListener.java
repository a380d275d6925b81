/*
 * A click checks the home switch; any change listener on it fires only if the state actually
 * changes.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class SetCheckListener implements View.OnClickListener {
    final RoomGridFragment owner;
    SetCheckListener(RoomGridFragment o) { owner = o; }
    @Override
    public void onClick(View v) {
        owner.homeSwitch.setChecked(true);
    }
}
