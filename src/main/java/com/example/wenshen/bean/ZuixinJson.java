package com.example.wenshen.bean;

/**
 * Reply of api/version/last; data holds the newest firmware version, null when there is none.
 */
public class ZuixinJson {

    private int code;
    private String msg;
    private ZuixinData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZuixinData getData() {
        return data;
    }
}
