package com.example.wenshen.bean;

/**
 * Reply of api/customer/index; data holds the three counters.
 */
public class guanjson {

    private int code;
    private String msg;
    private guanlidata data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public guanlidata getData() {
        return data;
    }
}
