/*
 * Opens the factory reset screen from its settings row, but only after the fragment's settings
 * check passes, and animates the activity's toolbar as a shared element into the new screen.
 */
package com.pelbelia.UI.setup;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.pelbelia.UI.activities.FactoryResetActivity;
import com.ecoventsystems.pelbelia.R;

class FactoryResetClickListener implements View.OnClickListener {
    final SettingsFragment settings;

    FactoryResetClickListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // canChangeSettings already shows its own toast or dialog when it refuses, so returning
        // silently here is enough.
        if (!settings.canChangeSettings()) {
            return;
        }

        Activity activity = this.settings.getActivity();
        Intent intent = new Intent(activity, FactoryResetActivity.class);
        String transitionName = this.settings.getString(R.string.transition_toolbar);
        // The activity's toolbar is passed as the shared element under the transition_toolbar name
        // so the new screen can animate from it.
        ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                activity.findViewById(R.id.toolbar), transitionName);
        ActivityCompat.startActivity(activity, intent, transitionActivityOptions.toBundle());
    }
}
