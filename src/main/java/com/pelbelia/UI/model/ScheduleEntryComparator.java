/*
 * Orders schedule entries by day index, then hour, then minute, returning the first nonzero
 * difference. For example, Mon 7:30 against Mon 7:05 gives 25.
 */
package com.pelbelia.UI.model;

import java.util.Comparator;

final class ScheduleEntryComparator
 implements Comparator {
    public int compareEntries(ScheduleEntry left, ScheduleEntry right) {
        if (left.day - right.day == 0) {
            if (left.hour - right.hour == 0) {
                return left.minute - right.minute;
            } else {
                return left.hour - right.hour;
            }
        } else {
            return left.day - right.day;
        }
    }

    @Override
    public int compare(Object left, Object right) {
        return compareEntries((ScheduleEntry)left, (ScheduleEntry)right);
    }
}
