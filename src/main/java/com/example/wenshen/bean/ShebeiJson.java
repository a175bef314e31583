package com.example.wenshen.bean;

import java.util.List;

/**
 * Reply of api/index/typedevices; data lists the catalogue by device type.
 */
public class ShebeiJson {

    private int code;
    private String msg;
    private List<ShebeiData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ShebeiData> getData() {
        return data;
    }
}
