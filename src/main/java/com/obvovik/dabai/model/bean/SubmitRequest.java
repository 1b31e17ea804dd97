/*
 * Gathers what a form submits: the patient name, ID card, phone, visit date and remark, plus the
 * OrderItem lines.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

public class SubmitRequest implements Serializable {
    private String patientName;
    private String idCard;
    private String phone;
    private String visitDate;
    private String remark;
    private List<OrderItem> items;

    /**
     * These scalar fields have setters only. Their values leave the object through its serialized
     * form, not through getters.
     */
    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

}
