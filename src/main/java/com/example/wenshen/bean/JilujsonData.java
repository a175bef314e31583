package com.example.wenshen.bean;

/**
 * Reply of api/use_device_record/lists; data holds one page of use records.
 */
public class JilujsonData {

    private int code;
    private String msg;
    private JiluData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JiluData getData() {
        return data;
    }
}
