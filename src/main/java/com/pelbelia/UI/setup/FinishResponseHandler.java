package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.a.a.x;

/**
 * Closes the activity once registration succeeds.
 */
class FinishResponseHandler implements x<JSONObject> {

    final RegistrationFragment fragment;

    FinishResponseHandler(RegistrationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject response)
    {
        fragment.getActivity().finish();
    }
}
