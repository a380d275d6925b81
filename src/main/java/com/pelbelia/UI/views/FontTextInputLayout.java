/*
 * Input layout whose three constructors each end with applyFont. applyFont passes the typeface
 * from AppUtils.loadDefaultTypeface to the layout's own setTypeface, and it is public so callers
 * can apply it again.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import com.pelbelia.UI.AppUtils;

/**
 * Extension of TextInputLayout which applies the app's default typeface.
 *
 */
public class FontTextInputLayout extends TextInputLayout {
    public FontTextInputLayout(Context context) {
        super(context);
        applyFont();
    }

    public FontTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontTextInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /*
     Apply the app's default typeface
    */
    public void applyFont() {
        // isInEditMode is true in the layout editor, so the load is skipped there and previews
        // keep the default font.
        if (!this.isInEditMode()) {
            setTypeface(AppUtils.loadDefaultTypeface(getContext()));
        }
    }
}
