/*
 * Builds styled copies of text by attaching character spans where a substring first occurs. Every
 * helper funnels into applyStyles, and boldAll chains bold calls so each pass adds to the spans of
 * the previous result.
 */
package com.pelbelia.UI.format;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanUtils {

    public static CharSequence bold(CharSequence fullStr, String boldStr) {
        return applyStyle(fullStr, boldStr, new StyleSpan(Typeface.BOLD));
    }

    public static CharSequence applyStyle(CharSequence fullStr, String applyStr, CharacterStyle style) {
        return applyStyles(fullStr, applyStr, new CharacterStyle[]{style});
    }

    public static CharSequence linkify(CharSequence fullStr, String applyStr, ClickableSpan clickHandler, int linkColor) {
        // All three spans cover the same range, so the link text is clickable, bold and coloured
        // together.
        return applyStyles(fullStr, applyStr, new CharacterStyle[]{clickHandler, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(linkColor)});
    }

    public static CharSequence applyStyles(CharSequence fullStr, String applyStr, CharacterStyle[] styles) {
        SpannableStringBuilder sb = new SpannableStringBuilder(fullStr);
        // Only the first match is styled; for example "a b a" with "a" marks just the range 0 to
        // 1.
        int startIdx = fullStr.toString().indexOf(applyStr);
        if (startIdx >= 0) {
            int endIdx = startIdx + applyStr.length();
            for (CharacterStyle style : styles) {
                sb.setSpan(style, startIdx, endIdx, 0);
            }
            return sb;
        }
        // Absent substring: the input comes back unchanged rather than as a new builder.
        return fullStr;
    }

    public static CharSequence boldAll(CharSequence fullStr, String[] boldStrs) {
        for (String boldStr : boldStrs) {
            fullStr = bold(fullStr, boldStr);
        }
        return fullStr;
    }

}
