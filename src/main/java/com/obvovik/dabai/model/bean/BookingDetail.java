/*
 * Serializable bean holding one form's fields: flags that default to false, strings that stay null
 * until set, and nested objects and lists of the app's own types. Every accessor reads or writes
 * its field directly, and nothing is validated, copied or derived. The one exception is that the
 * biz-form id shares its field with payTime. Java serialization writes the whole object graph, so
 * every non-null nested value and list must be serializable too.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coffee form as its screen saves it and the chat card shows it. The screen stores the form id in payTime.
 */
public class BookingDetail implements Serializable {
    /**
     * This flag and the two below default to false on a new instance.
     */
    private boolean checked;
    private boolean ready;
    private boolean paid;
    private String idCard;
    private String gender;
    private String age;
    private String remark;
    private String code;
    private String createTime;
    private String status;
    private String name;
    private String orderNo;
    /**
     * Also the biz-form id: setPayTime and setBizFormId write this one field, so the later call
     * wins. Calling setPayTime("p") after setBizFormId("f") makes getBizFormId return "p".
     */
    private String payTime;
    private String phone;
    private DateLabel dateLabel;
    /**
     * The list is stored by reference, so later changes to the caller's list show here.
     */
    private List<OrderItem> items;
    private Clinic clinic;
    private List<DaySchedule> schedules;
    /**
     * An AppointmentItem, which is Serializable, so it is written out with this bean.
     */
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    /**
     * Returns payTime; there is no separate id field.
     */
    public String getBizFormId() {
        return payTime;
    }

    public void setBizFormId(String bizFormId) {
        this.payTime = bizFormId;
    }
}
