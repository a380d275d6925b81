package com.pelbelia.UI.model;

import com.pelbelia.UI.AppUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A day of the week and start time at which a schedule becomes active.
 */
public class ScheduleEntry {
    /**
     * Pads to at least two digits: 5 becomes "05".
     */
    public static final DecimalFormat TWO_DIGITS = new DecimalFormat("00");
    /**
     * Index 0 is Monday, matching DAY_NAMES and dayIndexOf. Schedule.daysLabel sizes its day flags
     * from this array.
     */
    public static final String[] DAY_ABBREVIATIONS = new String[] {
        "Mon",
        "Tue",
        "Wed",
        "Thu",
        "Fri",
        "Sat",
        "Sun"
    };
    public static final String[] DAY_NAMES = new String[] {
            "monday",
            "tuesday",
            "wednesday",
            "thursday",
            "friday",
            "saturday",
            "sunday"
    };
    /**
     * Global switch read by formatTime for every entry and summary.
     */
    public static boolean use24Hour = false;

    public static Comparator ORDER = new ScheduleEntryComparator();

    public long id;
    public int day;
    public int hour;
    public int minute;

    public ScheduleEntry() {
        hour = 0;
        minute = 0;
    }

    /**
     * Gets the index of the day of a given Calendar date instance.
     *
     * @param date The value to translate into a day index.
     * @return 0 = Monday...6 Sunday of the Calendar date.
     */
    public static int dayIndexOf(Calendar date) {
        // Calendar numbers Sunday as 1 through Saturday as 7. Subtracting 2 makes Monday 0, and
        // Sunday's -1 wraps to 6.
        int znIndex = date.get(Calendar.DAY_OF_WEEK) - 2;
        return ((znIndex >= 0)? znIndex: znIndex + 7);
    }

    public static ScheduleEntry parse(JSONObject json) {
        ScheduleEntry time = null;
        if (json != null) {
            time = new ScheduleEntry();
            time.id = json.optLong("id");
            // An unknown or missing day name matches nothing, so day keeps its default of 0,
            // Monday.
            String dayText = AppUtils.nullifyNullString(json.optString("day"));
            for (int cntr = 0; (cntr < DAY_NAMES.length); cntr++) {
                if (DAY_NAMES[cntr].equals(dayText)) {
                    time.day = cntr;
                    break;
                }
            }
            String timeText = AppUtils.nullifyNullString(json.optString("start_time"));
            try {
                // "7:05" gives hour 7 and minute 5, and any seconds piece is ignored. If the
                // minute piece is missing, the parsed hour is kept and minute stays 0. A null text
                // throws and is caught.
                String[] pieces = timeText.split(":");
                time.hour = Integer.parseInt(pieces[0]);
                time.minute = Integer.parseInt(pieces[1]);
            }
            catch (Exception ex) {
                // Fields that couldn't be parsed keep their defaults.
            }
        }
        return time;
    }

    public static String formatTime(int hour, int minute) {
        if (use24Hour) {
            return String.format(Locale.US, "%s:%s", TWO_DIGITS.format(hour), TWO_DIGITS.format(minute));
        } else {
            // In 12-hour form, 0:00 gives "12 AM", 12:30 gives "12:30 PM" and 13:00 gives "1 PM".
            // With use24Hour set, 7:05 gives "07:05".
            if (hour > 11) {
                if (minute == 0) {
                    return String.format(Locale.US, "%d PM", (hour != 12? hour - 12: 12));
                } else {
                    return String.format(Locale.US, "%d:%s PM", (hour != 12 ? hour - 12 : 12), TWO_DIGITS.format(minute));
                }
            } else {
                if (minute == 0) {
                    return String.format(Locale.US, "%d AM", (hour != 0? hour: 12));
                } else {
                    return String.format(Locale.US, "%d:%s AM", (hour != 0? hour: 12), TWO_DIGITS.format(minute));
                }
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("day", DAY_NAMES[day]);
            // The hour is written unpadded and the minute padded, so 7:05 becomes "7:05", which
            // parse reads back.
            json.put("start_time", String.format(Locale.US, "%d:%s", hour, TWO_DIGITS.format(minute)));
        }
        catch (JSONException ex) {
            // Really shouldn't happen.
        }
        return json;
    }

    public void copyFrom(ScheduleEntry other) {
        id = other.id;
        day = other.day;
        hour = other.hour;
        minute = other.minute;
    }

    @Override
    public String toString() {
        return String.format("%s %s", DAY_ABBREVIATIONS[day], formatTime(hour, minute));
    }
}
