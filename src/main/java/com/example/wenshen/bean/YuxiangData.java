/*
 * Holds one record: creation and work time strings, two int counters (time_long and times), a
 * name, an avatar string, an int customer value and a remark. All fields start as null or 0 and
 * are exposed through getters, most of them with matching setters.
 */
package com.example.wenshen.bean;

public class YuxiangData {

    /**
     * Kept as raw strings, so no date parsing or format check happens here.
     */
    private String create_time;
    private String work_time;
    /**
     * Kept as plain ints with no unit or range enforced, and 0 until set.
     */
    private int time_long;
    private int times;
    private String name;
    private String avatar;
    private int customer;
    private String remark;

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setTime_long(int time_long) {
        this.time_long = time_long;
    }

    public int getTime_long() {
        return time_long;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getTimes() {
        return times;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public int getCustomer() {
        return customer;
    }

    public String getRemark() {
        return remark;
    }

}
