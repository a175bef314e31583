package com.example.wenshen.bean;

/**
 * Reply of api/customer/detail; data holds one customer.
 */
public class KehuxiangData {

    private int code;
    private String msg;
    private XiangData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public XiangData getData() {
        return data;
    }
}
