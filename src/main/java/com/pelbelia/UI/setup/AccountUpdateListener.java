/*
 * Stores new system preference data from the cache on the owning RoomFragment, then rebuilds the
 * pager adapter, restores the selected page and updates the title.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat2;

/** This listener handles updates to the system prefs from the cache. */
class AccountUpdateListener implements Response.Listener {
    final RoomFragment fragment;
    AccountUpdateListener(RoomFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onSystemPrefsChanged(final Thermostat2 systemPrefs) {
        this.fragment.systemPrefs = systemPrefs;
        this.fragment.refreshAdapter();
        // A new adapter resets the pager's position, so the stored index is selected again.
        this.fragment.pager.setCurrentItem(this.fragment.index);
        this.fragment.updateTitle();
    }
    @Override
    public void onResponse(Object o) {
        onSystemPrefsChanged((Thermostat2) o);
    }
}
