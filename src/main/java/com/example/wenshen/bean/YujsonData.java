package com.example.wenshen.bean;

/**
 * Reply of api/booking/lists; data holds one page of bookings.
 */
public class YujsonData {

    private int code;
    private String msg;
    private YuData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public YuData getData() {
        return data;
    }
}
