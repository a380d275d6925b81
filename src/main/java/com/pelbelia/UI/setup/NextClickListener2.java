/*
 * Turns a Next press on the setup screen into one ThermostatAddListener call, chosen by the
 * checked radio button. The listener must already have been set through setListener. When no
 * button is checked, a toast asks for a choice instead.
 */
package com.pelbelia.UI.setup;

import android.view.View;
import android.widget.Toast;

import com.ecoventsystems.pelbelia.R;

class NextClickListener2 implements View.OnClickListener {

    final ThermostatSetupFragment fragment;

    NextClickListener2(ThermostatSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (fragment.buttonGroup.getCheckedRadioButtonId()) {
        case R.id.setup_thermostat_button_nest:
            // Passes the id of the zone being replaced, or -1 for a new one;
            // ZenSetupFragment.newInstance treats -1 as no replacement.
            fragment.listener.onNestAdded(fragment.selectedThermostat != null
                                         ? fragment.selectedThermostat.id : -1);
            break;
        case R.id.setup_thermostat_button_sensi:
            fragment.listener.onSensiAdded(fragment.selectedThermostat != null
                                          ? fragment.selectedThermostat.id : -1);
            break;
        case R.id.setup_thermostat_button_zen:
            fragment.listener.onZenAdded(fragment.selectedThermostat != null
                                         ? fragment.selectedThermostat.id : -1);
            break;
        case R.id.setup_thermostat_button_done:
            fragment.listener.onDone();
            break;
        // Also reached when nothing is checked, such as after clearCheck in replacement mode.
        default:
            Toast.makeText(v.getContext(), R.string.error_thermostat_unselected_add, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
