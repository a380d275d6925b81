/*
 * Labels a Calendar time relative to now. A time in a zone other than the default gets a full date
 * with zone name; otherwise the distance in local days picks yesterday, today, tomorrow or a full
 * date. Past times less than a day old also get an elapsed suffix.
 */
package com.pelbelia.UI.format;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EEE. MMMM d 'at' h:mmaa", Locale.US);
    private static final SimpleDateFormat zonedDateTimeFormat = new SimpleDateFormat("EEE. MMMM d 'at' h:mmaa zzz", Locale.US);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mmaa", Locale.US);

    public TimeFormatter() {
    }

    public static String relativeTime(Calendar cal, boolean capitalized) {
        Date date = cal.getTime();
        Calendar now = Calendar.getInstance();
        long timeDiff = now.getTimeInMillis() - cal.getTimeInMillis();

        String label;
        if (!cal.getTimeZone().equals(now.getTimeZone())) {
            TimeZone displayTimeZone = cal.getTimeZone();
            // Sets the zone on the shared static formatter, where it stays until the next call
            // takes this branch.
            zonedDateTimeFormat.setTimeZone(displayTimeZone);
            label = zonedDateTimeFormat.format(date);
        } else {
            // Compares whole local days, so Dec 31 seen on Jan 1 is yesterday.
            int dayDiff = (int) (localDay(cal) - localDay(now));
            // dateTimeFormat and timeFormat keep the default zone, which in this branch equals
            // cal's zone, so they need no setTimeZone.
            switch (dayDiff) {
                case -1:
                    label = String.format(Locale.US, "%cesterday at %s", capitalized ? 'Y' : 'y', timeFormat.format(date));
                    break;
                case 0:
                    label = String.format(Locale.US, "%coday at %s", capitalized ? 'T' : 't', timeFormat.format(date));
                    break;
                case 1:
                    label = String.format(Locale.US, "%comorrow at %s", capitalized ? 'T' : 't', timeFormat.format(date));
                    break;
                default:
                    label = dateTimeFormat.format(date);
                    break;
            }
        }

        String relativeLabel = null;
        if (timeDiff < 0) {
            // times in the future get no "ago" suffix
        } else if (timeDiff < 60000) {
            relativeLabel = "<1m";
        } else if (timeDiff < 60 * 60 * 1000) {
            // Integer division rounds down: 150000 ms gives "2m".
            relativeLabel = String.format(Locale.US, "%sm", timeDiff / (60 * 1000));
        } else if (timeDiff < 60 * 60 * 24 * 1000) {
            // For example 5400000 ms, 90 minutes, gives "1h"; a day or more gets no suffix.
            relativeLabel = String.format(Locale.US, "%sh", timeDiff / (60 * 60 * 1000));
        }

        return TextUtils.isEmpty(relativeLabel) ? label : String.format(Locale.US, "%s (%s ago)", label, relativeLabel);
    }

    private static long localDay(Calendar cal) {
        // Shifts UTC millis by the zone and DST offsets, then floorDiv counts whole days so times
        // before 1970 round down too; 23:30 UTC in a UTC+2 zone lands on the next day.
        return Math.floorDiv(cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET), 24L * 60 * 60 * 1000);
    }

}
