/*
 * Holds a customer's own details plus a list of further addresses, each an OtherAddress with id,
 * name, address, phone and idcard. The outer object is not Serializable but the nested
 * OtherAddress is, so a single address can be written out on its own while the whole response
 * cannot. createAddress returns a new, unattached OtherAddress; it does not add it to addressList,
 * so the caller must add it.
 */
package com.obvovik.dabai.bean2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * customer/info.json: the customer and the other_address_list.
 */
public class OtherAddressResponse {

    private String customerId;
    private String mobile;
    private String name;
    private String address;
    private String phone;
    private String idcard;
    /**
     * Starts empty, so getAddressList never returns null unless setAddressList is given null;
     * setAddressList replaces the list object.
     */
    private List<OtherAddress> addressList = new ArrayList<OtherAddress>();

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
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

        /**
         * Fixed at 1; changing it makes addresses serialized earlier fail to deserialize.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String address;
        private String phone;
        private String idcard;

        /**
         * Reads id under the name getAddressId and pairs with setId; the class has no getId.
         */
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
