/*
 * Holds quick-reply lists: getItems and getList return the same list of rows. Each row's strings
 * are written by setContents and read back by that row's getItems.
 */
package com.obvovik.dabai.bean2;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-reply (AA) lists of aa/item.json.
 */
public class AaContent {

    private List<AaInnerContent> items = new ArrayList<AaInnerContent>();

    public List<AaInnerContent> getItems() {
        return items;
    }

    public void setItems(List<AaInnerContent> items) {
        this.items = items;
    }

    public List<AaInnerContent> getList() {
        return items;
    }

    /**
     * Builds a new empty row on every call; the row is not added to items.
     */
    public AaInnerContent getInnerContent() {
        return new AaInnerContent();
    }

    /** One row of a quick-reply list: the head, then its entries. */
    public static class AaInnerContent {

        private List<String> contents;

        public void setContents(List<String> contents) {
            this.contents = contents;
        }

        public List<String> getItems() {
            return contents;
        }
    }
}
