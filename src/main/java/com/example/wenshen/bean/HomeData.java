/*
 * Groups device data as one Mydevice in lastdevice and two lists, mydevice and alldevices. Each is
 * stored by reference with no link kept between them.
 */
package com.example.wenshen.bean;

import java.util.List;

public class HomeData {

    /**
     * Mydevice does not override equals, so finding lastdevice in either list with contains()
     * matches only that same object.
     */
    private Mydevice lastdevice;
    private List<Mydevice> mydevice;
    private List<Mydevice> alldevices;

    public void setAlldevices(List<Mydevice> alldevices) {
        this.alldevices = alldevices;
    }

    public List<Mydevice> getAlldevices() {
        return alldevices;
    }

    public void setLastdevice(Mydevice lastdevice) {
        this.lastdevice = lastdevice;
    }

    public Mydevice getLastdevice() {
        return lastdevice;
    }

    public void setMydevice(List<Mydevice> mydevice) {
        this.mydevice = mydevice;
    }

    public List<Mydevice> getMydevice() {
        return mydevice;
    }

}
