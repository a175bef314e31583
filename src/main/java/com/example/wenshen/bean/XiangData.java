/*
 * Read-only detail of one customer: every field has a getter and none has a setter, so any value a
 * filled instance lacks reads as null for the four strings and as 0 for sex and age.
 */
package com.example.wenshen.bean;

/**
 * One customer in detail; sex is 1 or 2.
 */
public class XiangData {

    private String name;
    private String mobile;
    private String avatar;
    private String remark;
    private int sex;
    private int age;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemark() {
        return remark;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }
}
