package com.example.wenshen.bean;

/**
 * Reply of api/booking/detail; data holds one booking.
 */
public class YuxiangjsonData {

    private int code;
    private String msg;
    private YuxiangData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public YuxiangData getData() {
        return data;
    }
}
