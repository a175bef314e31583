package com.example.wenshen.bean;

/**
 * Reply of api/version/lists; data holds one page of firmware versions.
 */
public class ShejijsonData {

    private int code;
    private String msg;
    private ShenjiData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ShenjiData getData() {
        return data;
    }
}
