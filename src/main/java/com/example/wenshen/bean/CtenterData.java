/*
 * Read-only profile filled by deserialization; with no setters, its values come only from the
 * parsed reply.
 */
package com.example.wenshen.bean;

/**
 * The user's profile with the settled money of this day, week and month.
 */
public class CtenterData {

    private String account;
    private String nickname;
    private String avatar;
    private String mobile;
    private String sex;
    private String symbol;
    /**
     * Kept as the reply's text, not parsed into a date.
     */
    private String create_time;
    /**
     * Three separate totals exactly as parsed; nothing here sums or converts them, and a field
     * never set keeps Java's default of 0.0.
     */
    private double today_money;
    private double week_money;
    private double month_money;

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCreate_time() {
        return create_time;
    }

    public double getToday_money() {
        return today_money;
    }

    public double getWeek_money() {
        return week_money;
    }

    public double getMonth_money() {
        return month_money;
    }
}
