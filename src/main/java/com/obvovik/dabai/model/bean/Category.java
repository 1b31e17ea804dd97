/*
 * Holds one category of a ClinicInfo: a name, a code, and two lists, one of Option entries and one
 * of ServiceItem entries, each set and read as a plain property.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    private String name;
    private String code;
    /**
     * The list is stored and returned by reference with no copy, so a caller that changes the
     * returned list changes this category.
     */
    private List<Option> options;
    private List<ServiceItem> services;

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

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public List<ServiceItem> getServices() {
        return services;
    }

    public void setServices(List<ServiceItem> services) {
        this.services = services;
    }

}
