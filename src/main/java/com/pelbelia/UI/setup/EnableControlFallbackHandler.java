package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.ControlLevel;
import com.pelbelia.UI.model.SystemState;

import java.net.HttpURLConnection;

/**
 * Handles setControlLevel errors; only a 404 is retried with setRunMode, all others pass to the error
 * handler.
 */
class EnableControlFallbackHandler extends HubErrorHandler {

    final Response.Listener mSuccessHandler;
    final HubErrorHandler mErrorHandler;
    final EnableControlClickListener clickListener;

    EnableControlFallbackHandler(EnableControlClickListener clickListener, Response.Listener successHandler, HubErrorHandler errorHandler)
    {
        this.clickListener = clickListener;
        this.mSuccessHandler = successHandler;
        this.mErrorHandler = errorHandler;
    }

    @Override
    public String getDefaultErrorMessage()
    {
        return "";
    }

    @Override
    public void handleError(VolleyError error, String message)
    {
        // On a 404 response, fall back to setting the run mode directly.
        if ((error == null) || ((error.networkResponse == null) || (error.networkResponse.statusCode != HttpURLConnection.HTTP_NOT_FOUND))) {
            this.mErrorHandler.handleError(error, message);
        } else {
            // The local level becomes ALL only when the run-mode request succeeds; success and
            // failure then go to the same handlers as the original request.
            PreferencesSyncManager.getInstance().setRunMode(HubSession.getInstance().needsPairing(), HubSession.getInstance().hasSerialNumber(), SystemState.RUN, response -> {
                this.clickListener.fragment.system.pelbeliaControl = ControlLevel.ALL;
                this.mSuccessHandler.onResponse(response);
            }, this.mErrorHandler);
        }
    }
}
