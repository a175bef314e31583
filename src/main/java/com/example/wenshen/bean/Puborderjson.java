package com.example.wenshen.bean;

/**
 * Reply of api/order/add: code and msg only.
 */
public class Puborderjson {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
