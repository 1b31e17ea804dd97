/*
 * Holds one day and its TimeRange list, and turns the ranges into slot strings for a picker.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DaySchedule implements Serializable {
    private String date;
    private List<TimeRange> timeRanges;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeRanges(List<TimeRange> timeRanges) {
        this.timeRanges = timeRanges;
    }

    /** A fresh list of the day's slots, "start-end" each. */
    public List<String> buildTimeSlots() {
        List<String> slots = new ArrayList<String>();
        // A null range list yields an empty list rather than null, so callers can iterate without
        // a check.
        if (timeRanges != null) {
            for (TimeRange range : timeRanges) {
                // For example, start "10:00" and end "10:30" give "10:00-10:30". A null start or
                // end is concatenated as the text "null".
                slots.add(range.getStart() + "-" + range.getEnd());
            }
        }
        return slots;
    }
}
