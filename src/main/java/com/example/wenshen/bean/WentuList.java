package com.example.wenshen.bean;

/**
 * One image of the image library.
 */
public class WentuList {

    private String img;

    public String getImg() {
        return img;
    }
}
