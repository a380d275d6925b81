package com.pelbelia.UI.setup;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.android.volley.Response;
import com.pelbelia.UI.model.Home;

/**
 * Applies new zone data: rebuilds pages only when the zone count changed, then updates tabs,
 * tutorial margins and switch visibility.
 */
class ZonesUpdateCallback implements Response.Listener {
    final ZonesFragment owner;

    ZonesUpdateCallback(ZonesFragment owner) {
        this.owner = owner;
    }

    public void onZonesLoaded(Home home) {
        // A null previous value counts as a change; e.g. 3 zones to 3 zones skips the rebuild.
        boolean zoneCountDidChange = owner.home == null || owner.home.getZones().size() != home.getZones().size();
        owner.home = home;
        owner.zones = owner.home.getZones();
        if (zoneCountDidChange) {
            owner.pagerAdapter.notifyDataSetChanged();
            owner.tabs.setTabsFromPagerAdapter(owner.pagerAdapter);
            // Guards against a destroyed pager and a page index past the new page count.
            if (owner.pager != null && owner.currentPage != owner.pager.getCurrentItem() && owner.currentPage < owner.pagerAdapter.getCount()) {
                owner.pager.setCurrentItem(owner.currentPage, false);
            }
        }

        //hide tabs if there is only one zone
        switch (owner.pagerAdapter.getCount()) {
            case 0:
            case 1:
                owner.tabs.setVisibility(View.GONE);
                break;
            default:
                // The tabs scroll when two or more zones are shown.
                owner.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                owner.tabs.setVisibility(View.VISIBLE);
                break;
        }

        //hide tutorial margins if we're only displaying one zone
        if (owner.tutorialMarginLeft != null && owner.tutorialMarginRight != null) {
            if (owner.zones.size() <= 1) {
                owner.tutorialMarginLeft.setVisibility(View.GONE);
                owner.tutorialMarginRight.setVisibility(View.GONE);
            } else {
                owner.tutorialMarginLeft.setVisibility(View.VISIBLE);
                owner.tutorialMarginRight.setVisibility(View.VISIBLE);
            }
        }

        //awayState may still be null on first load
        owner.homeSwitch.setVisibility((owner.awayState != null && owner.awayState.isLocal()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResponse(Object data) {
        onZonesLoaded((Home) data);
    }
}
