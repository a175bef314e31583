/*
 * Holds one record with sn, image, nickname and name strings, four money amounts as Strings, and
 * two int counts, time_long and times. All fields are private and set one by one, with no checks
 * and no values derived from others.
 */
package com.example.wenshen.bean;

/**
 * The implicit no-argument constructor leaves ints at 0 and Strings at null until setters run.
 */
public class Tuanlist {

    private String sn;
    private String image;
    private String nickname;
    private String name;
    /**
     * single_price, once_price, total_money and pre_money are Strings, so arithmetic needs parsing
     * first. Nothing here derives one amount from another.
     */
    private String single_price;
    private String once_price;
    private String create_time;
    private String total_money;
    /**
     * time_long and times are separate ints that default to 0, and setting one does not change the
     * other.
     */
    private int time_long;
    private String pre_money;
    private int times;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setOnce_price(String once_price) {
        this.once_price = once_price;
    }

    public String getOnce_price() {
        return once_price;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTime_long(int time_long) {
        this.time_long = time_long;
    }

    public int getTime_long() {
        return time_long;
    }

    public void setPre_money(String pre_money) {
        this.pre_money = pre_money;
    }

    public String getPre_money() {
        return pre_money;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getTimes() {
        return times;
    }
}
