/*
 * Sends a DELETE for one away schedule, with its id in the path, and the reply goes to the shared
 * PreferencesSyncManager.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.model.AwaySchedule;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import java.util.Locale;

/**
 * Deletes a schedule from the Hub.
 */
public class AwayScheduleByIdRequest extends ApiRequest {

    public AwayScheduleByIdRequest(AwaySchedule schedule) {
        // %%s escapes to a literal %s, so id 7 yields "%s/v1/away_schedule/7" with the base
        // address still to fill.
        super(Request.Method.DELETE, String.format(Locale.US, "%%s/v1/away_schedule/%d", schedule.id));
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
