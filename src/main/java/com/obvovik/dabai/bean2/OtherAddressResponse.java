package com.obvovik.dabai.bean2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * customer/info.json: status = customer_id, msg = mobile, total = name, page = address,
 * pageSize = phone, pages = idcard, addressList = other_address_list.
 */
public class OtherAddressResponse {

    private String status;
    private String msg;
    private String total;
    private String page;
    private String pageSize;
    private String pages;
    private List<OtherAddress> addressList = new ArrayList<OtherAddress>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public List<OtherAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<OtherAddress> addressList) {
        this.addressList = addressList;
    }

    public OtherAddress createAddress() {
        return new OtherAddress();
    }

    /** One of the customer's other addresses; handed to ModifyAddressActivity in an Intent. */
    public static class OtherAddress implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String address;
        private String phone;
        private String idcard;

        public String getAddressId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }
    }
}
