package com.pelbelia.UI.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelbelia.UI.setup.RoomGridFragment2;
import com.pelbelia.UI.setup.RoomSetupCallbacks;

/**
 * The grid of rooms to set up. From settings, Done goes back there; at the end of first-run setup
 * it starts over at the loading check, which then starts the system.
 */
public class RoomGridSetupActivity extends BaseActivity implements RoomSetupCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new RoomGridFragment2());
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof RoomGridFragment2) {
            ((RoomGridFragment2) fragment).setCallbacks(this);
        }
    }

    @Override
    public void onSetupDone() {
        // A missing extra counts as first-run setup.
        if (!getIntent().getBooleanExtra("from_settings", false)) {
            Intent intent = new Intent(this, SignInActivity.class);
            // Makes the loading check start the system on the hub.
            intent.putExtra("system_state", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Finished either way; from settings this shows the screen below again.
        finish();
    }
}
