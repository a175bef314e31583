/*
 * List adapter for Dingjuti order rows. getView fills each row with the name, order number,
 * remark, amount received, price text, formatted creation time and an image loaded by URL. It
 * forwards taps on the delete area, the number text and the whole row to OnDeviceClickListener
 * with the row position. removeItem deletes an entry from the shared list and refreshes the view.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.Dingjuti;
import com.example.wenshen.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DingAdapter extends BaseAdapter {

    /**
     * The caller's list itself, so removeItem also changes the list the caller holds.
     */
    private List list;

    /**
     * A field rather than a local, but each getView call reassigns it before any use.
     */
    private ViewHolder holder;
    public DingAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Dingjuti getItem(int position) {
        // Throws ClassCastException if an element is not a Dingjuti.
        return (Dingjuti) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored; for example, position 3 on a 3-item list (valid
        // indexes 0 to 2) changes nothing.
        if (position < 0 || position >= list.size()) {
            return;
        }
        list.remove(position);
        // Needed so the ListView redraws without the removed row.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The holder is reused from the tag, but the lookups below still run on every bind,
        // recycled or not.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            System.out.println("双休");
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.dingitem, null);

            holder = new ViewHolder();
            convertView.setTag(holder);
        }


        // Repeated for every row bound, because these lookups sit outside the inflate branch.
        holder.phoneview = convertView.findViewById(R.id.kehuphone_item);
        holder.nicknametx = convertView.findViewById(R.id.kehunick_item);
        //已收款
        holder.shoukuantx = convertView.findViewById(R.id.kehushoukuan_item);

        holder.beizhutx = convertView.findViewById(R.id.kehubeizhu_item);

        holder.imageView = convertView.findViewById(R.id.kehuimage_item);

        holder.fuwutx = convertView.findViewById(R.id.kehushichang_item);
        holder.kehuyichutx = convertView.findViewById(R.id.kehuyichutx);
        holder.yichuLayout = convertView.findViewById(R.id.kehushanchu_item);
        holder.youbianimage = convertView.findViewById(R.id.kehuyoubian_item);

        Dingjuti dingjuti = (Dingjuti) list.get(position);

        // Every text is set on each bind, so a recycled row shows none of the previous row's
        // values.
        holder.nicknametx.setText(dingjuti.getName());
        //设置订单编号
        holder.phoneview.setText("订单编号："+dingjuti.getSn());
        holder.beizhutx.setText("备注："+dingjuti.getRemark());
        holder.shoukuantx.setText("已收款："+dingjuti.getTotal_money());

        // A null once_price or one of exactly "0.00" means hourly pricing, as in DinglistAdapter;
        // any other string, such as "0" or "0.0", is shown as a package price.
        if(dingjuti.getOnce_price()==null || dingjuti.getOnce_price().equals("0.00")){
            holder.fuwutx.setText(dingjuti.getSingle_price()+"每小时（$）");
        }else{
            holder.fuwutx.setText("打包价："+dingjuti.getOnce_price());
        }

        holder.kehuyichutx.setText(CommonUtil.prseriqicode(dingjuti.getCreate_time()));

        // Loads the image asynchronously into the recycled ImageView.
        ImageLoader.getInstance().displayImage(dingjuti.getImage(),holder.imageView);

        // Rebound each call so the captured position matches the row now shown.
        holder.yichuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.yichu(position);
                }
            }
        });
        holder.phoneview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDadianhua(position);
                }
            }
        });
        // Taps on the delete area and the number text are consumed by their own listeners, so only
        // taps elsewhere on the row reach onDetail.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*点击跳转到订单详情*/
                if(mListener!=null){
                    mListener.onDetail(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView phoneview;
        TextView nicknametx,beizhutx,shoukuantx,kehuyichutx,fuwutx;
        ImageView imageView,youbianimage;
        RelativeLayout yichuLayout;
    }

    private OnDeviceClickListener mListener;
    public void setOnDeviceClickListener(final OnDeviceClickListener listener) {
        mListener = listener;
    }

    /**
     * Positions are indexes into the list as bound; after removeItem, rows are rebound with new
     * indexes.
     */
    public interface OnDeviceClickListener {
        void onDadianhua(int position);
        void yichu(int position);
        void onDetail(int position);
    }
}
