package com.example.wenshen.bean;

/**
 * One catalogue device; user_id is above 0 when the user owns it.
 */
public class Devices {

    private int id;
    private String name;
    private String image;
    private int user_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getUser_id() {
        return user_id;
    }
}
