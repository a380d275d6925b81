/*
 * Opens room grid setup from settings when the fragment allows changes, tracking the entry first.
 * The new activity gets a flag marking it as launched from settings, plus a scene transition that
 * carries the toolbar across.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.pelbelia.UI.activities.RoomGridSetupActivity;
import com.ecoventsystems.pelbelia.R;

class RoomSetupClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    RoomSetupClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.canChangeSettings()) {
            this.fragment.trackEvent("Entered Room Setup");
            Activity activity = this.fragment.getActivity();
            Intent intent = new Intent(activity, RoomGridSetupActivity.class);
            intent.putExtra("from_settings", true);
            String transitionName = this.fragment.getString(R.string.transition_toolbar);
            // The toolbar found in the current activity is the shared element, paired by the
            // transition_toolbar string used as its transition name.
            ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.findViewById(R.id.toolbar), transitionName).toBundle());
        }
    }
}
