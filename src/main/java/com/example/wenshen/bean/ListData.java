/*
 * Booking row filled from the parsed reply; is_show is the only value with a setter, so it is the
 * one the app changes afterwards.
 */
package com.example.wenshen.bean;

/**
 * One booking row; time_long counts minutes and times is the customer's visit number.
 */
public class ListData {

    private int id;
    private String name;
    private String avatar;
    private String date;
    private String start_time;
    private String end_time;
    /**
     * A number of minutes, so 90 is an hour and a half, while start_time and end_time stay as
     * text.
     */
    private int time_long;
    private int times;
    private int is_show;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDate() {
        return date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getTime_long() {
        return time_long;
    }

    public int getTimes() {
        return times;
    }

    /**
     * Overwrites the parsed value in this object only.
     */
    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getIs_show() {
        return is_show;
    }
}
