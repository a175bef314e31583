/*
 * Backs a ListView of order rows. Each Dingjuti entry shows its name, serial number, remark, total
 * amount, a price line, creation time and an image loaded with Glide. The adapter reads from the
 * list handed to its constructor, so removeItem changes that same list and then redraws. Tapping a
 * row reports its position to the listener set with setOnDeviceClickListener; with no listener
 * set, taps do nothing.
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
import com.example.wenshen.utils.CommonUtil;

import java.util.List;

public class DinglistAdapter extends BaseAdapter {
    /**
     * Raw list of Dingjuti entries; getItem and getView cast each element, so any other element
     * type throws a ClassCastException when its row is read.
     */
    private List list;
    private Context context;
    private OnDeviceClickListener mListener;
    /**
     * Holds the row currently being filled; it is a field rather than a local, so every getView
     * call overwrites it.
     */
    private DinglistAdapter.ViewHolder holder;

    public DinglistAdapter(List list, Context context) {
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
     * Positions outside 0..size-1 are ignored instead of throwing; a valid removal shifts each
     * later row up by one.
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
        // A recycled row brings back the ViewHolder stored in its tag; a new row is inflated and
        // tagged here instead.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            System.out.println("双休");
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.dinglistxinitem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }
        // The child views are looked up again on every call, recycled or not, so the holder is
        // refilled before any of its fields are used.
        holder.phoneview = convertView.findViewById(R.id.kehuphone_item);
        holder.nicknametx = convertView.findViewById(R.id.kehunick_item);
        holder.shoukuantx = convertView.findViewById(R.id.kehushoukuan_item);
        holder.beizhutx = convertView.findViewById(R.id.kehubeizhu_item);
        holder.imageView = convertView.findViewById(R.id.kehuimage_item);
        holder.fuwutx = convertView.findViewById(R.id.kehushichang_item);
        holder.kehuyichutx = convertView.findViewById(R.id.kehuyichutx);
        Dingjuti loctionbean = (Dingjuti) list.get(position);
        holder.nicknametx.setText(loctionbean.getName());
        holder.phoneview.setText(CommonUtil.getString(R.string.ding_dingbianhao)+" " + loctionbean.getSn());
        holder.beizhutx.setText(CommonUtil.getString(R.string.kehu_beizhu)+"："+loctionbean.getRemark());
        holder.shoukuantx.setText(KzlApp.huobi + " " + loctionbean.getTotal_money());
        // The comparison is by exact text, so a once_price of "0" or "0.0" counts as a package
        // price. With a null or "0.00" once_price and a single_price of 50, the line is the
        // currency, " 50" and the per-hour suffix. With a once_price of "120.00", it is the
        // package label, the currency and "120.00".
        if(loctionbean.getOnce_price() !=null ){//不等于null
            if(loctionbean.getOnce_price().equals("0.00")){//一口价 等于0，属于时间类型
                holder.fuwutx.setText(KzlApp.huobi+" "+loctionbean.getSingle_price()+ CommonUtil.getString(R.string.me_meixiaoshi));
            }
            else{//属于一口价类型
                holder.fuwutx.setText(CommonUtil.getString(R.string.ding_dabaojia)+" "+KzlApp.huobi+" "+loctionbean.getOnce_price());
            }
        }
            else{//为null的情况
                holder.fuwutx.setText(KzlApp.huobi+" "+loctionbean.getSingle_price()+ CommonUtil.getString(R.string.me_meixiaoshi));
             }


         holder.kehuyichutx.setText(loctionbean.getCreate_time());
        Glide.with(context).load(loctionbean.getImage()).placeholder(R.drawable.img_avatar_default).into(holder.imageView);

        //点击进入详情页面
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


    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        mListener = listener;
    }

    static class ViewHolder {
        private TextView phoneview, nicknametx, shoukuantx, beizhutx, fuwutx,kehuyichutx;
        private ImageView imageView;
    }

    public interface OnDeviceClickListener {
        void yichu(int position);

        void onDetail(int position);

        void onDadianhua(int position);
    }
}
