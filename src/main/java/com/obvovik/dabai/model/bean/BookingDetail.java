package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coffee order form as its screen saves it (SpCache "biz_form_id_" + form id) and hands it back to the
 * chat (extra "address"). The fields keep the names the screens write them under; each says what it holds.
 */
public class BookingDetail implements Serializable {
    // always true once the form screen saved it
    private boolean checked;
    // a delivery time was picked
    private boolean ready;
    // a saved address was picked
    private boolean paid;
    // the form id
    private String bizFormId;
    // the form title
    private String name;
    // the delivery address
    private String idCard;
    // the contact name
    private String gender;
    // the contact phone
    private String age;
    // the total, "0.00"
    private String phone;
    // the order time stamp
    private String remark;
    // the order remark
    private String status;
    // the form template id
    private String code;
    // the payment type, "1" Alipay or "2" WeChat Pay
    private String orderNo;
    // the order status code
    private String createTime;
    // the picked slot
    private DateLabel dateLabel;
    // the cart
    private List<OrderItem> items;
    // the matched merchant
    private Clinic clinic;
    // the bookable days
    private List<DaySchedule> schedules;
    // the chosen coupon
    private AppointmentItem appointment;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getBizFormId() {
        return bizFormId;
    }

    public void setBizFormId(String bizFormId) {
        this.bizFormId = bizFormId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public DateLabel getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(DateLabel dateLabel) {
        this.dateLabel = dateLabel;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public Clinic getClinic() {
        return clinic;
    }

    public void setClinic(Clinic clinic) {
        this.clinic = clinic;
    }

    public List<DaySchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<DaySchedule> schedules) {
        this.schedules = schedules;
    }

    public AppointmentItem getAppointment() {
        return appointment;
    }

    public void setAppointment(AppointmentItem appointment) {
        this.appointment = appointment;
    }
}
