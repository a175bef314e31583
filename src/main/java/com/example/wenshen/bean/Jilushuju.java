/*
 * Read-only use record filled from the parsed reply; there are no setters.
 */
package com.example.wenshen.bean;

/**
 * One use record of a device; timelong counts seconds.
 */
public class Jilushuju {

    private String name;
    private String image;
    /**
     * A value of 90 is a minute and a half.
     */
    private int timelong;
    private int avg_power;
    /**
     * Kept as text, not parsed into a date.
     */
    private String create_time;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getTimelong() {
        return timelong;
    }

    public int getAvg_power() {
        return avg_power;
    }

    public String getCreate_time() {
        return create_time;
    }
}
