/*
 * Lists Mydevice entries in rows of the wodesheitem layout. Each row shows three images loaded
 * with ImageLoader from the device, brand and model image addresses, over a background that marks
 * whether the device is connected. getView rebinds each recycled or new row from the entry at its
 * position. A tap on the row sends that position to the listener given to
 * setOnDeviceClickListener; taps are dropped while no listener is set.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.wenshen.R;
import com.example.wenshen.bean.Mydevice;
import com.example.wenshen.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WodesheAdapter extends BaseAdapter {
    private OnDeviceClickListener mListener;
    /**
     * Held by reference and read on every getCount and getView call. Elements must be Mydevice
     * objects, or the cast in getView throws ClassCastException.
     */
    private List list;

    public WodesheAdapter(List list) {
        this.list = list;
    }

    static class ViewHolder {
        RelativeLayout beirelayout;
        ImageView mode_img;
        ImageView pingpaiimg;
        ImageView shebeiimg;
    }

    public int getCount() {
        return this.list.size();
    }

    public Mydevice getItem(int position) {
        return (Mydevice) this.list.get(position);
    }

    /**
     * Returns 0 for every row, so the id gives no per-row identity.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(viewGroup.getContext(), R.layout.wodesheitem, null);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);
        }
        Mydevice mydevice = (Mydevice) this.list.get(position);
        // Looked up on each bind, so recycled rows always refer to their own current views.
        viewHolder.shebeiimg = view.findViewById(R.id.shebeiimg);
        viewHolder.pingpaiimg = view.findViewById(R.id.pingpaiimg);
        viewHolder.beirelayout = view.findViewById(R.id.mybeijinglayout);
        viewHolder.mode_img = view.findViewById(R.id.mode_img);
        // Only the value 1 selects the yixuanbei background, and 0 or any other value, e.g. 2,
        // gets weixuanbei. Both branches set a background, so a recycled row never keeps its
        // earlier item's look.
        if (mydevice.getShifouconnect() == 1) {
            viewHolder.beirelayout.setBackground(CommonUtil.getDrawable(R.drawable.yixuanbei));
        } else {
            viewHolder.beirelayout.setBackground(CommonUtil.getDrawable(R.drawable.weixuanbei));
        }
        // Three independent asynchronous loads that may finish in any order, each filling its own
        // ImageView.
        ImageLoader.getInstance().displayImage(mydevice.getImage(), viewHolder.shebeiimg);
        ImageLoader.getInstance().displayImage(mydevice.getBrand_image(), viewHolder.pingpaiimg);
        ImageLoader.getInstance().displayImage(mydevice.getModel_image(), viewHolder.mode_img);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onxiangqing(position);
                }
            }
        });
        return view;
    }

    /**
     * Replaces any earlier listener; passing null stops row taps from being reported.
     */
    public void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        this.mListener = onDeviceClickListener;
    }

    public interface OnDeviceClickListener {
        void onxiangqing(int position);
    }
}
