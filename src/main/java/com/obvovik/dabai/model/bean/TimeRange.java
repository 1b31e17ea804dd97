/*
 * Holds one start string and one end string, which DaySchedule.buildTimeSlots joins as
 * "start-end". Nothing checks their format or their order.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;

public class TimeRange implements Serializable {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

}
