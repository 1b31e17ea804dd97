/*
 * Holds a customer's account record as strings: id, name, contact details, credentials, flags and
 * timestamps. Most fields have only setters, and reads go through alias getters. getUserId,
 * getUserAccount and getChannelId all return the customer id, getNickname returns the name and
 * getPhoneNumber returns the mobile. saveCustomerId and saveMobile write the same fields as
 * setCustomerId and setMobile.
 */
package com.obvovik.dabai.bean2;

import java.io.Serializable;

public class CustomerBean implements Serializable {

    /**
     * Kept at 1 so serialized customers read back against this class. If fields change while this
     * stays the same, older data can still load, with some fields left null.
     */
    private static final long serialVersionUID = 1L;

    private String customerId;
    private String name;
    private String origin;
    private String address;
    private String industry;
    private String rating;
    private String createAt;
    private String updateAt;
    /**
     * isDeleted and isLocked are strings, not booleans, so each holds whatever text was set.
     */
    private String isDeleted;
    private String isLocked;
    private String deleteRoleId;
    private String deleteAt;
    private String mobile;
    private String phone;
    private String password;
    private String idcard;
    private String remarks;
    private String type;
    private String invitationCode;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public void setDeleteRoleId(String deleteRoleId) {
        this.deleteRoleId = deleteRoleId;
    }

    public void setDeleteAt(String deleteAt) {
        this.deleteAt = deleteAt;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    // The screens read the customer id and the name under these names.
    public String getUserId() {
        return customerId;
    }

    /**
     * Returns the customer id, not the mobile or the name, so it always matches getUserId.
     */
    public String getUserAccount() {
        return customerId;
    }

    /** The push channel is the customer id. */
    public String getChannelId() {
        return customerId;
    }

    /**
     * Reads the name field, which only setName fills.
     */
    public String getNickname() {
        return name;
    }

    public String getPhoneNumber() {
        return mobile;
    }

    /**
     * Writes the same field as setCustomerId, so the later of the two calls wins.
     */
    public void saveCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void saveMobile(String mobile) {
        this.mobile = mobile;
    }
}
