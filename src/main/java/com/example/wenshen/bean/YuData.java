/*
 * Holds one page of ListData items with a total count, page number, page size and an extend list
 * of strings, through setters and getters. It has the same paging shape as WentuData, but here
 * extend is a string list rather than a nested object.
 */
package com.example.wenshen.bean;

import java.util.List;

public class YuData {

    /**
     * Kept by reference, and null until set.
     */
    private List<ListData> lists;
    /**
     * Not checked against lists.size(), and 0 until set.
     */
    private int count;
    private int page_no;
    private int page_size;
    private List<String> extend;

    public void setLists(List<ListData> lists) {
        this.lists = lists;
    }

    public List<ListData> getLists() {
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

    public void setExtend(List<String> extend) {
        this.extend = extend;
    }

    public List<String> getExtend() {
        return extend;
    }

}
