// Stand-in for Baidu location's Address (the Baidu location SDK can't be had here): the parts the app reads.
package com.baidu.location;

public class Address {
    public final String address;
    public final String street;

    Address(String address, String street) {
        this.address = address;
        this.street = street;
    }
}
