/*
 * Holds one line of a SubmitRequest: a name, a code, a quantity and a description, plus the
 * ServiceItem chosen for it and the chosen option texts.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

public class OrderItem implements Serializable {
    private String name;
    private String code;
    /**
     * An int that is 0 until set; nothing here rejects a zero or negative count.
     */
    private int quantity;
    private String description;
    /**
     * Held by reference, so later changes to that ServiceItem show through this item too.
     */
    private ServiceItem service;
    /**
     * Option texts as plain strings, kept apart from the Option objects that a Category lists.
     */
    private List<String> options;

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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ServiceItem getService() {
        return service;
    }

    public void setService(ServiceItem service) {
        this.service = service;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

}
