package com.pelbelia.UI.setup;

import android.view.View;

/**
 * Click handler that asks the owner's listener to sign out.
 */
class RefreshListener implements View.OnClickListener {
    final RoomGridFragment owner;
    RefreshListener(RoomGridFragment o) { owner = o; }

    @Override
    public void onClick(View v) { owner.listener.signOut(); }
}
