/*
 * Failure handler that shows the LoadingFragment's failure state at once, ignoring both error and
 * message, and supplies null as its default message.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;

class ShowErrorCallback extends HubErrorHandler {

    final LoadingFragment fragment;

    ShowErrorCallback(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        fragment.showFailure();
    }
}
