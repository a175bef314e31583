/*
 * Feeds a ListView with update rows, each showing a device name joined to a localized title
 * string, a remark, a fixed localized line and the device image. getView reuses a recycled row
 * through its ViewHolder tag or inflates a new one, then fills the views from the item at that
 * position. A tap on the row is forwarded with its position to the registered
 * OnDeviceClickListener. removeItem changes the caller's list directly and asks the ListView to
 * redraw.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.Shenjishuju;
import com.example.wenshen.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShenjilistAdapter extends BaseAdapter {

    /**
     * Raw list expected to hold Shenjishuju items; the casts in getItem and getView throw
     * ClassCastException for any other type.
     */
    private List list;
    private ViewHolder holder;
    private OnDeviceClickListener mListener;


    public ShenjilistAdapter(List list) {
        this.list = list;
    }

    /**
     * 获取适配器中元素的个数
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 根据下标获取对应的对象
     */
    @Override
    public Shenjishuju getItem(int position) {
        return (Shenjishuju) list.get(position);
    }

    /**
     * 固定返回0
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 删除项
     *
     * @param position
     */
    public void removeItem(int position) {
        // Positions outside the list are ignored and cause no redraw.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }


    /**
     * 获取视图的方法，该方法由系统调用，因此不用我们去调用，布局文件（listview的item布局文件）的扩展
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            System.out.println("双休");
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.shenjilistitem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }

        // Views are looked up on every call, even for recycled rows, so the holder matches the
        // current convertView.
        holder.remarktext = convertView.findViewById(R.id.shenjiremark_item);
        holder.biaotitext = convertView.findViewById(R.id.shenjibiaoti_item);
        holder.liketext = convertView.findViewById(R.id.shenjilike_item);
        holder.imageView = convertView.findViewById(R.id.kehuimage_item);

        //通过position获取对应下标的对象
        Shenjishuju data = (Shenjishuju) list.get(position);
        //通过获取的对象元素设置上面控件的数据
        holder.biaotitext.setText(data.getDevice().getName() + " " + CommonUtil.getString(R.string.me_xingderuankeshengji));
        holder.remarktext.setText(data.getRemark());
        // This line shows the same localized text on every row, whatever the item holds.
        holder.liketext.setText(CommonUtil.getString(R.string.me_likegengxin));

        ImageLoader.getInstance().displayImage(data.getDevice().getImage(), holder.imageView);

        // A new handler is attached on every bind with this call's position; mListener is checked
        // at tap time, so it can be registered after the list is shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDetail(position);
                }
            }
        });


        return convertView;
    }

    public interface OnDeviceClickListener {

        void yichu(int position);

        void onDetail(int position);

        void onDadianhua(int position);
    }

    /**
     * Null is accepted; row taps are then ignored by the check in getView.
     */
    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.mListener = listener;
    }

    //相当于java对象
    static class ViewHolder {
        public TextView biaotitext, liketext, remarktext;
        public ImageView imageView;

    }
}
