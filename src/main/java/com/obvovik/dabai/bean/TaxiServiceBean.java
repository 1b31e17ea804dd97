/*
 * Holds the service options for a taxi order under one name. Each ServiceItem holds a code, a
 * title and tags, and createItem returns a blank item for the caller to fill and add to items.
 */
package com.obvovik.dabai.bean;

import java.util.ArrayList;
import java.util.List;

public class TaxiServiceBean {
    private String name;
    /**
     * Starts empty rather than null; setItems replaces it with the caller's own list, which may be
     * null.
     */
    private List<ServiceItem> items = new ArrayList<ServiceItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceItem> getItems() {
        return items;
    }

    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }

    public ServiceItem createItem() {
        return new ServiceItem();
    }

    public static class ServiceItem {
        private String code;
        private String title;
        /**
         * Has no default, so getTags returns null until setTags runs.
         */
        private List<String> tags;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

    }
}
