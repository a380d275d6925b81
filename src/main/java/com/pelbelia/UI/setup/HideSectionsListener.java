/*
 * Dismisses the schedule tutorial: it clears the sync manager's shared syncPending flag, then
 * hides the veil, the tutorial and its dismiss control together.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.managers.PreferencesSyncManager;

class HideSectionsListener implements View.OnClickListener {
    final RoomGridFragment owner;
    HideSectionsListener(RoomGridFragment o) { owner = o; }
    @Override
    public void onClick(View v) {
        PreferencesSyncManager.getInstance().syncPending = false;
        owner.scheduleTutorialVeil.setVisibility(View.GONE);
        owner.scheduleTutorial.setVisibility(View.GONE);
        owner.scheduleTutorialDismiss.setVisibility(View.GONE);
    }
}
