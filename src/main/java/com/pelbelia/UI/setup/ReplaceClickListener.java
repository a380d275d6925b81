/*
 * In replacement setup, moves from picking a thermostat to choosing its type, but only once a
 * thermostat is selected. Before the flip it updates the prompt so that it names the selected
 * thermostat.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;

class ReplaceClickListener implements View.OnClickListener {

    final ThermostatSetupFragment fragment;

    ReplaceClickListener(ThermostatSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectedThermostat == null) {
            Toast.makeText(fragment.getActivity(), R.string.error_thermostat_unselected_replace, Toast.LENGTH_SHORT).show();
            return;
        }

        fragment.updateReplaceText();
        fragment.flipper.setDisplayedChild(0);
    }
}
