/*
 * Handles a flip of a schedule's enabled switch. In demo mode only the local object changes.
 * Otherwise it shows a progress message, marks the preference manager as fetching and queues an
 * update request. Its callbacks end the fetch and hide progress, and on error they restore the
 * flag.
 */
package com.pelbelia.UI.setup;

import android.widget.CompoundButton;

import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.AwayScheduleUpdateRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.AwaySchedule;

class ScheduleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AwayScheduleAdapter adapter;
    final AwaySchedule schedule;

    ScheduleSwitchListener(AwayScheduleAdapter adapter, AwaySchedule schedule) {
        this.adapter = adapter;
        this.schedule = schedule;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Demo mode sends nothing, so it needs no progress dialog and no fetch mark.
        if (HubSession.demoMode) {
            //demo mode only changes the schedule locally
            schedule.enabled = isChecked;
        } else {
            adapter.owner.showProgressWithMessage(isChecked ? "Enabling..." : "Disabling...");
            // Marked before the request is queued, so the fetch is open when either callback calls
            // finishFetch or onFetchError.
            PreferencesSyncManager.getInstance().markFetching();

            // Set before the request is built so the request carries the new value; the error
            // callback puts it back.
            schedule.enabled = isChecked;
            NetworkManager.getInstance().enqueue(
                    RequestFactory.createRequest(new AwayScheduleUpdateRequest(schedule),
                            new ScheduleToggleCallback(this, isChecked),
                            new ScheduleToggleErrorCallback2(this)));
        }
    }
}
