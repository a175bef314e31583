/*
 * Wraps one page of Jilushuju entries with count, page_no, page_size and a list of strings named
 * extend.
 */
package com.example.wenshen.bean;

import java.util.List;

public class JiluData {

    private int count;
    private int page_no;
    private int page_size;
    private List<String> extend;
    private List<Jilushuju> lists;

    /**
     * Stores the caller's list itself rather than a copy, so later edits to it show through
     * getLists. It is null until set.
     */
    public void setLists(List<Jilushuju> lists) {
        this.lists = lists;
    }

    public List<Jilushuju> getLists() {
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
