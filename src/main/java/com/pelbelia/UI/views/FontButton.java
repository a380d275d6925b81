/*
 * Button whose three constructors each end with applyFont, after the superclass has set up the
 * view. applyFont sets the typeface from AppUtils.loadRalewayTypeface.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelbelia.UI.AppUtils;

/**
 * Extension of Button which applies a custom typeface.
 *
 */
public class FontButton extends Button {
    public FontButton(Context context) {
        super(context);
        applyFont();
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /*
     Apply the Raleway typeface
     */
    public void applyFont() {
        // In the layout editor isInEditMode is true, so previews skip the load and keep the
        // inherited font.
        if (!this.isInEditMode()) {
            setTypeface(AppUtils.loadRalewayTypeface(getContext()));
        }
    }
}
