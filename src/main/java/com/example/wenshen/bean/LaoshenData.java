package com.example.wenshen.bean;

/**
 * One pending application to join the team; id is the application's id.
 */
public class LaoshenData {

    private int id;
    private String nickname;
    private String avatar;
    private String create_time;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_time() {
        return create_time;
    }
}
