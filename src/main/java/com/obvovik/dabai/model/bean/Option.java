/*
 * Holds one choice listed by a Category as three strings: an id, a code and a label, each set
 * directly with no checks or defaults.
 */
package com.obvovik.dabai.model.bean;

import java.io.Serializable;

public class Option implements Serializable {
    private String id;
    private String code;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
