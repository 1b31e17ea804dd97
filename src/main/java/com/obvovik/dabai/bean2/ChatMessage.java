/*
 * Represents one row of the chat list: a ChatItemType plus a single payload chosen by the
 * constructor used. Each constructor sets the type and only one payload field, so every other
 * payload getter returns null for that row, and getType tells which getter holds data. The type
 * cannot change after construction; only the coffee order can be replaced, through setCoffeeOrder.
 */
package com.obvovik.dabai.bean2;

import com.obvovik.dabai.bean.TaxiOrderBean;
import com.obvovik.dabai.model.bean.BookingDetail;

/**
 * One row of the chat list: its type and the one thing it shows (a text, a time, an order, a
 * pay, a coffee or taxi form, a common-card order).
 */
public class ChatMessage {

    /**
     * Any constructor accepts any of these values with its payload, so pairing a type with the
     * right payload is up to the caller.
     */
    public enum ChatItemType {INPUT, OUTPUT, TIME, ACTION_ORDER, ACTION_PAY, ACCTION_BIZ_FROM_TAXI, ACCTION_BIZ_FROM_COFFEE, ACCTION_BIZ_FROM_PAY_NEW}

    private ChatItemType type;
    private String text;
    private LeanCloudChatDataExtraOrderBean extraOrder;
    private LeanCloudChatDataExtraPayBean extraPay;
    private String pingPlusHandleBack;
    private BookingDetail coffeeOrder;
    private TaxiOrderBean taxiOrder;
    private LeanCloudChatDataExtraCommonCardOrderBean commonCardOrder;

    /** A time row. */
    public ChatMessage(String time, ChatItemType type) {
        // Differs from the (type, text) constructor only in argument order; both store the string
        // in text, which getText returns.
        this.type = type;
        this.text = time;
    }

    public ChatMessage(ChatItemType type, String text) {
        this.type = type;
        this.text = text;
    }

    public ChatMessage(ChatItemType type, LeanCloudChatDataExtraOrderBean extraOrder) {
        this.type = type;
        this.extraOrder = extraOrder;
    }

    /**
     * The only row with two payloads: the pay bean and the extra string are stored together. They
     * are read back through getExtraPay or getPayBean, and getPingPlusHandleBack.
     */
    public ChatMessage(ChatItemType type, LeanCloudChatDataExtraPayBean extraPay, String pingPlusHandleBack) {
        this.type = type;
        this.extraPay = extraPay;
        this.pingPlusHandleBack = pingPlusHandleBack;
    }

    public ChatMessage(ChatItemType type, BookingDetail coffeeOrder) {
        this.type = type;
        this.coffeeOrder = coffeeOrder;
    }

    public ChatMessage(ChatItemType type, TaxiOrderBean taxiOrder) {
        this.type = type;
        this.taxiOrder = taxiOrder;
    }

    public ChatMessage(ChatItemType type, LeanCloudChatDataExtraCommonCardOrderBean commonCardOrder) {
        this.type = type;
        this.commonCardOrder = commonCardOrder;
    }

    public ChatItemType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public LeanCloudChatDataExtraOrderBean getExtraOrder() {
        return extraOrder;
    }

    public LeanCloudChatDataExtraOrderBean getOrderBean() {
        return extraOrder;
    }

    public LeanCloudChatDataExtraPayBean getExtraPay() {
        return extraPay;
    }

    public LeanCloudChatDataExtraPayBean getPayBean() {
        return extraPay;
    }

    public String getPingPlusHandleBack() {
        return pingPlusHandleBack;
    }

    public BookingDetail getCoffeeOrder() {
        return coffeeOrder;
    }

    /**
     * Same object as getCoffeeOrder; setCoffeeOrder changes what both return.
     */
    public BookingDetail getBizForm() {
        return coffeeOrder;
    }

    public void setCoffeeOrder(BookingDetail coffeeOrder) {
        this.coffeeOrder = coffeeOrder;
    }

    public TaxiOrderBean getTaxiOrder() {
        return taxiOrder;
    }

    public TaxiOrderBean getTaxiBizForm() {
        return taxiOrder;
    }

    public LeanCloudChatDataExtraCommonCardOrderBean getCommonCardOrder() {
        return commonCardOrder;
    }
}
