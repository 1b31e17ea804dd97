/*
 * Holds a saved address with its fields as the class javadoc maps them, plus an id, a list of
 * specialty texts and a DaySchedule list. getAddress and getPhone are aliases that return name and
 * hospital. setName and setHospital are therefore the only way to change those two values, and
 * there is no separate storage to keep in sync.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A saved address: name = address, title = lat, department = lon, hospital = phone, introduction = contact name.
 */
public class DoctorProfile implements Serializable {
    /**
     * Kept as text; nothing here checks it for null or uniqueness.
     */
    private String id;
    private String name;
    /**
     * title and department hold coordinates as strings under the mapping above. Nothing parses
     * them, so a malformed value passes through unchanged.
     */
    private String title;
    private String department;
    private String hospital;
    private String introduction;
    private List<String> specialties;
    private List<DaySchedule> schedules;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<String> getSpecialties() {
        return specialties;
    }

    public void setSpecialties(List<String> specialties) {
        this.specialties = specialties;
    }

    public List<DaySchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<DaySchedule> schedules) {
        this.schedules = schedules;
    }

    /**
     * Alias of getName: same field, and it has no setter of its own.
     */
    public String getAddress() {
        return name;
    }

    /**
     * Alias of getHospital: same field, and it has no setter of its own.
     */
    public String getPhone() {
        return hospital;
    }
}
