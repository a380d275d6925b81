package com.pelbelia.UI;

import com.ecoventsystems.pelbelia.R;

/**
 * Attribute set read by the font views; index 0 is the string naming the typeface to load.
 */
public final class FontAttrs {
    public static final int[] FontTextView = R.styleable.FontTextView;
}
