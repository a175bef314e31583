/*
 * Minimal list adapter that inflates dingdanitem for each row and binds no item data into it. Its
 * only behavior is to forward taps on the row's phone text to OnDeviceClickListener with the row
 * position. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.KehulistData;

import java.util.List;

public class DingdanAdapter extends BaseAdapter {

    private List list;

    public DingdanAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public KehulistData getItem(int position) {
        // Throws ClassCastException if an element is not a KehulistData.
        return (KehulistData) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.dingdanitem, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            // The phone text is the only child looked up, once per inflated row.
            holder.phoneview = convertView.findViewById(R.id.dingdanphone_item);

        }
        // Replaced on every bind so a recycled row reports its current position; the tap is
        // dropped while no listener is set.
        holder.phoneview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDadianhua(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView phoneview;
    }

    private OnDeviceClickListener mListener;
    public void setOnDeviceClickListener(final OnDeviceClickListener listener) {
        mListener = listener;
    }

    public interface OnDeviceClickListener {
        void onDadianhua(int position);
    }
}
