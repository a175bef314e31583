package com.example.wenshen.bean;

/**
 * Reply of api/version/detail; data holds one firmware version.
 */
public class ShenjixiangJson {

    private int code;
    private String msg;
    private Shenjishuju data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Shenjishuju getData() {
        return data;
    }
}
