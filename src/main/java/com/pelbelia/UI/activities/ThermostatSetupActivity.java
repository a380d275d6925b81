package com.pelbelia.UI.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.format.ToggleListener;
import com.pelbelia.UI.setup.ThermostatAddListener;
import com.pelbelia.UI.setup.ThermostatNestSetupFragment;
import com.pelbelia.UI.setup.ThermostatSetupFragment;
import com.pelbelia.UI.setup.ZenSetupFragment;

/**
 * Picks the kind of thermostat to add or replace. Each kind is set up in an activity on top, since
 * those flows finish their own activity and the picker rereads the zones when it resumes: started
 * with "thermostat" ("Nest" or "Zen") and "zone_id" (-1 for a new zone), this activity shows that
 * flow instead of the picker.
 */
public class ThermostatSetupActivity extends BaseActivity implements ThermostatAddListener, ToggleListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "thermostat" extra, the picker is shown.
        String thermostat = getIntent().getStringExtra("thermostat");
        long zoneId = getIntent().getLongExtra("zone_id", -1);
        if ("Nest".equals(thermostat)) {
            setTitle(R.string.setup_title_thermostat_nest);
            // On recreation the fragment manager restores the shown fragment, and adding it again
            // would stack a duplicate.
            if (savedInstanceState == null) {
                showFragment(ThermostatNestSetupFragment.newInstance(zoneId));
            }
        } else if ("Zen".equals(thermostat)) {
            setTitle(R.string.setup_title_thermostat_zen);
            if (savedInstanceState == null) {
                showFragment(ZenSetupFragment.newInstance(zoneId));
            }
        } else if (savedInstanceState == null) {
            // The picker is told whether it is replacing, so it can pass a zone id or -1 back.
            showFragment(ThermostatSetupFragment.newInstance(getIntent().getBooleanExtra("isReplacement", false)));
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Also runs for fragments restored after recreation, so their listener is set again.
        // ZenSetupFragment gets no listener here.
        if (fragment instanceof ThermostatSetupFragment) {
            ((ThermostatSetupFragment) fragment).setListener(this);
        } else if (fragment instanceof ThermostatNestSetupFragment) {
            ((ThermostatNestSetupFragment) fragment).setListener(this);
        }
    }

    @Override
    protected boolean onFragmentBack(Fragment fragment) {
        if (fragment instanceof ThermostatSetupFragment) {
            return ((ThermostatSetupFragment) fragment).onBackPressed();
        } else if (fragment instanceof ThermostatNestSetupFragment) {
            return ((ThermostatNestSetupFragment) fragment).onBackPressed();
        } else if (fragment instanceof ZenSetupFragment) {
            return ((ZenSetupFragment) fragment).onBackPressed();
        }
        return false;
    }

    @Override
    public void onNestAdded(long existingZoneId) {
        startThermostatSetup("Nest", existingZoneId);
    }

    @Override
    public void onSensiAdded(long existingZoneId) {
        Intent intent = new Intent(this, ThermostatSensiSetupActivity.class);
        // -1 means a new zone. Any other id makes the Sensi screen look the zone up and skip the
        // name.
        intent.putExtra("isReplacement", existingZoneId != -1);
        intent.putExtra("zone_id", existingZoneId);
        // Not started for a result. The picker rereads the zones when it resumes.
        startActivity(intent);
    }

    @Override
    public void onZenAdded(long existingZoneId) {
        startThermostatSetup("Zen", existingZoneId);
    }

    /**
     * From settings this goes back there; in first-run setup the rooms come next.
     */
    @Override
    public void onDone() {
        // Defaults to false, so without the extra this counts as first-run setup.
        if (!getIntent().getBooleanExtra("from_settings", false)) {
            startActivity(new Intent(this, RoomGridSetupActivity.class));
        }
        finish();
    }

    /**
     * Only ever told that the sign-in page is gone; this toolbar has nothing that depends on it.
     */
    @Override
    public void onToggled(boolean isOn) {
    }

    private void startThermostatSetup(String thermostat, long zoneId) {
        // The same activity is started again on top, and its "thermostat" extra makes it show that
        // flow.
        Intent intent = new Intent(this, ThermostatSetupActivity.class);
        intent.putExtra("thermostat", thermostat);
        intent.putExtra("zone_id", zoneId);
        startActivity(intent);
    }
}
