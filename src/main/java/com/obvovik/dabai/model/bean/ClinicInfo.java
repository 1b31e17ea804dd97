/*
 * Holds the nested detail of a Clinic: text tags, a notice string and the Category list, each set
 * and read as a plain property with no checks.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;
import java.util.List;

public class ClinicInfo implements Serializable {
    private List<String> tags;
    private String notice;
    /**
     * Each Category in turn carries its own Option and ServiceItem lists, so this is the top of a
     * two-level tree.
     */
    private List<Category> categories;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

}
