package com.pelbelia.UI.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelbelia.UI.AppUtils;
import com.ecoventsystems.pelbelia.R;

/**
 * Extension of TextView which applies a custom typeface based on XML properties
 * or programmatic calls.
 *
 */
public class FontTextView extends TextView {
    /**
     * Built from code, this view keeps the platform typeface until setFont is called.
     */
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);

        // Reads the font attribute before recycle, because a recycled TypedArray must not be read.
        applyAttributes(a);

        a.recycle();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyle, 0);

        applyAttributes(a);

        a.recycle();
    }

    private void applyAttributes(TypedArray a) {
        // We expect a single attribute - font - and treat the 0 index as the font
        String fontName = a.getString(0);

        // Unlike the tab layout, a missing font attribute still loads the default typeface.
        if (TextUtils.isEmpty(fontName)) {
            /* Load the default font */
            if (!this.isInEditMode()) {
                setTypeface(AppUtils.loadDefaultTypeface(getContext()));
            }
        } else {
            // Font names are lower-cased, so "Lato" and "lato" in XML pick the same typeface.
            setFont(fontName.toLowerCase());
        }
    }

    /*
     Override the current typeface
     */
    public void setFont(String fontName) {
        if (!this.isInEditMode()) {
            setTypeface(AppUtils.loadTypeface(getContext(), fontName));
        }
    }
}
