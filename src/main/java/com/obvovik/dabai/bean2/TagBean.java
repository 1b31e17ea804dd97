package com.obvovik.dabai.bean2;

public class TagBean {

    private String tagId;
    private String tagName;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /** BIZ.FORM.UPDATE: the tag id is the biz form id, the tag name its status. */
    public String getBizFormId() {
        return tagId;
    }

    public String getJson() {
        return tagName;
    }
}
