/*
 * Holds the template id, form id and title of one biz form, each null until its setter is called.
 */
package com.obvovik.dabai.bean2;

import java.io.Serializable;

public class LeanCloudChatDataExtraBizFormBean implements Serializable {

    /**
     * Fixed at 1 so that standard Java serialization accepts earlier serialized forms; changing it
     * makes those forms fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String bizFormTemplateId;
    private String bizFormId;
    private String bizFormTitle;

    public void setBizFormTemplateId(String bizFormTemplateId) {
        this.bizFormTemplateId = bizFormTemplateId;
    }

    public String getBizFormId() {
        return bizFormId;
    }

    public void setBizFormId(String bizFormId) {
        this.bizFormId = bizFormId;
    }

    public void setBizFormTitle(String bizFormTitle) {
        this.bizFormTitle = bizFormTitle;
    }

    /** The form type is its template id: "1" coffee, "2" taxi. */
    public String getType() {
        return bizFormTemplateId;
    }

    public String getBizFormTitle() {
        return bizFormTitle;
    }
}
