package com.example.wenshen.bean;

import java.util.List;

/**
 * One device type of the catalogue with its devices.
 */
public class ShebeiData {

    private String typename;
    private List<Devices> devices;

    public String getTypename() {
        return typename;
    }

    public List<Devices> getDevices() {
        return devices;
    }
}
