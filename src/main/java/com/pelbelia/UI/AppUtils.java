/*
 * Static UI helpers: two telephone URIs, a whole-percent formatter, a typeface cache filled from
 * app assets, and a parser that turns zoneless timestamps into Calendar values. The three named
 * typeface loaders all delegate to loadTypeface, which fills the cache on its first call.
 * Timestamp parsing shares one SimpleDateFormat and takes the class lock for each call.
 */
package com.pelbelia.UI;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AppUtils {
    public static final Uri primaryPhone = Uri.parse("tel:15555550100");
    public static final Uri secondaryPhone = Uri.parse("tel:15555550101");
    /**
     * The trailing Z needs a numeric offset or zone; parseTimestamp appends "GMT" to satisfy it.
     * The shared instance is not thread-safe, so parseTimestamp is synchronized.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
    /**
     * The pattern multiplies by 100 and rounds to a whole percent, so 0.256 formats as "26%".
     */
    public static final DecimalFormat percentFormat = new DecimalFormat("0%");
    /**
     * Keys are the lowercase short names used below. The map is a plain HashMap with no locking
     * around the fill.
     */
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(Context context, String name) {
        // All eight faces are read together the first time the cache is empty. Later calls skip
        // the asset reads, and a name that was never put returns null.
        if(typefaceCache.isEmpty()) {
            AssetManager assets = context.getAssets();
            typefaceCache.put("lato", Typeface.createFromAsset(assets, "Lato-Regular.ttf"));
            typefaceCache.put("lato-bold", Typeface.createFromAsset(assets, "Lato-Heavy.ttf"));
            typefaceCache.put("lato-semibold", Typeface.createFromAsset(assets, "Lato-Semibold.ttf"));
            typefaceCache.put("lato-light", Typeface.createFromAsset(assets, "Lato-Light.ttf"));
            typefaceCache.put("lato-thinitalic", Typeface.createFromAsset(assets, "Lato-ThinItalic.ttf"));
            typefaceCache.put("dosis", Typeface.createFromAsset(assets, "Dosis-Regular.ttf"));
            typefaceCache.put("dosis-light", Typeface.createFromAsset(assets, "Dosis-Light.ttf"));
            typefaceCache.put("raleway", Typeface.createFromAsset(assets, "Raleway-Regular.ttf"));
        }

        return typefaceCache.get(name);
    }

    public static Typeface loadDefaultTypeface(Context context) {
        return loadTypeface(context, "lato");
    }

    public static Typeface loadLatoBoldTypeface(Context context) {
        return loadTypeface(context, "lato-bold");
    }

    public static Typeface loadRalewayTypeface(Context context) {
        return loadTypeface(context, "raleway");
    }

    /**
     * Only the exact four-letter text "null" becomes a real null. Every other value, including an
     * actual null, is returned unchanged.
     */
    public static String nullifyNullString(String value) {
        if("null".equals(value)) {
            value = null;
        }

        return value;
    }

    /**
     * Input in the "yyyy-MM-dd HH:mm:ss" form is read as GMT because the suffix is added. The
     * returned Calendar holds that instant in the device's default zone.
     */
    public static synchronized Calendar parseTimestamp(String timestamp) {
        String withZone = String.format(Locale.US, "%sGMT", timestamp);
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = timestampFormat.parse(withZone);
            calendar.setTime(date);
        } catch (ParseException e) {
            // Unparseable input yields null rather than an exception, so callers must check the
            // result.
            return null;
        }

        return calendar;
    }
}
