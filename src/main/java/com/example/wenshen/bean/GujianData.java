/*
 * Holds one record with a version label, a numeric version, a remark and a file string tied to a
 * device_id. It also keeps create, update and delete times as Strings. Every field is private and
 * changes only through its setter, which stores the value without checks.
 */
package com.example.wenshen.bean;

public class GujianData {

    private int id;
    private int device_id;
    /**
     * Nothing here keeps ver and ver_num in step, so setting one leaves the other unchanged.
     * ver_num is an int here, while Shenjishuju holds a long of the same name.
     */
    private String ver;
    private int ver_num;
    private String remark;
    private String file;
    private String create_time;
    private String update_time;
    private String delete_time;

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

    public void setVer_num(int ver_num) {
        this.ver_num = ver_num;
    }

    public int getVer_num() {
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
}
