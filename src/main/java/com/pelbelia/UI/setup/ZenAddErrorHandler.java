/*
 * Failure handler shared by RegistrationFragment's profile load and registration submit. It
 * supplies a string resource as its default message. On error it toasts the message with long
 * duration and tracks it as an event, with no progress or state to reset.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;

class ZenAddErrorHandler extends HubErrorHandler {
    final RegistrationFragment fragment;

    ZenAddErrorHandler(RegistrationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public String getDefaultErrorMessage()
    {
        return fragment.getString(R.string.error_thermostat_zen_add);
    }

    @Override
    public void handleError(VolleyError error, String message)
    {
        Toast.makeText(fragment.getActivity(),message,Toast.LENGTH_LONG).show();
        fragment.trackEvent("Error Adding Zen Thermostat", new ErrorPair(message));
    }
    
}
