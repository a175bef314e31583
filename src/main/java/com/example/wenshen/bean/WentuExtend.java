/*
 * Wraps a single list of ImageTypeList items behind a setter and getter.
 */
package com.example.wenshen.bean;

import java.util.List;

public class WentuExtend {

    /**
     * The field reuses its element type's name, which Java allows because fields and types live in
     * separate namespaces.
     */
    private List<ImageTypeList> ImageTypeList;

    public void setImageTypeList(List<ImageTypeList> ImageTypeList) {
        this.ImageTypeList = ImageTypeList;
    }

    public List<ImageTypeList> getImageTypeList() {
        return ImageTypeList;
    }

}
