/*
 * Supplies one ZoneFragment page for each entry of the owner's zones list. It reads that list each
 * time it is asked, so a replaced list shows after notifyDataSetChanged. Each page is made from
 * the zone's id and the owner's current tutorial flag, and its tab title is the zone's toString.
 */
package com.pelbelia.UI.setup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelbelia.UI.model.Thermostat;

class ZonesPagerAdapter extends FragmentStatePagerAdapter {
    final ZonesFragment owner;

    public ZonesPagerAdapter(ZonesFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every page as moved, so each refresh rebuilds all pages.
        return POSITION_NONE; //dynamic adapter
    }

    @Override
    public Fragment getItem(int position) {
        // Entries are cast to Thermostat, so the zones list must hold only that type.
        Thermostat zone = (Thermostat) owner.zones.get(position);
        return ZoneFragment.newInstance(zone.id, owner.showTutorial);
    }

    @Override
    public int getCount() {
        return owner.zones.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Thermostat zone = (Thermostat) owner.zones.get(position);
        return zone.toString();
    }
}
