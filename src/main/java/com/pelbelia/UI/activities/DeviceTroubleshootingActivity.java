package com.pelbelia.UI.activities;

import android.os.Bundle;

import com.pelbelia.UI.setup.AlertFragment;

/**
 * Troubleshooting for one device: "device_type" is 0 hub, 1 thermostat, 2 sensor, 3 vent, and
 * "id" the device (none for the hub).
 */
public class DeviceTroubleshootingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity keeps its restored fragment instead of making a new one.
        if (savedInstanceState == null) {
            // A missing "device_type" reads as 0, the hub.
            showFragment(AlertFragment.newInstance(getIntent().getIntExtra("device_type", 0), getIntent().getLongExtra("id", -1)));
        }
    }
}
