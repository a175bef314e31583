/*
 * Pairs an image URL string with an int ischoose. Both fields are public, so code may use them
 * directly or through the get/set pairs.
 */
package com.example.wenshen.bean;

public class Tupianshuju {
    public String imageURl;
    public int ischoose;

    public String getImageURl() {
        return imageURl;
    }

    public void setImageURl(String imageURl) {
        this.imageURl = imageURl;
    }

    public int getIschoose() {
        return ischoose;
    }

    public void setIschoose(int ischoose) {
        this.ischoose = ischoose;
    }
}
