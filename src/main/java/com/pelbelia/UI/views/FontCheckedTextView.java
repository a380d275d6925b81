/*
 * Checked text view whose three constructors each end with applyFont. applyFont sets the typeface
 * from AppUtils.loadRalewayTypeface, so every construction path shows the same font.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.pelbelia.UI.AppUtils;

/**
 * Extension of CheckedTextView which applies a custom typeface.
 *
 */
public class FontCheckedTextView extends CheckedTextView {
    // Constructors

    public FontCheckedTextView(Context context) {
        super(context);
        applyFont();
    }

    public FontCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /*
     Apply the Raleway typeface
    */
    public void applyFont() {
        // isInEditMode is true inside the layout editor, so the load is skipped there and the
        // inherited font stays.
        if (!this.isInEditMode()) {
            setTypeface(AppUtils.loadRalewayTypeface(getContext()));
        }
    }
}
