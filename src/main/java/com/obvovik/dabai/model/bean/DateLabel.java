/*
 * Stores a day and a slot text, and splits or joins them for display.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;

/**
 * A picked delivery slot: the day (yyyy-MM-dd) and the slot row text, "start-end" as DaySchedule.buildTimeSlots makes it.
 */
public class DateLabel implements Serializable {
    private String date;
    private String text;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return text;
    }

    /**
     * Returns everything before the first '-', e.g. "10:00-10:30" gives "10:00". The text must
     * contain a '-': otherwise indexOf is -1 and substring throws.
     */
    public String getStartTime() {
        return text.substring(0, text.indexOf('-'));
    }

    public String getEndTime() {
        return text.substring(text.indexOf('-') + 1);
    }

    /** The time row's label, e.g. "12-16 10:00-10:30". */
    public String getDisplayText() {
        // substring(5) drops the "yyyy-" prefix, so date must be at least five characters long.
        return date.substring(5) + " " + text;
    }
}
