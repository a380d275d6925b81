/*
 * Orders schedules by name regardless of case, lowercasing with the US locale before a
 * case-insensitive compare. A null name throws.
 */
package com.pelbelia.UI.model;

import java.util.Comparator;
import java.util.Locale;

final class ScheduleNameComparator
 implements Comparator {
    public int compareNames(Schedule left, Schedule right) {
        return String.CASE_INSENSITIVE_ORDER.compare(
                left.name.toLowerCase(Locale.US),
                right.name.toLowerCase(Locale.US));
    }

    @Override
    public int compare(Object left, Object right) {
        return compareNames((Schedule)left, (Schedule)right);
    }
}
