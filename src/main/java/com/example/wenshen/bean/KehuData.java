/*
 * Wraps one page of KehulistData entries with count, page_no and page_size. Here extend is a
 * single KeExtend object, not a list of strings as in the other page wrappers.
 */
package com.example.wenshen.bean;

import java.util.List;

public class KehuData {

    private int count;
    private int page_no;
    private int page_size;
    private KeExtend extend;
    private List<KehulistData> lists;

    /**
     * lists and extend are both stored by reference and stay null until set.
     */
    public void setLists(List<KehulistData> lists) {
        this.lists = lists;
    }

    public List<KehulistData> getLists() {
        return lists;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setExtend(KeExtend extend) {
        this.extend = extend;
    }

    public KeExtend getExtend() {
        return extend;
    }

}
