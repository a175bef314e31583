package com.example.wenshen.bean;

/**
 * Reply of api/version/checkupdate; data holds the newer version, null when there is none.
 */
public class GujianJson {

    private int code;
    private String msg;
    private GujianData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GujianData getData() {
        return data;
    }
}
