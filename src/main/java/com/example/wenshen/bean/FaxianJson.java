package com.example.wenshen.bean;

/**
 * Reply of api/article/lists; data holds one page of articles.
 */
public class FaxianJson {

    private int code;
    private String msg;
    private FaxianData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public FaxianData getData() {
        return data;
    }
}
