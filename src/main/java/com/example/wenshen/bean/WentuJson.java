package com.example.wenshen.bean;

/**
 * Reply of api/images/lists; data holds one page of images and the image types.
 */
public class WentuJson {

    private int code;
    private String msg;
    private WentuData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public WentuData getData() {
        return data;
    }
}
