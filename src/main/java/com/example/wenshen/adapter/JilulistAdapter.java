/*
 * Feeds a ListView with record rows from a caller-supplied list. Each row shows a name, a duration
 * formatted as HH:MM:SS, an average-power line, a creation time and an image loaded through
 * Universal Image Loader. The adapter keeps a reference to the caller's list, so removeItem
 * changes that same list and then asks the ListView to redraw. getView either inflates the item
 * layout and tags it with a ViewHolder, or reuses a recycled row through that tag, then fills
 * every view from the item at that position.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.Jilushuju;
import com.example.wenshen.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JilulistAdapter extends BaseAdapter {

    /**
     * Raw list expected to hold Jilushuju items; getItem and getView cast each element, so an
     * element of any other type throws ClassCastException when its row is read.
     */
    private List list;
    /**
     * Scratch slot reassigned at the start of every getView call; it carries nothing from one row
     * to the next.
     */
    private ViewHolder holder;
    private OnDeviceClickListener mListener;


    public JilulistAdapter(List list) {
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
    public Jilushuju getItem(int position) {
        return (Jilushuju) list.get(position);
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
        // Positions outside 0..size-1, such as -1, are ignored and trigger no redraw.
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
            convertView = View.inflate(parent.getContext(), R.layout.jilulistitem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }

        // Views are looked up again on every call, even for a recycled row, so the holder always
        // points into the current convertView.
        holder.phoneview = convertView.findViewById(R.id.kehuphone_item);
        holder.nicknametx = convertView.findViewById(R.id.kehunick_item);
        holder.beizhutx = convertView.findViewById(R.id.kehubeizhu_item);
        holder.imageView = convertView.findViewById(R.id.kehuimage_item);
        holder.kehuyichutx = convertView.findViewById(R.id.kehuyichutx);
        holder.yichuLayout = convertView.findViewById(R.id.kehushanchu_item);

        //通过position获取对应下标的对象
        Jilushuju data = (Jilushuju) list.get(position);

        //服务时长
        int sumtime = data.getTimelong();
        int hour = 0;
        int minute = 0;
        int second = 0;
        //转换小时
        hour = sumtime / 3600;
//转换分钟
        minute = (sumtime - 3600 * hour) / 60;
//转换秒
        second = sumtime % 60;

        String str;

        // Minutes and seconds below 10 get a leading zero, so minute 2 and second 5 become
        // "02:05".
        if ((second >= 0) && (second <= 9)) {
            //00:03
            if ((minute >= 0) && (minute <= 9)) {
                str = "0" + minute + ":" + "0" + second;
            } else {
                str = minute + ":" + "0" + second;
            }
        } else {
            if ((minute >= 0) && (minute <= 9)) {
                str = "0" + minute + ":" + second;
            } else {
                str = minute + ":" + second;
            }
        }

        // Hours are padded the same way, turning "02:05" into "01:02:05"; from 10 hours up no zero
        // is added, so 36000 seconds gives "10:00:00".
        if (hour <= 9) {
            str = "0" + hour + ":" + str;
        } else {
            str = hour + ":" + str;
        }
        //通过获取的对象元素设置上面控件的数据
        holder.nicknametx.setText(data.getName());
        holder.phoneview.setText(str);
        holder.beizhutx.setText(CommonUtil.getString(R.string.me_pingjungonglu) + "：" + data.getAvg_power());
        holder.kehuyichutx.setText(data.getCreate_time());

        // The shared ImageLoader singleton loads the image asynchronously into this row's
        // ImageView.
        ImageLoader.getInstance().displayImage(data.getImage(), holder.imageView);


        return convertView;
    }

    public interface OnDeviceClickListener {

        void yichu(int position);

        void onDetail(int position);

        void onDadianhua(int position);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.mListener = listener;
    }

    //相当于java对象
    static class ViewHolder {
        public TextView nicknametx, fuwutx, shoukuantx, phoneview, beizhutx, kehuyichutx;
        public ImageView imageView;
        public RelativeLayout yichuLayout;

    }
}
