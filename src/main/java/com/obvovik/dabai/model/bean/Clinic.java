/*
 * Holds one shop with its fields as the class javadoc maps them: eleven text fields, a list of
 * NameValue periods and one ClinicInfo that carries the nested tags, notice and categories. It is
 * filled through its setters and read through its getters, with no logic between them. ClinicList
 * and HomeData collect instances of it. No serialVersionUID is declared, so the JVM derives one
 * from the class shape, and adding or renaming a field breaks previously serialized copies.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shop: name = businessmanid, address = name, phone = despeakday, level = bizaddressid, website = phone,
 * email = upamount, fax = freight, postcode = reduction, city = cod, district = remarks, introduction = mustpay,
 * properties = businesstime, info = foodlist.
 */
public class Clinic implements Serializable {
    /**
     * Every text field is kept exactly as set: nothing is parsed, trimmed or checked, and null is
     * allowed.
     */
    private String name;
    private String address;
    private String phone;
    private String level;
    private String website;
    private String email;
    private String fax;
    private String postcode;
    private String city;
    private String district;
    private String introduction;
    /**
     * These pairs are read as start and end times through NameValue.getStartTime and getEndTime.
     * The list keeps the order given and is stored by reference.
     */
    private List<NameValue> properties;
    /**
     * A null info means the tags, notice and categories are all absent, so readers must check it
     * before reaching into them.
     */
    private ClinicInfo info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<NameValue> getProperties() {
        return properties;
    }

    public void setProperties(List<NameValue> properties) {
        this.properties = properties;
    }

    public ClinicInfo getInfo() {
        return info;
    }

    public void setInfo(ClinicInfo info) {
        this.info = info;
    }
}
