package com.example.wenshen.bean;

/**
 * An uploaded file; uri is its absolute address.
 */
public class UpimageData {

    private String uri;

    public String getUri() {
        return uri;
    }
}
