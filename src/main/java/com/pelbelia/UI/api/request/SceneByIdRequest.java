/*
 * Sends a DELETE for the scene whose id comes from the given Schedule. %%s formats to a literal
 * %s, so id 3 gives "%s/v1/scene/3"; replies go to PreferencesSyncManager.
 */
package com.pelbelia.UI.api.request;

import com.android.volley.Request;
import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.managers.ApiState;
import com.pelbelia.UI.managers.PreferencesSyncManager;

import java.util.Locale;

/**
 * Deletes a scene from the Hub.
 */
public class SceneByIdRequest extends ApiRequest {

    public SceneByIdRequest(Schedule schedule) {
        super(Request.Method.DELETE, String.format(Locale.US, "%%s/v1/scene/%d", schedule.id));
    }

    @Override
    public ApiState getParser() {
        return PreferencesSyncManager.getInstance();
    }

}
