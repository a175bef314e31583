package com.example.wenshen.bean;

/**
 * Reply of api/user/switch: code and msg only.
 */
public class Qiehuajson {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
