/*
 * A token that is absent (optString gives an empty string), empty, or null after nullifyNullString
 * marks sign-in as failed on the LoadingFragment. A stored serial number then lets content be
 * decided; otherwise failure shows. A present token is saved with the fragment's hub connection
 * before content is decided.
 */
package com.pelbelia.UI.setup;

import android.text.TextUtils;

import org.json.JSONObject;

import com.android.volley.Response;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.core.HubSession;

/**
 * Handles the sign-in token response.
 */
class TokenCallback implements Response.Listener<JSONObject> {
    final LoadingFragment fragment;

    TokenCallback(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        String token = AppUtils.nullifyNullString(response.optString("token"));
        if (TextUtils.isEmpty(token))
        {
            fragment.signInFailed = true;
            if (HubSession.getInstance().hasSerialNumber())
            {
                // fall back to the stored session
                fragment.decideContent();
            }
            else
            {
                fragment.showFailure();
            }
        }
        else
        {
            HubSession.getInstance().saveConnectionAndToken(fragment.hubInfo, token);
            fragment.decideContent();
        }
    }
}
