/*
 * Response handler that clears the LoadingFragment's mode and calls onReset on its listener when
 * one is set. It then lets decideContent choose what to show.
 */
package com.pelbelia.UI.setup;

import org.json.JSONObject;

import com.android.volley.Response;

class ResetCallback implements Response.Listener<JSONObject> {
    final LoadingFragment fragment;

    ResetCallback(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        fragment.mode = null;
        if (fragment.listener != null)
        {
            fragment.listener.onReset();
        }
        fragment.decideContent();
    }
}
