/*
 * Feeds a ListView with application rows, each showing a nickname, an application date and an
 * avatar, plus three tappable areas. getView reuses a recycled row through its ViewHolder tag or
 * inflates a new one, fills the views from the item at that position and attaches fresh click
 * handlers. Each handler forwards the row position to a single OnDeviceClickListener if one is
 * set. removeItem edits the caller's list directly and then asks the ListView to redraw.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.LaoshenData;
import com.example.wenshen.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LaoshenAdapter extends BaseAdapter {

    /**
     * Raw list expected to hold LaoshenData items; getItem and getView cast each element and throw
     * ClassCastException for any other type.
     */
    private List list;
    private ViewHolder holder;
    private OnDeviceClickListener mListener;


    public LaoshenAdapter(List list) {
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
    public LaoshenData getItem(int position) {
        return (LaoshenData) list.get(position);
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
            convertView = View.inflate(parent.getContext(), R.layout.laoshenitem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }

        // Views are looked up on every call, including recycled rows, so the holder always refers
        // to the current convertView.
        holder.nicknametx = convertView.findViewById(R.id.kehunick_item);
        holder.beizhutx = convertView.findViewById(R.id.kehubeizhu_item);
        holder.imageView = convertView.findViewById(R.id.kehuimage_item);
        holder.tongyilayout = convertView.findViewById(R.id.tongyilayout);
        holder.jujuelayout = convertView.findViewById(R.id.jujuelayout);
        holder.dadianlayout = convertView.findViewById(R.id.dadianlayout);
        //通过position获取对应下标的对象
        LaoshenData data = (LaoshenData) list.get(position);
        //通过获取的对象元素设置上面控件的数据
        holder.nicknametx.setText(data.getNickname());
        // The raw create_time value is passed through CommonUtil.prseriqicode before display; what
        // format it returns is decided there.
        holder.beizhutx.setText("申请日期:" + CommonUtil.prseriqicode(data.getCreate_time()));
        ImageLoader.getInstance().displayImage(data.getAvatar(), holder.imageView);

        // Handlers are replaced on every bind and capture this call's position; the listener is
        // read at tap time, so a listener set later still receives taps.
        holder.tongyilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ontongyi(position);
                }
            }
        });

        holder.jujuelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onjujue(position);
                }
            }
        });

        holder.dadianlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDadianhua(position);
                }
            }
        });


        return convertView;
    }

    /**
     * Each method receives the row position as captured at that row's last bind, which matches the
     * list again after removeItem's redraw.
     */
    public interface OnDeviceClickListener {

        void ontongyi(int position);

        void onjujue(int position);

        void onDadianhua(int position);
    }

    /**
     * Passing null is allowed; taps are then ignored by the null checks in getView.
     */
    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.mListener = listener;
    }

    //相当于java对象
    static class ViewHolder {
        public TextView nicknametx, beizhutx;
        public ImageView imageView;
        public RelativeLayout tongyilayout, jujuelayout, dadianlayout;

    }
}
