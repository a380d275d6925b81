package com.pelbelia.UI.setup;

import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.as;

import com.pelbelia.UI.model.Thermostat;

/**
 * Builds one zone page per entry in the owner's zone list.
 */
class ZonesPagerAdapter extends as {
    final ZonesFragment owner;

    public ZonesPagerAdapter(ZonesFragment owner, ag fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public int a(Object object) {
        // Returning -2 marks every page as moved, so each refresh rebuilds all pages.
        return -2; //dynamic adapter
    }

    @Override
    public Fragment a(int position) {
        Thermostat zone = (Thermostat) owner.zones.get(position);
        // Pages carry the tutorial flag, so they must be rebuilt when it changes.
        return ZoneFragment.newInstance(zone.id, owner.showTutorial);
    }

    @Override
    public int b() {
        return owner.zones.size();
    }

    @Override
    public CharSequence b(int position) {
        Thermostat zone = (Thermostat) owner.zones.get(position);
        return zone.toString();
    }
}
