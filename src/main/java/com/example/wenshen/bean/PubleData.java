package com.example.wenshen.bean;

/**
 * Reply of api/upload/image; data holds the stored file's address.
 */
public class PubleData {

    private int code;
    private String msg;
    private UpimageData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UpimageData getData() {
        return data;
    }
}
