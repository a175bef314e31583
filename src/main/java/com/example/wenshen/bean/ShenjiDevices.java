package com.example.wenshen.bean;

/**
 * The device a firmware version belongs to.
 */
public class ShenjiDevices {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
