package com.example.wenshen.bean;

/**
 * Reply of api/login/register: code and msg only.
 */
public class RegisterData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
