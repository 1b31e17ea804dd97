/*
 * Holds one current address plus a list of addresses. The list starts empty rather than null,
 * though setAddressList can replace it with null. createAddress returns a new, empty Addresses
 * that is not stored here.
 */
package com.obvovik.dabai.bean;

import java.util.ArrayList;
import java.util.List;

public class TaxiAddressBean {
    private Addresses address;
    private List<Addresses> addressList = new ArrayList<Addresses>();

    public Addresses getAddress() {
        return address;
    }

    public void setAddress(Addresses address) {
        this.address = address;
    }

    public List<Addresses> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Addresses> addressList) {
        this.addressList = addressList;
    }

    public Addresses createAddress() {
        return new Addresses();
    }
}
