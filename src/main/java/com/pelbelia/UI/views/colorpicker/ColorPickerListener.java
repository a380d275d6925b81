package com.pelbelia.UI.views.colorpicker;

/**
 * Receives the color tapped in a ColorPickerDialog.
 */
public interface ColorPickerListener {
    void onColorPicked(int color);
}
