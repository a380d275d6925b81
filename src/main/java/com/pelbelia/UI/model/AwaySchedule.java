/*
 * Holds one recurring away window, made of start and end clock times and a seven-slot day mask
 * indexed Sunday = 0 to Saturday = 6, and converts it to and from JSON. parse reads the "H:MM"
 * time strings and the per-day booleans. toJson writes them back under the same keys but leaves
 * out id. describeDays, getStartTime and getEndTime turn the fields into display text, and the
 * static use24Hour flag, shared by every instance, picks the clock style that formatTime uses.
 */
package com.pelbelia.UI.model;

import com.pelbelia.UI.AppUtils;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AwaySchedule {
    /**
     * Pads minutes to two digits, e.g. 5 becomes "05"; shared by toJson and formatTime.
     */
    public static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * A single global switch read by formatTime, so changing it changes the displayed times of
     * every schedule at once.
     */
    public static boolean use24Hour = false;

    public long id;
    public boolean enabled;
    /**
     * Together with the three fields below, these defaults give a full-day window from 0:00 to
     * 23:59, and they stay in place whenever parse cannot read a time.
     */
    public int startHour = 0;
    public int startMinute = 0;
    public int endHour = 23;
    public int endMinute = 59;
    /**
     * Index order matches DAY_NAMES and DAY_ABBREVIATIONS; toJson and parse read indexes 0 to 6,
     * so the array needs at least seven entries.
     */
    public boolean[] days = new boolean[7];

    public AwaySchedule(){}

    public AwaySchedule(long id, boolean enabled, int startHour, int startMinute, int endHour, int endMinute, boolean[] days) {
        this.id = id;
        this.enabled = enabled;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        // The caller's array is stored by reference, so later changes to it show up in this
        // schedule.
        this.days = days;
    }

    /**
     * JSON keys for each day, in the same index order as days.
     */
    private static final String[] DAY_NAMES = {
            "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"
    };
    private static final String[] DAY_ABBREVIATIONS = {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
    };

    /**
     * The hour is written unpadded and the minute padded, e.g. hour 7 and minute 5 give "7:05".
     * Locale.US keeps the digits ASCII.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", enabled);

            String formattedStart = String.format(Locale.US, "%d:%s", startHour, twoDigitFormat.format(startMinute));
            json.put("local_start_time", formattedStart);

            String formattedEnd = String.format(Locale.US, "%d:%s", endHour, twoDigitFormat.format(endMinute));
            json.put("local_end_time", formattedEnd);

            for (int i = 0; i < 7; i++) {
                json.put(DAY_NAMES[i], days[i]);
            }
        } catch (JSONException e) {
            // should never happen
        }
        return json;
    }

    /**
     * Returns null only for null input; a key that is missing leaves id at 0, enabled false and
     * every day false, through the opt* fallbacks.
     */
    public static AwaySchedule parse(JSONObject json) {
        if (json == null)
            return null;

        AwaySchedule schedule = new AwaySchedule();
        schedule.id = json.optLong("id");
        schedule.enabled = json.optBoolean("enabled");

        String startTimeString = AppUtils.nullifyNullString(json.optString("local_start_time"));
        // Any failure, such as a null string, a missing colon or a non-number, is swallowed field
        // by field: "8" sets startHour to 8 and then throws on start[1], so startMinute keeps its
        // default 0.
        try {
            String[] start = startTimeString.split(":");
            schedule.startHour = Integer.parseInt(start[0]);
            schedule.startMinute = Integer.parseInt(start[1]);
        } catch (Exception e) {
        }

        String endTimeString = AppUtils.nullifyNullString(json.optString("local_end_time"));
        try {
            String[] end = endTimeString.split(":");
            schedule.endHour = Integer.parseInt(end[0]);
            schedule.endMinute = Integer.parseInt(end[1]);
        } catch (Exception e) {
        }

        for (int i = 0; i < 7; i++) {
            schedule.days[i] = json.optBoolean(DAY_NAMES[i]);
        }

        return schedule;
    }

    /**
     * Named patterns are checked first: Sunday and Saturday with no weekday gives "Every Weekend",
     * and Monday to Friday alone gives "Every Weekday".
     */
    public String describeDays() {
        if (days[0] && days[6]) {
            // check for all days
            if (days[1] && days[2] && days[3] && days[4] && days[5])
                return "Every Day";

            // check for weekends
            if (!days[1] && !days[2] && !days[3] && !days[4] && !days[5])
                return "Every Weekend";
        } else if (!days[0] && days[1] && days[2] && days[3] && days[4] && days[5] && !days[6]) {
            // check for weekdays
            return "Every Weekday";
        }

        // Any other mix is listed in day order, e.g. Monday and Wednesday build "Every Mon, Wed,
        // ".
        StringBuilder builder = new StringBuilder("Every ");
        for (int i=0; i<days.length; i++) {
            if(days[i]) {
                builder.append(DAY_ABBREVIATIONS[i]);
                builder.append(", ");
            }
        }

        String result = builder.toString();
        // With no day set, only the prefix is left.
        if ("Every ".equals(result))
            return "No Days Selected";

        // Drops the trailing ", " left by the last appended day.
        return result.substring(0, result.length() - 2);
    }

    /**
     * In 12-hour mode a zero minute is left out: 0:00 gives "12 AM", 12:30 gives "12:30 PM" and
     * 13:05 gives "1:05 PM". In 24-hour mode 13:05 gives "13:05".
     */
    private static String formatTime(int hour, int minute) {
        if(use24Hour) {
            return String.format(Locale.US, "%d:%s", hour, twoDigitFormat.format(minute));
        } else if(hour > 11) {
            if(minute == 0) {
                return String.format(Locale.US, "%d PM", hour != 12 ? hour-12 : 12);
            } else {
                return String.format(Locale.US, "%d:%s PM",
                        hour != 12 ? hour-12 : 12, twoDigitFormat.format(minute));
            }
        } else {
            if(minute == 0) {
                return String.format(Locale.US, "%d AM", hour != 0 ? hour : 12);
            } else {
                return String.format(Locale.US, "%d:%s AM",
                        hour != 0 ? hour : 12, twoDigitFormat.format(minute));
            }
        }
    }

    public String getStartTime() {
        return formatTime(startHour, startMinute);
    }

    public String getEndTime() {
        return formatTime(endHour, endMinute);
    }
}
