/*
 * Holds a head string and a content string, each null until its setter is called, with no link
 * between them.
 */
package com.obvovik.dabai.bean2;

public class ValueBean {

    private String head;
    private String content;

    public void setHead(String head) {
        this.head = head;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead() {
        return head;
    }
}
