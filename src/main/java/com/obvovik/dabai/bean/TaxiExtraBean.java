/*
 * Carries one status string, which getStatus and getExtraValue both return.
 */
package com.obvovik.dabai.bean;

public class TaxiExtraBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtraValue() {
        return status;
    }
}
