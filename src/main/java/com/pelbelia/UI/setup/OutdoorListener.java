package com.pelbelia.UI.setup;

import com.pelbelia.UI.model.SystemStatus;

class OutdoorListener implements com.a.a.x {
    final ZoneFragment fragment;

    OutdoorListener(ZoneFragment zoneFragment) {
        this.fragment = zoneFragment;
    }

    public void onOutdoorChanged(SystemStatus systemStatus) {
        this.fragment.outdoorState = systemStatus;
        if (this.fragment.adapter != null) {
            this.fragment.adapter.d();
        }
    }

    @Override
    public void a(Object data) {
        onOutdoorChanged((SystemStatus) data);
    }
}
