/*
 * Holds two strings that are set separately, with no check linking them, so a reader gets null for
 * whichever setter was not called.
 */
package com.obvovik.dabai.bean2;

/** BIZ.FORM.UPDATE: a biz form id and its new status. */
public class TagBean {

    private String bizFormId;
    private String status;

    public void setBizFormId(String bizFormId) {
        this.bizFormId = bizFormId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBizFormId() {
        return bizFormId;
    }

    public String getStatus() {
        return status;
    }
}
