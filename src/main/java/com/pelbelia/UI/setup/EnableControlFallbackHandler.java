package com.pelbelia.UI.setup;

import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.ControlLevel;
import com.pelbelia.UI.model.SystemState;

/**
 * Handles setFanMode errors; only a 404 is retried with setRunMode, all others pass to the error
 * handler.
 */
class EnableControlFallbackHandler extends HubErrorHandler {

    final com.android.volley.Response.Listener mSuccessHandler;
    final HubErrorHandler mErrorHandler;
    final EnableControlClickListener clickListener;

    EnableControlFallbackHandler(EnableControlClickListener clickListener, com.android.volley.Response.Listener successHandler, HubErrorHandler errorHandler)
    {
        this.clickListener = clickListener;
        this.mSuccessHandler = successHandler;
        this.mErrorHandler = errorHandler;
        return;
    }

    @Override
    public String getDefaultErrorMessage()
    {
        return "";
    }

    @Override
    public void handleError(com.android.volley.VolleyError error, String message)
    {
        // On a 404 response, fall back to setting the run mode directly.
        if ((error == null) || ((error.networkResponse == null) || (error.networkResponse.statusCode != 404))) {
            this.mErrorHandler.handleError(error, message);
        } else {
            // Marks the local level ALL before the run-mode request, so it stays set even if that
            // request fails.
            this.clickListener.fragment.system.pelbeliaControl = ControlLevel.ALL;
            // Success and failure of this retry go to the same handlers as the original request.
            PreferencesSyncManager.getInstance().setRunMode(HubSession.getInstance().needsPairing(), HubSession.getInstance().hasSerialNumber(), SystemState.RUN, this.mSuccessHandler, this.mErrorHandler);
        }
        return;
    }
}
