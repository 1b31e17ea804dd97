/*
 * Serializable bean for one biz form as a parser fills it. Each of the form's keys goes into a
 * field with an unrelated name, so callers read the status and address id through getStatus and
 * getAddressId, which return title and subtitle. Accessors store and return values directly with
 * no checks.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;

/**
 * A coffee biz form (6624). The parser stores the form's keys under these names: code = id,
 * title = status, subtitle = address_id, detailUrl = task_at, departmentName = coupon_id, doctorName = payment_type, data = suggestion.
 */
public class BookingResult implements Serializable {
    /**
     * All string fields start null and stay null until their setter runs.
     */
    private String code;
    private String message;
    private String orderNo;
    private String createTime;
    private String updateTime;
    private String payUrl;
    private String qrCode;
    /**
     * Read back through getStatus as well as getTitle; both return this one field.
     */
    private String title;
    /**
     * Read back through getAddressId as well as getSubtitle: setSubtitle("12") makes
     * getAddressId() return "12".
     */
    private String subtitle;
    private String detailUrl;
    private String imageUrl;
    private String hospitalName;
    private String departmentName;
    private String doctorName;
    private String date;
    private String timeSlot;
    private String price;
    private String remark;
    /**
     * request and data are written along with this bean when it is serialized, so non-null values
     * of both must be serializable.
     */
    private SubmitRequest request;
    private HomeData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRequest(SubmitRequest request) {
        this.request = request;
    }

    public HomeData getData() {
        return data;
    }

    public void setData(HomeData data) {
        this.data = data;
    }

    /**
     * Alias of getSubtitle; there is no separate address field.
     */
    public String getAddressId() {
        return subtitle;
    }

    /**
     * Alias of getTitle, so setTitle is the only way to set the status.
     */
    public String getStatus() {
        return title;
    }
}
