/*
 * Input field built on TextInputEditText whose three constructors each end with applyFont.
 * applyFont sets the typeface from AppUtils.loadDefaultTypeface, so inflated and code-built fields
 * look the same.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

import com.pelbelia.UI.AppUtils;

/**
 * Extension of EditText which applies the app's default typeface.
 *
 */
public class FontEditText extends TextInputEditText {
    // Constructors

    public FontEditText(Context context) {
        super(context);
        applyFont();
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /*
     Apply the app's default typeface
    */
    public void applyFont() {
        // In the layout editor isInEditMode is true, so no typeface is loaded and previews keep
        // the inherited font.
        if (!this.isInEditMode()) {
            setTypeface(AppUtils.loadDefaultTypeface(getContext()));
        }
    }
}
