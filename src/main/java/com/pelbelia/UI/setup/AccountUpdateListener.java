package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat2;

///This listener handles updates to the account object from the cache
class AccountUpdateListener implements Response.Listener {
    final RoomFragment fragment;
    AccountUpdateListener(RoomFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onAccountChanged(final Thermostat2 account) {
        // Rebuilding resets the pager, so the saved index is applied again afterwards.
        this.fragment.account = account;
        this.fragment.refreshAdapter();
        this.fragment.pager.setCurrentItem(this.fragment.index);
        this.fragment.updateTitle();
    }
    @Override
    public void onResponse(Object o) {
        onAccountChanged((Thermostat2) o);
    }
}
