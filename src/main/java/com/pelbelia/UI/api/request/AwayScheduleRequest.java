/*
 * POSTs the schedule's toJson() form to /v1/away_schedule with no id in the path, and routes the
 * Hub's reply to the shared PreferencesSyncManager instance.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.model.AwaySchedule;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * Creates a new schedule on the Hub.
 */
public class AwayScheduleRequest extends ApiRequest {

    public AwayScheduleRequest(AwaySchedule schedule) {
        super(Request.Method.POST, "%s/v1/away_schedule", schedule.toJson());
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
