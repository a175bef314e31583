package com.example.wenshen.bean;

/**
 * One article row; device_version_id is above 0 when the article offers a firmware update.
 */
public class FaxianList {

    private int id;
    private String title;
    private String desc;
    private String image;
    private int device_version_id;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public int getDevice_version_id() {
        return device_version_id;
    }
}
