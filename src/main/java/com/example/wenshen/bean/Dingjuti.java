/*
 * Holds one record of money amounts, timing, image, customer and display fields, plus a boolean
 * flag. Each field is set on its own with no check or derived value. The amounts settle_money,
 * pre_money, total_money, single_price and once_price are Strings, so any sum or comparison needs
 * parsing first.
 */
package com.example.wenshen.bean;

public class Dingjuti {
    private String settle_money;

    public void setSettle_money(String settle_money) {
        this.settle_money = settle_money;
    }

    public String getSettle_money() {
        return settle_money;
    }

    /**
     * The boolean accessor uses the is- prefix, the JavaBeans form for a boolean property named
     * shifoutianjia.
     */
    public void setShifoutianjia(boolean shifoutianjia) {
        this.shifoutianjia = shifoutianjia;
    }

    public boolean isShifoutianjia() {
        return shifoutianjia;
    }

    /**
     * This field has no private modifier, so any class in com.example.wenshen.bean can read or
     * write it directly and bypass the setter. It starts as false.
     */
    boolean shifoutianjia;

    private String create_time;
    private String pre_money;
    private String total_money;
    private String sn;
    /**
     * time_long has no unit recorded here. A value of 0 cannot be told apart from a value that was
     * never set.
     */
    private int time_long;
    private String image;
    private int customer_id;
    private String single_price;
    private String once_price;
    /**
     * is_show is an int, not a boolean, so every int value is accepted.
     */
    private int is_show;
    private String remark;
    private String name;
    private String avatar;

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setPre_money(String pre_money) {
        this.pre_money = pre_money;
    }

    public String getPre_money() {
        return pre_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setTime_long(int time_long) {
        this.time_long = time_long;
    }

    public int getTime_long() {
        return time_long;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getCustomer_id() {
        return customer_id;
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

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
