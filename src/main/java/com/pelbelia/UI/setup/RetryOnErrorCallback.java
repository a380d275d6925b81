/*
 * Failure handler that, if the LoadingFragment still has a handler, posts a RetryRunnable that
 * shows failure 2400 ms later. With no handler, the error goes unanswered.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.HubErrorHandler;

class RetryOnErrorCallback extends HubErrorHandler {
    final LoadingFragment fragment;

    RetryOnErrorCallback(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return null;
    }

    @Override
    public void handleError(VolleyError error, String message) {
        if (fragment.handler != null)
        {
            fragment.handler.postDelayed(new RetryRunnable(this), 2400);
        }
    }
}
