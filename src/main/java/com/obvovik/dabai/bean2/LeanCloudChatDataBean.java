/*
 * Carries the payload of one chat message: text fields, three lists of order, pay and card-order
 * beans, and single nested objects for the biz form, driver accept, arrival, status update and
 * taxi order. A parser fills it through the setters, and readers use the getters. Several getters
 * read a field under a different name than its setter, so renaming a field means updating both
 * names. The list fields begin empty, while the nested objects and strings begin null, so readers
 * can loop over a list without a null check but must check the objects.
 */
package com.obvovik.dabai.bean2;

import com.obvovik.dabai.bean.TaxiOrderBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of one chat message (history or live). The lists start empty.
 */
public class LeanCloudChatDataBean {

    private String clientId;
    private String content;
    private String aaId;
    private String action;
    /**
     * Starts empty, so getOrders returns an empty list rather than null until setOrderList is
     * called; setOrderList replaces the list object instead of its contents, and a null argument
     * makes getOrders return null.
     */
    private List<LeanCloudChatDataExtraOrderBean> orderList = new ArrayList<LeanCloudChatDataExtraOrderBean>();
    private String pingppHandle;
    private List<LeanCloudChatDataExtraPayBean> payList = new ArrayList<LeanCloudChatDataExtraPayBean>();
    /**
     * Unlike the lists, this and the other nested beans below stay null until a setter gives them
     * a value, so callers of getBizForm, getDriverAccept, getArrive, getBizFormUpdate and
     * getTaxiOrder must check for null.
     */
    private LeanCloudChatDataExtraBizFormBean bizForm;
    private List<LeanCloudChatDataExtraCommonCardOrderBean> commonCardOrderList = new ArrayList<LeanCloudChatDataExtraCommonCardOrderBean>();
    private LeanCloudChatDataExtraBizFormDriverAcceptBean driverAccept;
    private String onBoardBizFormId;
    private LeanCloudChatDataExtraBizFormArriveBean arriveBizForm;
    private String timeoutBizFormId;
    private TagBean bizFormUpdate;
    private String url;
    private TaxiOrderBean taxiOrder;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAaId() {
        return aaId;
    }

    public void setAaId(String aaId) {
        this.aaId = aaId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOrderList(List<LeanCloudChatDataExtraOrderBean> orderList) {
        this.orderList = orderList;
    }

    public void setPingppHandle(String pingppHandle) {
        this.pingppHandle = pingppHandle;
    }

    public void setPayList(List<LeanCloudChatDataExtraPayBean> payList) {
        this.payList = payList;
    }

    public LeanCloudChatDataExtraBizFormBean getBizForm() {
        return bizForm;
    }

    public void setBizForm(LeanCloudChatDataExtraBizFormBean bizForm) {
        this.bizForm = bizForm;
    }

    public void setCommonCardOrderList(List<LeanCloudChatDataExtraCommonCardOrderBean> commonCardOrderList) {
        this.commonCardOrderList = commonCardOrderList;
    }

    public LeanCloudChatDataExtraBizFormDriverAcceptBean getDriverAccept() {
        return driverAccept;
    }

    public void setDriverAccept(LeanCloudChatDataExtraBizFormDriverAcceptBean driverAccept) {
        this.driverAccept = driverAccept;
    }

    public void setOnBoardBizFormId(String onBoardBizFormId) {
        this.onBoardBizFormId = onBoardBizFormId;
    }

    public void setArriveBizForm(LeanCloudChatDataExtraBizFormArriveBean arriveBizForm) {
        this.arriveBizForm = arriveBizForm;
    }

    public void setTimeoutBizFormId(String timeoutBizFormId) {
        this.timeoutBizFormId = timeoutBizFormId;
    }

    public void setBizFormUpdate(TagBean bizFormUpdate) {
        this.bizFormUpdate = bizFormUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TaxiOrderBean getTaxiOrder() {
        return taxiOrder;
    }

    public void setTaxiOrder(TaxiOrderBean taxiOrder) {
        this.taxiOrder = taxiOrder;
    }

    /**
     * Returns clientId, the same value as getClientId, so the sender can be read under either
     * name.
     */
    public String getFrom() {
        return clientId;
    }

    /**
     * Returns the list held in orderList itself, so changes a caller makes to it also change this
     * bean.
     */
    public List<LeanCloudChatDataExtraOrderBean> getOrders() {
        return orderList;
    }

    public List<LeanCloudChatDataExtraPayBean> getPays() {
        return payList;
    }

    public List<LeanCloudChatDataExtraCommonCardOrderBean> getCommonCardOrders() {
        return commonCardOrderList;
    }

    /**
     * Reads pingppHandle, which is written through setPingppHandle.
     */
    public String getPingPlusHandleBack() {
        return pingppHandle;
    }

    /**
     * Reads arriveBizForm, which is written through setArriveBizForm.
     */
    public LeanCloudChatDataExtraBizFormArriveBean getArrive() {
        return arriveBizForm;
    }

    /** BIZFORM.DIDI.ABOARD: the biz form id. */
    public String getOnBoardBizFormId() {
        return onBoardBizFormId;
    }

    /** BIZFORM.DIDI.TIMEOUT: the biz form id. */
    public String getTimeoutBizFormId() {
        return timeoutBizFormId;
    }

    /**
     * Reads the TagBean set by setBizFormUpdate, which holds a biz form id and its status.
     */
    public TagBean getBizFormUpdate() {
        return bizFormUpdate;
    }

    /** URL.OPEN: the url. */
    public String getUrl() {
        return url;
    }
}
