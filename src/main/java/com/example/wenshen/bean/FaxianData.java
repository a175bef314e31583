/*
 * Wraps one page of FaxianList entries with count, page_no and page_size. Unlike the sibling page
 * wrappers, it has no extend field.
 */
package com.example.wenshen.bean;

import java.util.List;

public class FaxianData {

    private int count;
    private int page_no;
    private int page_size;
    private List<FaxianList> lists;

    /**
     * The list is stored by reference, not copied, and stays null until set. Nothing checks its
     * size against page_size.
     */
    public void setLists(List<FaxianList> lists) {
        this.lists = lists;
    }

    public List<FaxianList> getLists() {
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
}
