/*
 * Holds one user record much like ChenyuanData, with private fields behind get/set pairs that
 * store values unchecked. It has no login_ip, login_time, create_time or update_time fields. It
 * keeps up_user_id and join_time as Strings rather than numbers, so copying into ChenyuanData
 * needs a conversion, for example Long.parseLong(getJoin_time()). That call throws
 * NumberFormatException for a null or non-numeric value.
 */
package com.example.wenshen.bean;

/**
 * The implicit no-argument constructor leaves ints at 0 and Strings at null until setters run.
 */
public class Laobandata {

    private int id;
    private String sn;
    private String avatar;
    private String real_name;
    private String nickname;
    /**
     * is_team, is_disable and is_new_user are ints, so every int value is accepted and nothing
     * limits them to 0 and 1.
     */
    private int is_team;
    private String teamname;
    private String account;
    private String password;
    private String mobile;
    private int mobile_pre;
    private String sex;
    private int channel;
    private int is_disable;
    private int is_new_user;
    /**
     * user_money and total_recharge_amount are Strings, so arithmetic needs parsing first, and a
     * bad value fails only at that parse.
     */
    private String user_money;
    private String total_recharge_amount;
    private String delete_time;
    private String admin_id;
    /**
     * up_user_id is a String here but an int in ChenyuanData, so "12" and 12 only compare equal
     * after converting one of them.
     */
    private String up_user_id;
    private String join_time;
    /**
     * symbol is declared last here, and its accessors are last as well.
     */
    private String symbol;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setIs_team(int is_team) {
        this.is_team = is_team;
    }

    public int getIs_team() {
        return is_team;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile_pre(int mobile_pre) {
        this.mobile_pre = mobile_pre;
    }

    public int getMobile_pre() {
        return mobile_pre;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setIs_disable(int is_disable) {
        this.is_disable = is_disable;
    }

    public int getIs_disable() {
        return is_disable;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setTotal_recharge_amount(String total_recharge_amount) {
        this.total_recharge_amount = total_recharge_amount;
    }

    public String getTotal_recharge_amount() {
        return total_recharge_amount;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setUp_user_id(String up_user_id) {
        this.up_user_id = up_user_id;
    }

    public String getUp_user_id() {
        return up_user_id;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
