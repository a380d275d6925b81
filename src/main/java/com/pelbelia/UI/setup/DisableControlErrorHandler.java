/*
 * Final error step for turning off Climatix control. It records an analytics event carrying the
 * message, shows a short toast with the message appended to a fixed prefix, and dismisses the
 * progress indicator the click listener opened, so the screen is usable again.
 */
package com.pelbelia.UI.setup;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbelia.UI.api.ErrorPair;
import com.pelbelia.UI.api.HubErrorHandler;

import java.util.Locale;

class DisableControlErrorHandler extends HubErrorHandler {

    final EnableControlClickListener clickListener;

    DisableControlErrorHandler(EnableControlClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String getDefaultErrorMessage()
    {
        return "";
    }

    @Override
    public void handleError(VolleyError error, String message)
    {
        this.clickListener.fragment.trackEvent("Error Disabling Climatix", new ErrorPair(message));
        Toast.makeText(this.clickListener.fragment.getActivity(), String.format(Locale.US, "Error disabling Climatix control. %s", message), Toast.LENGTH_SHORT).show();
        this.clickListener.fragment.dismissProgress();
    }
}
