/*
 * PUTs the schedule's toJson() body to a path holding its id: id 12 gives
 * "%s/v1/away_schedule/12", because %%s survives formatting as %s. The shared
 * PreferencesSyncManager parses the reply.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.model.AwaySchedule;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import java.util.Locale;

/**
 * Modifies the settings for an existing schedule on the Hub.
 */
public class AwayScheduleUpdateRequest extends ApiRequest {

    public AwayScheduleUpdateRequest(AwaySchedule schedule) {
        super(Request.Method.PUT, String.format(Locale.US, "%%s/v1/away_schedule/%d", schedule.id),
                schedule.toJson());
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
