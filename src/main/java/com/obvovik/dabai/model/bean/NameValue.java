/*
 * Holds one pair of strings and exposes it under two sets of names.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;

/**
 * An opening period: name = start time, value = end time.
 */
public class NameValue implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * getStartTime and getEndTime return the same fields as getName and getValue. Nothing checks
     * that the start comes before the end.
     */
    public String getStartTime() {
        return name;
    }

    public String getEndTime() {
        return value;
    }
}
