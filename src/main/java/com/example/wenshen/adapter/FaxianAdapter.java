/*
 * Feeds a ListView with discovery entries, each row showing an item's title, description and
 * image. The image is loaded through the Universal Image Loader singleton. Rows are recycled
 * through a ViewHolder kept in the view tag, and a tap passes the row position to the listener set
 * with setOnDeviceClickListener.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.FaxianData;
import com.example.wenshen.bean.FaxianList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发现
 */
public class FaxianAdapter extends BaseAdapter {
    private List list;
    private FaxianAdapter.OnDeviceClickListener mListener;

    public FaxianAdapter( List list) {
        this.list = list;

    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FaxianData getItem(int position) {
        return (FaxianData) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Taken from the tag of a recycled row, or created and tagged for a freshly inflated one.
        FaxianAdapter.ViewHolder holder = null;
        if (convertView != null){
            holder = (FaxianAdapter.ViewHolder) convertView.getTag();
        }else{
            convertView = View.inflate(parent.getContext(), R.layout.faxian_item, null);
            holder = new FaxianAdapter.ViewHolder();
            convertView.setTag(holder);

        }

        final FaxianList loctionbean = (FaxianList) list.get(position);

        // The views are looked up on every call, so each holder is refilled before it is used.
        holder.titletxt = convertView.findViewById(R.id.wentitletxt);
        holder.remarktxt = convertView.findViewById(R.id.faxianremark);
        holder.wenimg = convertView.findViewById(R.id.wenimg);
        holder.titletxt.setText(loctionbean.getTitle());
        holder.remarktxt.setText(loctionbean.getDesc());
        ImageLoader.getInstance().displayImage(loctionbean.getImage(),holder.wenimg);
        // mListener is read when the row is tapped, not when it is bound, so a listener set after
        // the rows appear still receives their taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDetail(position);

                }
            }

        });

        return convertView;
        }


    static class ViewHolder {

        private TextView titletxt,remarktxt;
        private ImageView wenimg;

    }
    public void setOnDeviceClickListener(FaxianAdapter.OnDeviceClickListener listener) {
        mListener = listener;
    }
    public interface OnDeviceClickListener {
        void onDetail(int position);


    }


}
