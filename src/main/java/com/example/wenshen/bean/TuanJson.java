package com.example.wenshen.bean;

/**
 * Reply of api/user/teamorder; data holds one page of the team's orders.
 */
public class TuanJson {

    private int code;
    private String msg;
    private TuanData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public TuanData getData() {
        return data;
    }
}
