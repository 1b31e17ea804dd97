/*
 * Holds one payment record from a chat message as strings: its id, order id, pay serial id, title,
 * amount, creator, customer, chat, type, status, payment type, comment, and creation, task and
 * finish times. It is Serializable. Several values can be read under a second name: getPayId
 * returns the same id as getId, getOrderNo the order id, getTaskTime the task time and
 * getCreateTime the creation time.
 */
package com.obvovik.dabai.bean2;

import java.io.Serializable;

public class LeanCloudChatDataExtraPayBean implements Serializable {

    /**
     * Fixed at 1; changing it stops payments serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String orderId;
    private String paySnId;
    private String title;
    private String amount;
    private String createUserId;
    private String customerId;
    private String chatId;
    private String type;
    private String status;
    private String createAt;
    private String taskAt;
    private String finishAt;
    private String comment;
    private String paymentType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * orderId is separate from id: getOrderId and getOrderNo both return orderId, while getId and
     * getPayId both return id.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaySnId(String paySnId) {
        this.paySnId = paySnId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stored as a string and never parsed, so its format is whatever the sender supplied.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getTaskAt() {
        return taskAt;
    }

    public void setTaskAt(String taskAt) {
        this.taskAt = taskAt;
    }

    public void setFinishAt(String finishAt) {
        this.finishAt = finishAt;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /** The pay id queried with order status type "2". */
    public String getPayId() {
        return id;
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
