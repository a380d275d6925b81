/*
 * PUTs the Schedule's toJson() body to the scene path carrying its id: id 8 gives "%s/v1/scene/8"
 * once %%s formats to %s. The shared PreferencesSyncManager parses the reply.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import java.util.Locale;

/**
 * Modifies the settings for an existing scene on the Hub.
 */
public class SceneUpdateRequest extends ApiRequest {

    public SceneUpdateRequest(Schedule schedule) {
        super(Request.Method.PUT, String.format(Locale.US, "%%s/v1/scene/%d", schedule.id),
                schedule.toJson());
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
