/*
 * Holds one spec of a Category, with fields as the class javadoc maps them, plus its price.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;

/**
 * A food spec: name = id, code = desc.
 */
public class ServiceItem implements Serializable {
    private String name;
    private String code;
    /**
     * The price is text, so any arithmetic on it must parse it first, and a null or malformed
     * value is stored as given.
     */
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
