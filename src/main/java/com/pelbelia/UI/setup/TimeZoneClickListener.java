/*
 * Opens a single-choice dialog of the time zone options with the home's current zone preselected,
 * and passes the chosen row to TimeZoneDialogListener.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.TimeZoneOption;

class TimeZoneClickListener implements View.OnClickListener
{
    final SettingsFragment settings;

    TimeZoneClickListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        // Home data is read again on each click, since the fragment's copy may still be null from
        // onCreateView.
        this.settings.home = HomeStructureState.getInstance().getData();
        TimeZoneOption timeZone = (this.settings.home == null) ? null : this.settings.home.timeZone;
        // An index of -1 checks no row; it stays -1 with no home, no time zone, or no matching
        // option.
        int index = -1;
        if (timeZone != null) {
            for (int i = 0; i < TimeZoneOption.ZONES.length; i++) {
                // The first option whose matches accepts the stored zone is selected.
                if (TimeZoneOption.ZONES[i].matches(timeZone.zone)) {
                    index = i;
                    break;
                }
            }
        }

        ArrayAdapter<TimeZoneOption> adapter = new ArrayAdapter<>(this.settings.getActivity(), android.R.layout.select_dialog_singlechoice, TimeZoneOption.ZONES);
        new AlertDialog.Builder(this.settings.getActivity())
                .setTitle(R.string.settings_time_zone_title)
                .setSingleChoiceItems(adapter, index, new TimeZoneDialogListener(this))
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }
}
