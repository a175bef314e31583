/*
 * Holds two int counts, service_ing and service_ok. Both start at 0 and change only through their
 * setters.
 */
package com.example.wenshen.bean;

public class KeExtend {

    private int service_ing;
    private int service_ok;

    public void setService_ing(int service_ing) {
        this.service_ing = service_ing;
    }

    public int getService_ing() {
        return service_ing;
    }

    public void setService_ok(int service_ok) {
        this.service_ok = service_ok;
    }

    public int getService_ok() {
        return service_ok;
    }
}
