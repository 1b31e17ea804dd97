/*
 * Holds one chat message record as plain string fields plus a nested data bean. A parser writes
 * each field through the setters, and this class gives read access only to the sender, the
 * timestamp and the data bean.
 */
package com.obvovik.dabai.bean2;

/**
 * One message of the LeanCloud message log; the parser fills data in place.
 */
public class LeanCloudChatBean {

    private String msgId;
    private String convId;
    private String from;
    private String timestamp;
    private String isRoom;
    private String fromIp;
    private String to;
    /**
     * Created with the object, so getData never returns null unless setData is later given null;
     * setData replaces the bean rather than copying into it.
     */
    private LeanCloudChatDataBean data = new LeanCloudChatDataBean();

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setIsRoom(String isRoom) {
        this.isRoom = isRoom;
    }

    public void setFromIp(String fromIp) {
        this.fromIp = fromIp;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public LeanCloudChatDataBean getData() {
        return data;
    }

    public void setData(LeanCloudChatDataBean data) {
        this.data = data;
    }
}
