/*
 * Backs a ListView of settlement rows using the same row layout as the order list. Each Dingjuti
 * entry shows its name, order number, remark, total amount, creation time and a Glide-loaded
 * image. It also shows its duration, formatted as hours, minutes and seconds. The adapter works on
 * the list passed to its constructor, so removeItem changes that caller's list before redrawing.
 */
package com.example.wenshen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.bean.Dingjuti;

import java.util.List;

public class JiesuanlistAdapter extends BaseAdapter {
    private List list;
    private Context context;
    private OnDeviceClickListener mListener;
    /**
     * Shared across getView calls and overwritten on each one.
     */
    private JiesuanlistAdapter.ViewHolder holder;

    public JiesuanlistAdapter(List list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Dingjuti getItem(int position) {
        return (Dingjuti) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Out-of-range positions are ignored; a valid removal shifts later rows up by one.
     */
    public void removeItem(int position) {
        // 确保position在合法范围内
        if (position >= 0 && position < list.size()) {
            // 移除列表中的特定位置数据
            list.remove(position);
            // 通知更新ListView
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            System.out.println("双休");
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.dinglistxinitem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }
        holder.phoneview = convertView.findViewById(R.id.kehuphone_item);
        holder.nicknametx = convertView.findViewById(R.id.kehunick_item);
        holder.shoukuantx = convertView.findViewById(R.id.kehushoukuan_item);
        holder.beizhutx = convertView.findViewById(R.id.kehubeizhu_item);
        holder.imageView = convertView.findViewById(R.id.kehuimage_item);
        holder.fuwutx = convertView.findViewById(R.id.kehushichang_item);
        holder.kehuyichutx = convertView.findViewById(R.id.kehuyichutx);
        // Extra label beside the duration, set to the same fixed text on every row.
        holder.lefttishitxt = convertView.findViewById(R.id.lefttishi);
        Dingjuti loctionbean = (Dingjuti) list.get(position);
        holder.nicknametx.setText(loctionbean.getName());
        holder.phoneview.setText("订单编号：" + loctionbean.getSn());
        holder.beizhutx.setText("备注：" + loctionbean.getRemark());
        holder.shoukuantx.setText(KzlApp.huobi + " " + loctionbean.getTotal_money());
        holder.lefttishitxt.setText("时长");
        // time_long is a count of seconds. For example, 3725 gives hh 1, mm (3725 - 3600) / 60 = 2
        // and ss 3725 % 60 = 5.
        int temp = loctionbean.getTime_long();//  总秒数
        int hh = temp / 3600;//小时
        int mm = (temp -hh *3600)/ 60;//分钟
        int ss = temp % 60;//秒
        String timess = null;
        // Minutes and seconds are padded to two digits separately, which gives four cases; for
        // 3725 the result is "02:05".
        if(ss >= 0 && ss <=9 ) {
           if(mm >= 0 && mm <= 9){
               timess = "0"+mm+":0"+ss;
           }else{
               timess = mm+":0"+ss;
           }

        }else{
           if(mm >= 0 && mm <= 9){
               timess = "0"+mm+":"+ss;
           }else{
               timess = mm+":"+ss;
           }

        }
        // Hours get a leading zero only below 10 and are never cut, so 3725 becomes "01:02:05" and
        // 36000 becomes "10:00:00".
        if(hh <= 9){//小时补位
           timess = "0"+hh+":"+timess;
        }else{
            timess = hh+":"+timess;
        }
        holder.fuwutx.setText(timess);
        holder.kehuyichutx.setText(loctionbean.getCreate_time());
        // The default avatar shows until the image loads.
        Glide.with(context).load(loctionbean.getImage()).placeholder(R.drawable.img_avatar_default).into(holder.imageView);

        return convertView;
    }

    public void setOnDeviceClickListener(JiesuanlistAdapter.OnDeviceClickListener listener) {
        mListener = listener;
    }

    static class ViewHolder {
        private TextView phoneview, nicknametx, shoukuantx, beizhutx, fuwutx,kehuyichutx,lefttishitxt;
        private ImageView imageView;
    }

    public interface OnDeviceClickListener {
        void yichu(int position);

        void onDetail(int position);

        void onDadianhua(int position);
    }
}
