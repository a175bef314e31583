/*
 * Pairs a FastBle BleDevice with a boolean flag and three strings, lanyaming, imagurl and shename,
 * each set on its own.
 */
package com.example.wenshen.bean;

import com.clj.fastble.data.BleDevice;

public class LanyaData {
    /**
     * These fields have no access modifier, so classes in this package can write them directly and
     * skip the setters. iscoonect starts as false, and this class never derives it from the
     * BleDevice.
     */
    BleDevice bleDevice;
    boolean iscoonect;
    String lanyaming;
    String imagurl;
    String shename;

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public boolean isIscoonect() {
        return iscoonect;
    }

    public void setIscoonect(boolean iscoonect) {
        this.iscoonect = iscoonect;
    }

    public void setLanyaming(String lanyaming) {
        this.lanyaming = lanyaming;
    }

    public String getLanyaming() {
        return lanyaming;
    }

    public void setImagurl(String imagurl) {
        this.imagurl = imagurl;
    }

    public String getImagurl() {
        return imagurl;
    }

    public void setShename(String shename) {
        this.shename = shename;
    }

    public String getShename() {
        return shename;
    }
}
