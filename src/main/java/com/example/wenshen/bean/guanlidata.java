/*
 * Holds three int counters for customers, orders and bookings. Each starts at 0 and is read and
 * written only through its getter and setter.
 */
package com.example.wenshen.bean;

public class guanlidata {
    private int customer_cou;
    private int order_cou;
    private int booking_cou;

    public void setCustomer_cou(int customer_cou) {
        this.customer_cou = customer_cou;
    }

    public int getCustomer_cou() {
        return customer_cou;
    }

    public void setOrder_cou(int order_cou) {
        this.order_cou = order_cou;
    }

    public int getOrder_cou() {
        return order_cou;
    }

    public void setBooking_cou(int booking_cou) {
        this.booking_cou = booking_cou;
    }

    public int getBooking_cou() {
        return booking_cou;
    }

}
