/*
 * POSTs the Schedule's toJson() form to /v1/scene as a new scene, with no id in the path, and the
 * shared PreferencesSyncManager parses the reply.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

/**
 * Creates a new scene on the Hub.
 */
public class SceneRequest extends ApiRequest {

    public SceneRequest(Schedule schedule) {
        super(Request.Method.POST, "%s/v1/scene", schedule.toJson());
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
