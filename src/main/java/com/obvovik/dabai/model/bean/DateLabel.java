package com.obvovik.dabai.model.bean;

import java.io.Serializable;

/**
 * A picked delivery slot: the day ("yyyy-MM-dd") and the tapped slot text, as
 * DaySchedule.buildTimeSlots makes it ("HH:mm-HH:mm").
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

    /** The time row's label, e.g. "12-16 10:00-10:30". */
    public String getDisplayText() {
        return date.substring(5) + " " + text;
    }

    /** Start of the slot. */
    public String getShortDate() {
        return text.split("-")[0];
    }

    /** End of the slot. */
    public String getTime() {
        String[] parts = text.split("-");
        return parts[parts.length - 1];
    }
}
