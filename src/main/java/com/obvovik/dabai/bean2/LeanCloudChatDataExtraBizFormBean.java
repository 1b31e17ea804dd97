package com.obvovik.dabai.bean2;

import java.io.Serializable;

public class LeanCloudChatDataExtraBizFormBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bizFormTemplateId;
    private String bizFormId;
    private String bizFormExtra;

    public void setBizFormTemplateId(String bizFormTemplateId) {
        this.bizFormTemplateId = bizFormTemplateId;
    }

    public String getBizFormId() {
        return bizFormId;
    }

    public void setBizFormId(String bizFormId) {
        this.bizFormId = bizFormId;
    }

    public void setBizFormExtra(String bizFormExtra) {
        this.bizFormExtra = bizFormExtra;
    }

    /** The form type is its template id: "1" coffee, "2" taxi. */
    public String getType() {
        return bizFormTemplateId;
    }

    /** The form title (biz_form_title). */
    public String getPicUrl() {
        return bizFormExtra;
    }
}
