package com.example.wenshen.bean;

import java.util.List;

/**
 * Reply of api/user/joinlist; data lists the pending applications.
 */
public class ShenJson {

    private int code;
    private String msg;
    private List<LaoshenData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<LaoshenData> getData() {
        return data;
    }
}
