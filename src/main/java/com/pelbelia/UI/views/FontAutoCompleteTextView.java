/*
 * Auto-complete text field whose three constructors each end by calling applyFont. Views inflated
 * from XML and views built in code therefore both get the typeface from
 * AppUtils.loadDefaultTypeface.
 */
package com.pelbelia.UI.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.pelbelia.UI.AppUtils;

/**
 * Extension of AutoCompleteTextView which applies the app's default typeface.
 *
 */
public class FontAutoCompleteTextView extends AutoCompleteTextView {
    // Constructors

    public FontAutoCompleteTextView(Context context) {
        super(context);
        applyFont();
    }

    public FontAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /*
     Apply the app's default typeface
    */
    public void applyFont() {
        // isInEditMode is true in the layout editor, so no typeface is loaded there and the
        // inherited font stays.
        if (!this.isInEditMode()) {
            setTypeface(AppUtils.loadDefaultTypeface(getContext()));
        }
    }
}
