package com.example.wenshen.bean;

import java.util.List;

/**
 * Reply of api/article/banner; data lists the banner articles.
 */
public class BannoJson {

    private int code;
    private String msg;
    private List<BannoData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BannoData> getData() {
        return data;
    }
}
