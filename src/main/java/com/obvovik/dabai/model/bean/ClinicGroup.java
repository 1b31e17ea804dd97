/*
 * Pairs a title with one ClinicList. getData is a second name for getClinicList and returns the
 * same object, so a change made through either getter shows through the other.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;

public class ClinicGroup implements Serializable {
    private String title;
    private ClinicList clinicList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ClinicList getClinicList() {
        return clinicList;
    }

    public void setClinicList(ClinicList clinicList) {
        this.clinicList = clinicList;
    }

    public ClinicList getData() {
        return clinicList;
    }
}
