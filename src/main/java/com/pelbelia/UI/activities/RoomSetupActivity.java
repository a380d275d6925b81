package com.pelbelia.UI.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelbelia.UI.setup.RoomInstallFragment;
import com.pelbelia.UI.setup.RoomSetupFragment;
import com.pelbelia.UI.setup.TimeUpdateListener;

/**
 * Adds a room, then its sensor. Started with a room "id" (and "isVent"), it only adds a sensor or
 * a vent to that room. The install flow finishes the activity when done.
 */
public class RoomSetupActivity extends BaseActivity implements TimeUpdateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // hasExtra, not the value: even an id of -1 chooses the install.
            if (getIntent().hasExtra("id")) {
                showFragment(RoomInstallFragment.newInstance(getIntent().getLongExtra("id", -1), getIntent().getBooleanExtra("isVent", false)));
            } else {
                showFragment(new RoomSetupFragment());
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the room form reports back; the install fragment needs no listener here.
        if (fragment instanceof RoomSetupFragment) {
            ((RoomSetupFragment) fragment).setListener(this);
        }
    }

    @Override
    protected boolean onFragmentBack(Fragment fragment) {
        if (fragment instanceof RoomSetupFragment) {
            return ((RoomSetupFragment) fragment).onBackPressed();
        } else if (fragment instanceof RoomInstallFragment) {
            return ((RoomInstallFragment) fragment).onBackPressed();
        }
        return false;
    }

    /**
     * The room was created: its sensor comes next.
     */
    @Override
    public void onRoomCreated(long roomId) {
        // Replaces the room form with no back stack entry, so back cannot return to it; a new room
        // starts with a sensor (isVent false).
        showFragment(RoomInstallFragment.newInstance(roomId, false));
    }
}
