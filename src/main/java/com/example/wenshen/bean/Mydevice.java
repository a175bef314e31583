/*
 * Describes one device entry: ids, mac, name, type, images, model and star, plus isconnect,
 * chooseindex and shifouconnect. All fields are public, so code can bypass the get/set pairs,
 * which add no checks.
 */
package com.example.wenshen.bean;

/**
 * There is no equals or hashCode override, so List.contains, indexOf and remove match Mydevice
 * objects by identity. Two entries with the same mac are still distinct.
 */
public class Mydevice {

    /**
     * id, did and device_id are three separate ints. Nothing here relates them, and each defaults
     * to 0.
     */
    public int id;
    public int did;
    public int device_id;
    public String mac;
    public String name;
    public int type;
    public String image;
    public String model;
    public int star;
    public String brand_image;
    public String model_image;
    /**
     * isconnect (boolean) and shifouconnect (int) are independent fields, so setting one leaves
     * the other unchanged.
     */
    public boolean isconnect;
    /**
     * chooseindex is a plain int defaulting to 0, with no range enforced by its setter.
     */
    public int chooseindex;
    public int shifouconnect;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public boolean isIsconnect() {
        return isconnect;
    }

    public void setIsconnect(boolean isconnect) {
        this.isconnect = isconnect;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStar() {
        return star;
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }

    public String getBrand_image() {
        return brand_image;
    }

    public void setModel_image(String model_image) {
        this.model_image = model_image;
    }

    public String getModel_image() {
        return model_image;
    }

    public void setChooseindex(int chooseindex) {
        this.chooseindex = chooseindex;
    }

    public int getChooseindex() {
        return chooseindex;
    }

    public void setShifouconnect(int shifouconnect) {
        this.shifouconnect = shifouconnect;
    }

    public int getShifouconnect() {
        return shifouconnect;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getDid() {
        return did;
    }
}
