/*
 * Runs once when the app process starts, before any activity, and sets up app-wide services in a
 * fixed order. These are crash reporting, networking, the home database, the hub session and the
 * state and sync managers, each given the application context.
 */
package com.pelbelia.UI;

import io.fabric.sdk.android.Fabric;

import android.app.Application;
import android.text.format.DateFormat;

import com.crashlytics.android.Crashlytics;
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
        Fabric.with(this, new Crashlytics());
        NetworkManager.init(this);
        HomeDatabaseHelper.createInstance(this);
        HubSession.init(this);
        HomeStructureState.init(this);
        PreferencesSyncManager.init(this);
        StatusSyncManager.init(this);
        AlertsState.init(this);
        // The 24-hour setting is read once into static flags. A change made while the process is
        // alive is not seen until it restarts.
        AwaySchedule.use24Hour = DateFormat.is24HourFormat(this);
        ScheduleEntry.use24Hour = DateFormat.is24HourFormat(this);
    }
}
