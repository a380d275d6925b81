/*
 * Builds a palette dialog from the arguments that newInstance stores, so the title, colors,
 * selection, column count and size come back from the fragment's arguments bundle. onCreateDialog
 * lays the swatches into a GridLayout, each a View with an oval GradientDrawable background and
 * its color as tag. This dialog is the click listener for every swatch: it reads the tag back and
 * reports it before dismissing.
 */
package com.pelbelia.UI.views.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridLayout;

import java.util.Locale;

/**
 * Palette dialog: a grid of round swatches with the selected color ringed. Tapping a swatch reports
 * its color to the listener and closes the dialog. Size 1 gives large swatches, any other size
 * small ones. The listener is not kept when the dialog is re-created.
 */
public class ColorPickerDialog extends DialogFragment implements View.OnClickListener {
    private static final String KEY_TITLE_ID = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED_COLOR = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";

    /**
     * Set only through setListener and not stored in the arguments; while it is null, a tap just
     * closes the dialog.
     */
    private ColorPickerListener listener;

    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED_COLOR, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        float density = getResources().getDisplayMetrics().density;
        // Size 1 gives 64 dp and any other size 48 dp, scaled by density and truncated; at density
        // 2.0 a small swatch is 96 px.
        int swatchSize = (int) ((args.getInt(KEY_SIZE) == 1 ? 64 : 48) * density);
        // A 6 dp spacing: each swatch gets this margin on all sides, and the grid gets twice this
        // as padding.
        int margin = (int) (6 * density);
        int selectedColor = args.getInt(KEY_SELECTED_COLOR);

        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(args.getInt(KEY_COLUMNS));
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        for (int color : args.getIntArray(KEY_COLORS)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            // Only a swatch whose int exactly equals the selected color gets the 4 dp black ring;
            // if none matches, no swatch is ringed.
            if (color == selectedColor)
                circle.setStroke((int) (4 * density), Color.BLACK);
            View swatch = new View(getActivity());
            swatch.setBackgroundDrawable(circle);
            swatch.setTag(color);
            // Masking with 0xFFFFFF drops the alpha byte, so opaque red 0xFFFF0000 is described as
            // "#FF0000".
            swatch.setContentDescription(String.format(Locale.US, "#%06X", color & 0xFFFFFF));
            swatch.setOnClickListener(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = swatchSize;
            params.height = swatchSize;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(KEY_TITLE_ID))
                .setView(grid)
                .create();
    }

    @Override
    public void onClick(View view) {
        if (listener != null)
            listener.onColorPicked((Integer) view.getTag());
        dismiss();
    }
}
