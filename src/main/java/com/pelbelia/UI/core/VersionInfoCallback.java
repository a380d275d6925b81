/*
 * Stores a version response in versionPrefs and then forwards the response to the caller. The
 * tablet URL is always written, using the default download address when the key is absent.
 */
package com.pelbelia.UI.core;

import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONObject;

class VersionInfoCallback implements Response.Listener {

    final Response.Listener callback;
    final HubSession owner;

    VersionInfoCallback(HubSession owner, Response.Listener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        onVersionInfo((JSONObject) response);
    }

    public void onVersionInfo(JSONObject response) {
        final String tabletUrl = response.optString("tablet_url",
                                                    "https://downloads.example/static/tablet.apk");
        SharedPreferences.Editor edit = owner.versionPrefs.edit().putString("tablet_url", tabletUrl);
        final int androidVersion = response.optInt("android_minimum_version", 0);
        // optInt gives 0 for an absent or non-numeric key, and a 0 is not written, so earlier
        // stored versions are kept.
        if (androidVersion != 0) {
            edit.putInt("android_minimum_version", androidVersion);
        }
        final int latestAndroidVersion = response.optInt("android_latest_version", 0);
        if (latestAndroidVersion != 0) {
            edit.putInt("android_latest_version", latestAndroidVersion);
        }
        // commit writes synchronously, so HubSession's version getters already see the new values
        // when the callback below runs.
        edit.commit();

        if (callback != null) {
            callback.onResponse(response);
        }
    }

}
