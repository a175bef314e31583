package com.example.wenshen.bean;

/**
 * One type of the image library.
 */
public class ImageTypeList {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
