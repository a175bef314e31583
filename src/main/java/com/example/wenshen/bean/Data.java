package com.example.wenshen.bean;

/**
 * The logged-in user as api/login/account returns it, with the token the later requests send.
 */
public class Data {

    private String sn;
    private String nickname;
    private String mobile;
    private String avatar;
    private String token;
    private int is_team;

    public String getSn() {
        return sn;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public int getIs_team() {
        return is_team;
    }
}
