/*
 * A click unchecks the home switch; any change listener on it fires only if the state actually
 * changes.
 */
package com.pelbelia.UI.setup;

import android.view.View;

class ClearCheckListener implements View.OnClickListener {
    final RoomGridFragment owner;
    ClearCheckListener(RoomGridFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v) {
        owner.homeSwitch.setChecked(false);
    }
}
