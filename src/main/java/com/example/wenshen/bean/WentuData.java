/*
 * Holds one page of WentuList items together with a total count, the page number, the page size
 * and a WentuExtend object, all exposed through plain setters and getters. Nothing in the class
 * ties count to the size of lists.
 */
package com.example.wenshen.bean;

import java.util.List;

public class WentuData {

    /**
     * Stored by reference, so changes the caller makes to the list later show up through getLists.
     */
    private List<WentuList> lists;
    /**
     * Separate from lists.size(): whatever value is set is kept, and it stays 0 until set.
     */
    private int count;
    private int page_no;
    private int page_size;
    /**
     * May be null until setExtend is called, since no default is assigned.
     */
    private WentuExtend extend;

    public void setLists(List<WentuList> lists) {
        this.lists = lists;
    }

    public List<WentuList> getLists() {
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

    public void setExtend(WentuExtend extend) {
        this.extend = extend;
    }

    public WentuExtend getExtend() {
        return extend;
    }

}
