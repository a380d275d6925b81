/*
 * Radio button whose three constructors each finish with applyFont. applyFont sets the typeface
 * from AppUtils.loadRalewayTypeface, whether the button is inflated from XML or built in code.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pelbelia.UI.AppUtils;

/**
 * Extension of RadioButton which applies a custom typeface.
 *
 */
public class FontRadioButton extends RadioButton {
    // Constructors

    public FontRadioButton(Context context) {
        super(context);
        applyFont();
    }

    public FontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /*
     Apply the Raleway typeface
    */
    public void applyFont() {
        // Skipped when isInEditMode is true, so the layout editor keeps the inherited font and
        // never loads a typeface.
        if (!this.isInEditMode()) {
            setTypeface(AppUtils.loadRalewayTypeface(getContext()));
        }
    }
}
