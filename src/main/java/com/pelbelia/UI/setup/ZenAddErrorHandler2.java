/*
 * Handles failed Zen requests: it supplies the Zen add message as the HubErrorHandler default and
 * records each failure.
 */
package com.pelbelia.UI.setup;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;
import com.pelbelia.UI.managers.HomeStructureState;

class ZenAddErrorHandler2 extends HubErrorHandler {

    final ZenSetupFragment fragment;

    ZenAddErrorHandler2(ZenSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getDefaultErrorMessage() {
        return fragment.getString(R.string.error_thermostat_zen_add);
    }

    @Override
    public void handleError(VolleyError error, String message) {
        // Reports the error to the shared home state, matching the markFetching call made when
        // pairing started, then tracks the message.
        HomeStructureState.getInstance().onFetchError(error);
        fragment.trackEvent("Error Adding Zen Thermostat", new ErrorPair(message));
    }
}
