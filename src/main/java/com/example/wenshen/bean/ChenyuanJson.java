package com.example.wenshen.bean;

import java.util.List;

/**
 * Reply of api/user/teamuser; data lists the team members.
 */
public class ChenyuanJson {

    private int code;
    private String msg;
    private List<ChenyuanData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ChenyuanData> getData() {
        return data;
    }
}
