package com.example.wenshen.bean;

/**
 * Reply of api/order/lists and api/order/settlelists; data holds one page of orders.
 */
public class DingjsonData {

    private int code;
    private String msg;
    private DingData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DingData getData() {
        return data;
    }
}
