/*
 * Wraps a list of addresses that stays null until setAddresses is called.
 */
package com.obvovik.dabai.bean;

import java.util.List;

public class TaxiAddressListBean {
    private List<Addresses> addresses;

    public List<Addresses> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Addresses> addresses) {
        this.addresses = addresses;
    }

}
