/*
 * Opens a color picker dialog seeded with the default schedule colors and the edited scene's
 * current color; a ColorPickedListener holding this listener is registered so the choice flows
 * back through the fragment into the scene.
 */
package com.pelbelia.UI.setup;

import android.view.View;

import com.pelbelia.UI.model.Schedule;
import com.pelbelia.UI.views.colorpicker.ColorPickerDialog;
import com.ecoventsystems.pelbelia.R;

class ColorPickerClickListener implements View.OnClickListener {

    final ScenesFragment fragment;

    ColorPickerClickListener(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                Schedule.defaultColors, fragment.editedScene.color, 5, 1);
        dialog.setListener(new ColorPickedListener(this));
        dialog.show(fragment.getFragmentManager(), "");
    }
}
