/*
 * Holds one record made of an id, a device_id, a version both as text (ver) and as a long number
 * (ver_num), a remark, a file string, create, update and delete time strings, and a nested
 * ZuixinDevice. Every field has a setter and getter that store and return the value unchanged,
 * with no validation.
 */
package com.example.wenshen.bean;

public class ZuixinData {

    private int id;
    /**
     * Set independently of device, so nothing here keeps this id equal to the one inside the
     * nested object.
     */
    private int device_id;
    private String ver;
    /**
     * A long rather than an int, so values beyond the int range fit. It is not derived from ver,
     * and the two can disagree.
     */
    private long ver_num;
    private String remark;
    private String file;
    /**
     * Timestamps stay as strings. Any of them, including delete_time, stays null until set.
     */
    private String create_time;
    private String update_time;
    private String delete_time;
    private ZuixinDevice device;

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

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public void setDevice(ZuixinDevice device) {
        this.device = device;
    }

    public ZuixinDevice getDevice() {
        return device;
    }

}
