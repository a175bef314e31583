/*
 * Plain holder the app fills for its own tiles and booking cards. Avatar, name, the isaddtianjia
 * flag and numuberindex have both setters and getters. Date, start_time, end_time and
 * shifoutianjia have only getters in this class, so on an instance built here they read as null
 * and false.
 */
package com.example.wenshen.bean;

/**
 * One tile or booking card of the app's own lists; never sent or received.
 */
public class Mybooking {

    private String avatar;
    private String name;
    private String date;
    private String start_time;
    private String end_time;
    private boolean shifoutianjia;
    private boolean isaddtianjia;
    private int numuberindex;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public boolean isShifoutianjia() {
        return shifoutianjia;
    }

    public void setIsaddtianjia(boolean isaddtianjia) {
        this.isaddtianjia = isaddtianjia;
    }

    public boolean isIsaddtianjia() {
        return isaddtianjia;
    }

    /**
     * numuberindex starts at 0, so a card that was never given an index reads as index 0.
     */
    public void setNumuberindex(int numuberindex) {
        this.numuberindex = numuberindex;
    }

    public int getNumuberindex() {
        return numuberindex;
    }
}
