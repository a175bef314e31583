package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.wenshen.view.ItemMenuView;

/**
 * Adapter for rows with a swipe menu. A subclass makes the rows in getItemView and removes its
 * data in onDeleteItem; a recycled row comes back with its menu closed.
 */
public abstract class ItemMenuAdapter extends BaseAdapter {

    public abstract void onDeleteItem(int position);

    public abstract ItemMenuView getItemView(int position, ItemMenuView convertView, ViewGroup parent);

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemMenuView row = (ItemMenuView) convertView;
        if (row != null) {
            row.hideMenu();
        }
        return getItemView(position, row, parent);
    }

    /**
     * Removes the row at once: closes its menu and calls onDeleteItem before returning.
     */
    public void deleteItem(int position, ItemMenuView view) {
        view.hideMenu();
        onDeleteItem(position);
    }
}
