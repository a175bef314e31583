/*
 * Holds one version record: id, device_id, a ver label and ver_num, a remark, a file string and a
 * nested ShenjiDevices reference.
 */
package com.example.wenshen.bean;

public class Shenjishuju {

    private int id;
    private int device_id;
    private String ver;
    /**
     * ver_num is a long here but an int in GujianData, so assigning this value there needs an
     * explicit cast. That cast drops the high bits of any value outside the int range.
     */
    private long ver_num;
    private String remark;
    private String file;
    /**
     * device is stored by reference and stays null until set.
     */
    private ShenjiDevices device;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVer() {
        return ver;
    }

    public void setVer_num(long ver_num) {
        this.ver_num = ver_num;
    }

    public long getVer_num() {
        return ver_num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public void setDevice(ShenjiDevices device) {
        this.device = device;
    }

    public ShenjiDevices getDevice() {
        return device;
    }

}
