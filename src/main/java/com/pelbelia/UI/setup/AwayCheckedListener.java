/*
 * Reacts to the home/away switch, where a checked switch means home, so the server is told the
 * inverse of the checked state. The away range and the veil background change at once, without
 * waiting for the request's result.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.CompoundButton;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.PreferencesSyncManager;

class AwayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RoomGridFragment owner;
    AwayCheckedListener(RoomGridFragment fragment) { owner = fragment; }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        PreferencesSyncManager.getInstance().setAway(!isChecked, new AwaySetResponse(this, isChecked), new AwayErrorHandler(this));
        owner.awayRangeView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        owner.homeFrame.setBackgroundResource(isChecked ? android.R.color.transparent : R.color.away_veil);
    }
}
