package com.pelbelia.UI.activities;

import com.android.volley.Response;

/**
 * The cloud's version answer, or null after an error: the home screen checks the app's version
 * against the minimum version then known.
 */
class VersionCheckCallback implements Response.Listener {
    final SignInActivity activity;

    VersionCheckCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The answer itself is not read. checkVersion runs the same way after success and after an
        // error.
        activity.checkVersion();
    }
}
