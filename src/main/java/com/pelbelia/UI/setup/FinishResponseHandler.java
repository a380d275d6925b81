/*
 * Success handler for a hub registration: whatever the response holds, the RegistrationFragment's
 * activity is finished, which closes the form.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class FinishResponseHandler implements Response.Listener<JSONObject> {

    final RegistrationFragment fragment;

    FinishResponseHandler(RegistrationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        fragment.getActivity().finish();
    }
}
