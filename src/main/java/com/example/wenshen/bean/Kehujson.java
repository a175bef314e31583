package com.example.wenshen.bean;

/**
 * Reply of api/customer/lists; data holds one page of customers.
 */
public class Kehujson {

    private int code;
    private String msg;
    private KehuData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public KehuData getData() {
        return data;
    }
}
