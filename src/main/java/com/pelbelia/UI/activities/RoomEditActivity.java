package com.pelbelia.UI.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.setup.RoomEditFragment;
import com.pelbelia.UI.setup.RoomStateListener;

/**
 * The editor of one room of the setup grid. Adding a sensor or a vent opens the install flow on
 * top, since that flow finishes its own activity when done.
 */
public class RoomEditActivity extends BaseActivity implements RoomStateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done after super.onCreate, which has already set this toolbar as the action bar.
        if (getIntent().getBooleanExtra("isWhiteToolbar", false)) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        }
        if (savedInstanceState == null) {
            // A missing "id" reads as -1.
            showFragment(RoomEditFragment.newInstance(getIntent().getLongExtra("id", -1)));
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Set on every attach, a restored fragment included.
        super.onAttachFragment(fragment);
        if (fragment instanceof RoomEditFragment) {
            ((RoomEditFragment) fragment).setRoomListener(this);
        }
    }

    /**
     * "Add sensor" (false) or "add vent" (true) for this room.
     */
    @Override
    public void onStateChanged(boolean isVent) {
        Intent intent = new Intent(this, RoomSetupActivity.class);
        // The editor's own room id: RoomSetupActivity sees "id" and skips room creation.
        intent.putExtra("id", getIntent().getLongExtra("id", -1));
        intent.putExtra("isVent", isVent);
        // The editor is not finished; it is shown again when the install flow finishes.
        startActivity(intent);
    }
}
