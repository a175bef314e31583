package com.example.wenshen.bean;

/**
 * One customer row with the settled money and time (seconds). addkehu is kept by the app only
 * and never sent.
 */
public class KehulistData {

    private int id;
    private String name;
    private String mobile;
    private String avatar;
    private String remark;
    private String sum_settle_money;
    private int sum_time_long;
    private int addkehu;

    public int getId() {
        return id;
    }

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

    public String getSum_settle_money() {
        return sum_settle_money;
    }

    public int getSum_time_long() {
        return sum_time_long;
    }

    public void setAddkehu(int addkehu) {
        this.addkehu = addkehu;
    }

    public int getAddkehu() {
        return addkehu;
    }
}
