/*
 * Opens a single-choice dialog of thermostat modes with the edited scene's current mode
 * preselected; the tapped index is handed to ModeSelectListener.
 */
package com.pelbelia.UI.setup;

import android.app.AlertDialog;
import android.view.View;

import com.ecoventsystems.pelbelia.R;

class ModeChooserClickListener implements View.OnClickListener {

    final ScenesFragment fragment;

    ModeChooserClickListener(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onClick(View v) {
        // Mode "cool" preselects item 1, "off" item 2, and any other mode falls back to item 0.
        int selection = 0;
        if(fragment.editedScene.mode.equals("cool"))
            selection = 1;
        else if(fragment.editedScene.mode.equals("off"))
            selection = 2;
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.scene_mode_title)
                .setSingleChoiceItems(R.array.thermostat_mode, selection, new ModeSelectListener(this))
                .show();
    }
}
