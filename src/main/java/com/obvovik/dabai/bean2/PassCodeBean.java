/*
 * Pairs an id with a code; the one-argument constructor sets only the code, so id stays null until
 * setId is called.
 */
package com.obvovik.dabai.bean2;

public class PassCodeBean {

    private String id;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PassCodeBean() {
    }

    public PassCodeBean(String code) {
        this.code = code;
    }
}
