package com.example.wenshen.bean;

import java.util.List;

/**
 * One page of the team's orders, read as page, count and list.
 */
public class TuanData {

    private int page;
    private int count;
    private List<Tuanlist> list;

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }

    public List<Tuanlist> getList() {
        return list;
    }
}
