/*
 * Filled through setters only. Icon and count are ints that default to 0 and title defaults to
 * null, so an unset count reads as 0.
 */
package com.obvovik.dabai.bean2;

/**
 * A drawer menu row: icon, title and a count.
 */
public class ResultBean {

    private int icon;
    private String title;
    private int count;

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }
}
