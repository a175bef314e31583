package com.example.wenshen.bean;

/**
 * Reply of api/login/account; data holds the logged-in user and the token.
 */
public class LogoinData {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }
}
