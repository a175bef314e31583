package com.example.wenshen.bean;

/**
 * Reply of api/index/index; data holds the device catalogue, the user's devices and the last one.
 */
public class HomejsonData {

    private int code;
    private String msg;
    private HomeData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public HomeData getData() {
        return data;
    }
}
