package com.pelbelia.UI.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelbelia.UI.setup.DeviceDeleteFragment;

/**
 * Removes one sensor or vent ("vents") from a room. The fragment sets the title and finishes the
 * activity when done.
 */
public class DeviceDeleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first start; a re-created activity keeps the restored fragment and its
        // arguments.
        if (savedInstanceState == null) {
            // A missing room or device id reads as -1; a missing "vents" reads as false.
            showFragment(DeviceDeleteFragment.newInstance(getIntent().getLongExtra("room_id", -1), getIntent().getBooleanExtra("vents", false), getIntent().getLongExtra("id", -1)));
        }
    }

    @Override
    protected boolean onFragmentBack(Fragment fragment) {
        // True means the fragment handled back; otherwise the activity finishes.
        return fragment instanceof DeviceDeleteFragment && ((DeviceDeleteFragment) fragment).onBackPressed();
    }
}
