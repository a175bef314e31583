/*
 * Shows device groups in a ListView, where each row holds a group title and a horizontal
 * RecyclerView listing that group's devices. On every getView the row gets a new inner
 * MyRecyclerAdapter and spacing decoration built from the group's device list, replacing any
 * decoration left from a previous bind. Taps on a device's add button travel from
 * MyRecyclerAdapter through OnItemClickListener to ShebeiAdapter, which passes the device id on to
 * its own OnDeviceClickListener. Whether a tap means add or remove is decided per device from its
 * user_id at tap time.
 */
package com.example.wenshen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wenshen.R;
import com.example.wenshen.bean.Devices;
import com.example.wenshen.bean.ShebeiData;
import com.example.wenshen.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShebeiAdapter extends BaseAdapter {

    /**
     * Used to build each row's inner adapter and its layout manager; the row itself is inflated
     * from the parent's context.
     */
    private Context context;
    private List list;
    private ViewHolder holder;
    /**
     * Overwritten on every getView call, so it refers only to the inner adapter of the most
     * recently bound row.
     */
    private MyRecyclerAdapter myRecyclerAdapter;
    private OnDeviceClickListener mListener;


    public ShebeiAdapter(Context context, List list) {
        this.list = list;
        this.context = context;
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
    public ShebeiData getItem(int position) {
        return (ShebeiData) list.get(position);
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
            convertView = View.inflate(parent.getContext(), R.layout.shebeiitem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }

        holder.titletx = convertView.findViewById(R.id.shebei_title);
        holder.myclerView = convertView.findViewById(R.id.shebei_recycleview);


        //通过position获取对应下标的对象
        ShebeiData data = (ShebeiData) list.get(position);
        System.out.println("mingching:" + data.getTypename());
        //通过获取的对象元素设置上面控件的数据
        holder.titletx.setText(data.getTypename());

        // This local list is the group's device list and hides the field of the same name for the
        // rest of the method.
        List<Devices> list = data.getDevices();
        //设置数据&适配器
        myRecyclerAdapter = new ShebeiAdapter.MyRecyclerAdapter(context, list);
        //确定空间隔
        ShebeiAdapter.GridSpaceItemDecorationHeng itemDecoration = new ShebeiAdapter.GridSpaceItemDecorationHeng(4, 40);
        //配置layoutmanager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);

        // A recycled RecyclerView still holds the decoration added on its previous bind; removing
        // the one at index 0 before adding the new one keeps spacing from accumulating. This
        // removal runs only when the view also has an item animator.
        if (holder.myclerView != null && holder.myclerView.getItemAnimator() != null && holder.myclerView.getItemDecorationCount() > 0) {
            holder.myclerView.removeItemDecorationAt(0);
        }
        //配置recycleview
        holder.myclerView.setLayoutManager(gridLayoutManager);
        holder.myclerView.addItemDecoration(itemDecoration);
        holder.myclerView.setAdapter(myRecyclerAdapter);
        //监听事件
        myRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onadd(int deviceId) {
                if (mListener != null) {
                    mListener.onadd(deviceId);
                }
            }

            @Override
            public void remove(int deviceId) {
                if (mListener != null) {
                    mListener.rmove(deviceId);
                }
            }
        });


        return convertView;
    }

    /**
     * Callbacks receive a device id taken from Devices.getId, not a list position.
     */
    public interface OnDeviceClickListener {

        void onadd(int deviceId);

        void rmove(int deviceId);

    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.mListener = listener;
    }

    //相当于java对象
    static class ViewHolder {
        public TextView titletx;
        public RecyclerView myclerView;
    }

    //适配器
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewholder> {
        /**
         * Keeps the group's device list by reference and inflates each strip item from this
         * context.
         */
        private Context mContext;
        private List<Devices> mDatas;
        private LayoutInflater mInflater;

        /**
         * May stay null; taps on the add button then do nothing.
         */
        private OnItemClickListener mOnItemClickListener;

        public MyRecyclerAdapter(Context context, List<Devices> datas) {
            this.mContext = context;
            this.mDatas = datas;
            mInflater = LayoutInflater.from(mContext);
        }

        //创建视图
        @Override
        public ShebeiAdapter.MyRecyclerAdapter.MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.shebeitupian_item, parent, false);
            return new MyViewholder(view);
        }

        //绑定数据
        @Override
        public void onBindViewHolder(MyViewholder holder, int position) {
            Devices data = mDatas.get(position);
            ImageLoader.getInstance().displayImage(data.getImage(), holder.imgThumb);

            holder.nametxt.setText(data.getName());
            System.out.println("userid:" + data.getUser_id());

            // When user_id is above zero the shejian drawable is shown and a tap reports remove;
            // otherwise shejia is shown and a tap reports onadd.
            if (data.getUser_id() > 0) {
                holder.addimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.shejian));
            } else {
                holder.addimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.shejia));
            }


            holder.addimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same check is repeated at tap time on the same Devices object, so if its
                    // user_id changes without a rebind, the tap follows the new value while the
                    // icon still shows the old one.
                    if ((data.getUser_id()) > 0) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.remove(data.getId());
                        }
                    } else {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onadd(data.getId());
                        }
                    }

                }
            });


        }


        @Override
        public int getItemCount() {
            return mDatas.size();
        }


        //设置监听方法
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }


        //确定数据、控件
        public class MyViewholder extends RecyclerView.ViewHolder {
            ImageView imgThumb;
            TextView nametxt;
            ImageView addimage;

            /**
             * Views are looked up once per holder here, since RecyclerView reuses the holder
             * itself.
             */
            public MyViewholder(View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.img_thumb);
                nametxt = itemView.findViewById(R.id.shebei_nickitxt);
                addimage = itemView.findViewById(R.id.shebei_addbtn);
            }
        }


    }

    //空间隔
    private class GridSpaceItemDecorationHeng extends RecyclerView.ItemDecoration {
        private final String TAG = "GridSpaceItemDecoration";

        private int mSpanCount, mColumnSpacing;

        public GridSpaceItemDecorationHeng(int spanCount, int columnSpacing) {
            this.mSpanCount = spanCount;
            this.mColumnSpacing = columnSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Sides depend on position modulo 4 with 40 px: slot 0 gets left 0, right 40; slot 3
            // gets left 40, right 0; slots 1 and 2 get 40 on both sides. So devices 0 and 1 sit 80
            // px apart, while devices 3 and 4 touch.
            int position = parent.getChildAdapterPosition(view);
            int line = position % mSpanCount;
            int columnSpace = mColumnSpacing;
            if (line == 0) {
                outRect.left = 0;
                outRect.right = columnSpace;
            } else if (line == (mSpanCount - 1)) {
                outRect.left = columnSpace;
                outRect.right = 0;
            } else {
                outRect.left = columnSpace;
                outRect.right = columnSpace;
            }
        }
    }

    //事件接口
    public interface OnItemClickListener {
        void onadd(int deviceId);

        void remove(int deviceId);
    }
}
