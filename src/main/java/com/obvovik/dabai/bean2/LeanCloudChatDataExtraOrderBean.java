/*
 * Holds one order from a chat message as strings, with a record id, a separate order id, a pay
 * serial id, status, title, amount, task time, and creation and update times. It is Serializable.
 * Its order id, task time and creation time can each be read under a second name, and for the
 * creation time that name is the only reader.
 */
package com.obvovik.dabai.bean2;

import java.io.Serializable;

public class LeanCloudChatDataExtraOrderBean implements Serializable {

    /**
     * Fixed at 1; changing it stops orders serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String orderId;
    private String paySnId;
    private String status;
    private String title;
    private String amount;
    private String taskAt;
    private String comment;
    private String createAt;
    private String updateAt;
    private String updateIgnoreColumns;

    /**
     * Returns id, which is kept apart from orderId; getOrderNo returns orderId, not this value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaySnId(String paySnId) {
        this.paySnId = paySnId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTaskAt() {
        return taskAt;
    }

    public void setTaskAt(String taskAt) {
        this.taskAt = taskAt;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUpdateIgnoreColumns(String updateIgnoreColumns) {
        this.updateIgnoreColumns = updateIgnoreColumns;
    }

    // The chat adapters read these values under other names.
    public String getOrderNo() {
        return orderId;
    }

    public String getTaskTime() {
        return taskAt;
    }

    /**
     * The only reader of createAt, because the class has no getCreateAt.
     */
    public String getCreateTime() {
        return createAt;
    }
}
