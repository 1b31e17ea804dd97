/*
 * Bundles a list of Clinic entries with a list of DaySchedule entries. The two lists are
 * independent, and nothing in this class links a clinic to a schedule by index.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

public class ClinicList implements Serializable {
    private List<Clinic> clinics;
    private List<DaySchedule> schedules;

    public List<Clinic> getClinics() {
        return clinics;
    }

    public void setClinics(List<Clinic> clinics) {
        this.clinics = clinics;
    }

    public List<DaySchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<DaySchedule> schedules) {
        this.schedules = schedules;
    }
}
