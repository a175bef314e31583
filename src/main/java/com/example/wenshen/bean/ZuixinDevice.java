package com.example.wenshen.bean;

/**
 * The device of the newest firmware version.
 */
public class ZuixinDevice {

    private String name;

    public String getName() {
        return name;
    }
}
