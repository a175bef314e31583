package com.example.wenshen.bean;

/**
 * Reply of the calls that return no payload (profile, customer and booking edits, feedback, team
 * application): code and msg only.
 */
public class Pubjson {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
