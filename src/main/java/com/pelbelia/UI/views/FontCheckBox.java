/*
 * Check box whose three constructors each finish with applyFont, so every construction path gets
 * the typeface from AppUtils.loadDefaultTypeface. applyFont is public and can be called again
 * later.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.pelbelia.UI.AppUtils;

/**
 * Extension of CheckBox which applies the app's default typeface.
 *
 */
public class FontCheckBox extends CheckBox {
    // Constructors

    public FontCheckBox(Context context) {
        super(context);
        applyFont();
    }

    public FontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /*
     Apply the app's default typeface
    */
    public void applyFont() {
        // Skipped while isInEditMode is true, so layout previews keep the platform font instead of
        // loading one.
        if (!this.isInEditMode()) {
            setTypeface(AppUtils.loadDefaultTypeface(getContext()));
        }
    }
}
