/*
 * Clickable span drawn without underline: updateDrawState clears it after the superclass styling.
 */
package com.pelbelia.UI.format;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}
