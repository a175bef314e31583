/*
 * Shows a list of Tuanlist orders in rows of the dinglistxinitem layout. Each row holds a name,
 * order number, total money prefixed by KzlApp.huobi, a price line, creation time, the artist
 * nickname and an image. getView rebinds a recycled or newly inflated row from the entry at its
 * position. A tap anywhere on the row passes that position to the listener from
 * setOnDeviceClickListener. removeItem deletes from the same list the caller passed in and asks
 * the list view to redraw.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.bean.Tuanlist;
import com.example.wenshen.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TuandinglistAdapter extends BaseAdapter {
    private OnDeviceClickListener mListener;
    /**
     * The holder is kept in a field rather than a local, so each getView call overwrites it and it
     * only describes the row being bound in that call.
     */
    private ViewHolder holder;
    private List list;

    public TuandinglistAdapter(List list) {
        this.list = list;
    }

    static class ViewHolder {
        TextView beizhutx;
        TextView fuwutx;
        ImageView imageView;
        TextView kehuyichutx;
        TextView nicknametx;
        TextView phoneview;
        TextView shoukuantx;
    }

    public int getCount() {
        return this.list.size();
    }

    public Tuanlist getItem(int position) {
        return (Tuanlist) this.list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Positions outside 0..size-1 are ignored, with no change and no refresh. A valid one calls
     * List.remove(int), so the caller's list shrinks too and later entries shift down by one
     * position.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < this.list.size()) {
            this.list.remove(position);
            notifyDataSetChanged();
        }
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view != null) {
            this.holder = (ViewHolder) view.getTag();
            System.out.println("双休");
        } else {
            view = View.inflate(viewGroup.getContext(), R.layout.dinglistxinitem, null);
            this.holder = new ViewHolder();
            view.setTag(this.holder);
        }
        // Lookups run on each bind, so the holder always refers to the views of the row being
        // returned.
        this.holder.phoneview = view.findViewById(R.id.kehuphone_item);
        this.holder.nicknametx = view.findViewById(R.id.kehunick_item);
        this.holder.shoukuantx = view.findViewById(R.id.kehushoukuan_item);
        this.holder.beizhutx = view.findViewById(R.id.kehubeizhu_item);
        this.holder.imageView = view.findViewById(R.id.kehuimage_item);
        this.holder.fuwutx = view.findViewById(R.id.kehushichang_item);
        this.holder.kehuyichutx = view.findViewById(R.id.kehuyichutx);
        Tuanlist tuanlist = (Tuanlist) this.list.get(position);
        this.holder.nicknametx.setText(tuanlist.getName());
        // Joins the order-number label, a space and the order's sn into one line.
        this.holder.phoneview.setText(CommonUtil.getString(R.string.ding_dingbianhao) + " " + tuanlist.getSn());
        this.holder.shoukuantx.setText(KzlApp.huobi + " " + tuanlist.getTotal_money());
        // A null once_price, or the exact text "0.00", shows the single price with the per-hour
        // suffix, e.g. single_price "50" gives huobi + " 50" + suffix. Any other once_price, even
        // "0" or "0.0", shows the package-price label followed by that once_price. The match is on
        // text, not numeric value.
        if (tuanlist.getOnce_price() != null) {
            if (tuanlist.getOnce_price().equals("0.00")) {
                this.holder.fuwutx.setText(KzlApp.huobi + " " + tuanlist.getSingle_price() + CommonUtil.getString(R.string.me_meixiaoshi));
            } else {
                this.holder.fuwutx.setText(CommonUtil.getString(R.string.ding_dabaojia) + " " + KzlApp.huobi + " " + tuanlist.getOnce_price());
            }
        } else {
            this.holder.fuwutx.setText(KzlApp.huobi + " " + tuanlist.getSingle_price() + CommonUtil.getString(R.string.me_meixiaoshi));
        }
        this.holder.kehuyichutx.setText(tuanlist.getCreate_time());
        // Joins the label, a full-width colon and the nickname, e.g. label + "：" + nickname.
        this.holder.beizhutx.setText(CommonUtil.getString(R.string.login_wenshenshi) + "：" + tuanlist.getNickname());
        ImageLoader.getInstance().displayImage(tuanlist.getImage(), this.holder.imageView);

        // The whole row is the tap target. Each bind replaces the previous listener, so a recycled
        // row reports its current position to onDetail.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDetail(position);
                }
            }
        });
        return view;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        this.mListener = onDeviceClickListener;
    }

    /**
     * Callbacks take the row position, which the receiver can pass to getItem to reach the
     * Tuanlist.
     */
    public interface OnDeviceClickListener {
        void onDadianhua(int position);

        void onDetail(int position);

        void yichu(int position);
    }
}
