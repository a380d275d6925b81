package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat2;

///This listener handles updates to the account object from the cache
class AccountUpdateListener implements Response.Listener {
    final RoomFragment room;
    AccountUpdateListener(RoomFragment fragment) {
        super();
        this.room = fragment;
    }

    public void onAccountChanged(final Thermostat2 account) {
        // Rebuilding resets the pager, so the saved index is applied again afterwards.
        this.room.account = account;
        this.room.refreshAdapter();
        this.room.pager.setCurrentItem(this.room.index);
        this.room.updateTitle();
    }
    @Override
    public void onResponse(Object o) {
        onAccountChanged((Thermostat2) o);
    }
}
