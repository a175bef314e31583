/*
 * List adapter whose rows carry four actions: call, approve, reject and remove. Each action has an
 * image and a text control, and both forward the row position to the same callback on
 * OnDeviceClickListener. The adapter does no action itself, and with no listener set, taps are
 * ignored. Rows are recycled through a ViewHolder stored in the view tag, so child lookups happen
 * once per inflated row. Items are read from the given list and cast to KehulistData.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.KehulistData;

import java.util.List;

/*
* 店铺列表
* */
public class DianpuAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference, not a copy, so changes the caller makes appear on the
     * next refresh of the list view.
     */
    private List list;

    public DianpuAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public KehulistData getItem(int position) {
        // Throws ClassCastException if an element is not a KehulistData.
        return (KehulistData) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its holder in the tag, so the findViewById calls below
        // run only for newly inflated rows.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {

            // Inflated without a parent, so the layout root's own layout params are not applied
            // from a parent.
            convertView = View.inflate(parent.getContext(), R.layout.dianpuitem, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.iphoneimg = convertView.findViewById(R.id.wodianphoneimg_item);
            holder.iphonetxt = convertView.findViewById(R.id.wodianphone_item);
            holder.yichuimg = convertView.findViewById(R.id.wodianyichuimg_item);
            //移除
            holder.yichutxt = convertView.findViewById(R.id.wodianyichu_item);

            //同意申请
            holder.tongyiimg = convertView.findViewById(R.id.wodiantongyiimg_item);
            holder.tongyitxt = convertView.findViewById(R.id.wodiantongyi_item);

            //拒绝申请
            holder.jujueimg = convertView.findViewById(R.id.wodianjujueimg_item);
            holder.jujuetxt = convertView.findViewById(R.id.wodianjujue_item);

        }
        KehulistData kehulistData = (KehulistData) list.get(position);
        // Listeners are replaced on every bind, because a recycled row's old listeners captured
        // the position of the row it showed before.
        holder.iphoneimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setOnDeviceClickListener is called are dropped.
                if (mListener != null) {
                    mListener.Dadianhua(position);
                }
            }
        });

        holder.iphonetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.Dadianhua(position);
                }
            }
        });

        holder.tongyiimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.Tongyisenqing(position);
                }
            }
        });
        holder.tongyitxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.Tongyisenqing(position);
                }
            }
        });
        holder.jujueimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.Jujuesenqing(position);
                }
            }
        });
        holder.jujuetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.Jujuesenqing(position);
                }
            }
        });
        //移除
        holder.yichutxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.Yichu(position);
                }
            }
        });
        holder.yichuimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.Yichu(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the eight clickable children of one row so rebinding skips view lookups.
     */
    static class ViewHolder {
        ImageView iphoneimg;
        TextView iphonetxt;
        ImageView yichuimg;
        TextView yichutxt;

        ImageView tongyiimg;
        TextView tongyitxt;

        ImageView jujueimg;
        TextView jujuetxt;
    }

    /**
     * A single listener shared by all rows; setting a new one replaces the old for rows already
     * shown, since each click reads the field at click time.
     */
    private OnDeviceClickListener mListener;
    public void setOnDeviceClickListener(final OnDeviceClickListener listener) {
        mListener = listener;
    }

    /**
     * Every callback receives the list index the row was bound with.
     */
    public interface OnDeviceClickListener {
        //电话
        void Dadianhua(int position);
        //同意申请
        void Tongyisenqing(int position);
        //拒绝申请
        void Jujuesenqing(int position);
        //移除
        void Yichu(int position);
    }
}
