package com.example.wenshen.bean;

import java.util.List;

/**
 * Reply of the boss search and of api/user/dealjoin; data is a list of bosses, null when the
 * reply carries none.
 */
public class SoulaobanJson {

    private int code;
    private String msg;
    private List<Laobandata> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Laobandata> getData() {
        return data;
    }
}
