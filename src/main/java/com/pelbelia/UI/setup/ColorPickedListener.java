/*
 * Receives the color chosen in the picker dialog, stores it on the scene being edited and tints
 * the color icon with it by multiplying the icon's pixels.
 */
package com.pelbelia.UI.setup;

import android.graphics.PorterDuff;

import com.pelbelia.UI.views.colorpicker.ColorPickerListener;

class ColorPickedListener implements ColorPickerListener {

    final ColorPickerClickListener owner;

    ColorPickedListener(ColorPickerClickListener colorPickerClickListener) {
        owner = colorPickerClickListener;
    }

    @Override
    public void onColorPicked(int color) {
        owner.fragment.editedScene.color = color;
        owner.fragment.colorIcon.setColorFilter(owner.fragment.editedScene.color, PorterDuff.Mode.MULTIPLY);
    }
}
