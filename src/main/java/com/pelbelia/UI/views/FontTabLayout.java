package com.pelbelia.UI.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.UI.AppUtils;
import com.ecoventsystems.pelbelia.R;

/**
 * Extension of the tab layout which applies a custom typeface to its tabs based on XML properties
 * or programmatic calls.
 *
 */
public class FontTabLayout extends TabLayout {
    /**
     * The field initialiser runs after the superclass constructor, so getContext is already set;
     * this Lato Bold face stays in use unless a font attribute or setFont replaces it.
     */
    private Typeface typeface = AppUtils.loadLatoBoldTypeface(getContext());

    public FontTabLayout(Context context) {
        super(context);
    }

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);

        // Reads the font attribute before recycle, because a recycled TypedArray must not be read.
        applyAttributes(a);

        a.recycle();
    }

    public FontTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyle, 0);

        applyAttributes(a);

        a.recycle();
    }

    private void applyAttributes(TypedArray a) {
        // We expect a single attribute - font - and treat the 0 index as the font
        String fontName = a.getString(0);

        // With a missing or empty font attribute the Lato Bold default is kept.
        if (TextUtils.isEmpty(fontName)) {
            return;
        }

        setFont(fontName.toLowerCase());
    }

    /**
     * Styles the text views of each tab as it is added; tabs added before setFont keep the
     * typeface that was current then.
     */
    @Override
    public void addTab(TabLayout.Tab tab) {
        super.addTab(tab);

        // The first child holds one view per tab, and getPosition() is taken as this tab's index in that
        // strip.
        ViewGroup vg = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(tab.getPosition());
        int tabChildCount = vg.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            View tabChild = vg.getChildAt(i);
            if (tabChild instanceof TextView) {
                // Apply the typeface to each text view of the tab
                ((TextView) tabChild).setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }

    /*
     Override the current typeface
     */
    public void setFont(String fontName) {
        // In edit mode the typeface field keeps its previous value.
        if (!this.isInEditMode()) {
            typeface = AppUtils.loadTypeface(getContext(), fontName);
        }
    }
}
