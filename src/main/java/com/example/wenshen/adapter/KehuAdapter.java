/*
 * Feeds a ListView with contact rows from a caller-supplied list, each showing name, mobile
 * number, remark, amount received, total service time as HH:MM:SS and an avatar. getView reuses a
 * recycled row through its ViewHolder tag or inflates a new one, then resets text, visibility and
 * click handlers for the item at that position. Taps on the removal area, the phone text and the
 * whole row are forwarded with the row position to one OnDeviceClickListener, which may be
 * registered at any time. removeItem edits the caller's own list and asks the ListView to redraw.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.KehulistData;
import com.example.wenshen.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class KehuAdapter extends BaseAdapter {

    /**
     * Raw list expected to hold KehulistData items; the casts in getItem and getView throw
     * ClassCastException for any other type.
     */
    private List list;
    private ViewHolder holder;
    private OnDeviceClickListener mListener;


    public KehuAdapter(List list) {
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
    public KehulistData getItem(int position) {
        return (KehulistData) list.get(position);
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
        // Out-of-range positions are ignored without a redraw.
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
            convertView = View.inflate(parent.getContext(), R.layout.kehuitem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }

        // All views are looked up on every call, recycled or not, so the holder matches the
        // current convertView.
        holder.phoneview = convertView.findViewById(R.id.kehuphone_item);
        holder.fuwutx = convertView.findViewById(R.id.kehushichang_item);
        holder.nicknametx = convertView.findViewById(R.id.kehunick_item);
        holder.shoukuantx = convertView.findViewById(R.id.kehushoukuan_item);
        holder.beizhutx = convertView.findViewById(R.id.kehubeizhu_item);
        holder.imageView = convertView.findViewById(R.id.kehuimage_item);
        holder.dianhuaimage = convertView.findViewById(R.id.kehudianhua_item);
        holder.yichuLayout = convertView.findViewById(R.id.kehushanchu_item);

        holder.youbianimage = convertView.findViewById(R.id.kehuyoubian_item);

        //通过position获取对应下标的对象
        KehulistData data = (KehulistData) list.get(position);
        System.out.println("data:" + data.getAvatar());
        //通过获取的对象元素设置上面控件的数据
        holder.nicknametx.setText(data.getName());
        holder.phoneview.setText(data.getMobile());
        // getMobile() must not return null here, because isEmpty is called on it; an empty number
        // hides the call icon.
        if (data.getMobile().isEmpty()) {
            holder.dianhuaimage.setVisibility(View.GONE);
        } else {
            holder.dianhuaimage.setVisibility(View.VISIBLE);
        }

        // An addkehu value of 10 gives the row another look: phone text, call icon and removal
        // area are hidden and the right-hand arrow is shown.
        if (data.getAddkehu() == 10) {
            holder.phoneview.setVisibility(View.GONE);
            holder.dianhuaimage.setVisibility(View.GONE);
            holder.youbianimage.setVisibility(View.VISIBLE);
            holder.yichuLayout.setVisibility(View.GONE);
        } else {
            // Each view hidden by the other branch is shown again here, because a recycled row may
            // still carry that state; this branch also decides the call icon's final visibility,
            // overriding the setting made just above.
            holder.phoneview.setVisibility(View.VISIBLE);
            // 无手机号时不显示电话图标
            holder.dianhuaimage.setVisibility(data.getMobile().isEmpty() ? View.GONE : View.VISIBLE);
            holder.yichuLayout.setVisibility(View.VISIBLE);
            holder.youbianimage.setVisibility(View.GONE);
        }


        holder.beizhutx.setText("备注:" + data.getRemark());
        holder.shoukuantx.setText("已收款:" + data.getSum_settle_money());
        // The default avatar is set first so a recycled row does not keep showing the previous
        // contact's picture while the new image loads.
        holder.imageView.setImageDrawable(CommonUtil.getDrawable(R.drawable.moutou));

        ImageLoader.getInstance().displayImage(data.getAvatar(), holder.imageView);

        //服务时长
        int sumtime = data.getSum_time_long();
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

        if (hour <= 9) {
            str = "0" + hour + ":" + str;
        } else {
            str = hour + ":" + str;
        }
        holder.fuwutx.setText("服务时长:" + str);

        // New listeners are attached on every bind and capture this call's position; mListener is
        // read only when a tap happens, so it can be set after the list is shown.
        holder.yichuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.yichu(position);
                }
            }
        });

        // Tapping the phone number text, not the call icon, is what reports onDadianhua.
        holder.phoneview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDadianhua(position);
                }
            }
        });

        // A tap anywhere else on the row reports onDetail.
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

    /**
     * Positions passed to these callbacks are the ones captured at the row's last bind; the redraw
     * after removeItem rebinds rows so they match the list again.
     */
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
        public TextView nicknametx, fuwutx, shoukuantx, phoneview, beizhutx;
        /**
         * In this layout the avatar is a CircleImageView, which the findViewById result is
         * assigned to without a cast.
         */
        public CircleImageView imageView;
        public ImageView dianhuaimage;
        public ImageView youbianimage;
        public RelativeLayout yichuLayout;

    }
}
