package com.example.wenshen.bean;

/**
 * Reply of api/user/center and api/user/info; data holds the user and the money totals.
 */
public class CtenterJson {

    private int code;
    private String msg;
    private CtenterData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CtenterData getData() {
        return data;
    }
}
