package com.example.wenshen.bean;

/**
 * One banner; id is the article it opens.
 */
public class BannoData {

    private int id;
    private String banner_image;

    public int getId() {
        return id;
    }

    public String getBanner_image() {
        return banner_image;
    }
}
