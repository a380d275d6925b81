package com.pelbelia.UI.activities;

import android.os.Bundle;

import com.pelbelia.UI.setup.RoomFragment;

/**
 * One room, paged through the rooms of its zone, or of the home when no "zone_id" is given. The
 * fragment sets the title; back is the default, which runs the shared-element transition back.
 */
public class RoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // A zone_id of -1 means no zone: the pager goes through all the home's rooms.
            showFragment(RoomFragment.newInstance(getIntent().getLongExtra("id", -1), getIntent().getLongExtra("zone_id", -1)));
        }
    }
}
