package com.pelbelia.UI;

import a.a.a.a.f;

import android.app.Application;
import android.text.format.DateFormat;

import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.database.HomeDatabaseHelper;
import com.pelbelia.UI.managers.AlertsState;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.AwaySchedule;
import com.pelbelia.UI.model.ScheduleEntry;

public class EVApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, before the app's own managers start.
        f.a(this, new com.b.a.a_2());
        NetworkManager.initialize(this);
        HomeDatabaseHelper.initialize(this);
        HubSession.initialize(this);
        HomeStructureState.initialize(this);
        PreferencesSyncManager.initialize(this);
        StatusSyncManager.initialize(this);
        AlertsState.initialize(this);
        // Read once at startup; a clock setting changed while the process runs is not picked up
        // here.
        AwaySchedule.use24HourClock = DateFormat.is24HourFormat(this);
        ScheduleEntry.use24HourClock = DateFormat.is24HourFormat(this);
    }
}
