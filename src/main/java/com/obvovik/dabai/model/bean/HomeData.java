/*
 * Holds the suggestion lists offered to a form, as the class javadoc maps them. Each list is a
 * plain property stored by reference.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A form's suggestion: keywords = payment types, doctors = saved addresses, clinics = shops, appointments = coupons.
 */
public class HomeData implements Serializable {
    /**
     * Kept as plain strings; nothing here restricts them to known payment types.
     */
    private List<String> keywords;
    private List<DoctorProfile> doctors;
    private List<Clinic> clinics;
    private List<AppointmentItem> appointments;

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<DoctorProfile> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<DoctorProfile> doctors) {
        this.doctors = doctors;
    }

    public List<Clinic> getClinics() {
        return clinics;
    }

    public void setClinics(List<Clinic> clinics) {
        this.clinics = clinics;
    }

    public List<AppointmentItem> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<AppointmentItem> appointments) {
        this.appointments = appointments;
    }

    /**
     * Alias of getAppointments that returns the same list, so coupon readers and appointment
     * readers always see the same entries. There is no setCoupons.
     */
    public List<AppointmentItem> getCoupons() {
        return appointments;
    }
}
