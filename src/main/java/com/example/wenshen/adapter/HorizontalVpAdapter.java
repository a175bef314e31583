/*
 * Drives a horizontally paged RecyclerView in which each page is one image type. Binding a page
 * creates an inner grid adapter, which requests the first six images of that type and fills its
 * grid when the response arrives. The page's type id reaches the inner adapter through the shared
 * typeId field, which the inner constructor reads when it sends its request. The column count
 * chooses a 3- or 5-column grid, and upuiview changes it for every holder created so far. A tapped
 * image is reported as its WentuList item to the listener set with setOnImageChooseListener.
 */
package com.example.wenshen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wenshen.R;
import com.example.wenshen.bean.ImageTypeList;
import com.example.wenshen.bean.WentuData;
import com.example.wenshen.bean.WentuJson;
import com.example.wenshen.bean.WentuList;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalVpAdapter extends RecyclerView.Adapter<HorizontalVpAdapter.HorizontalVpViewHolder> {
    private Context mContext;
    /**
     * Type id of the page most recently bound; written in onBindViewHolder and read by the inner
     * adapter's request.
     */
    private int typeId;
    private List<Integer> backgrounds;
    private List<ImageTypeList> data;
    /**
     * Every holder this adapter has created, kept so that upuiview can reach pages already shown;
     * holders are only added to it.
     */
    private List<HorizontalVpViewHolder> allViewHolders = new ArrayList<>();
    /**
     * Column count: in onBindViewHolder, 3 selects a three-column grid and any other value a
     * five-column grid, while upuiview passes the value itself as the span count.
     */
    private int pagecout;
    /** Told which image was tapped on any page. */
    private OnImageChooseListener chooseListener;

    public HorizontalVpAdapter( Context context,List<ImageTypeList> datas,int page){
        this.mContext = context;
        this.data = datas;
        this.pagecout = page;
    }
    /**
     * Stores the count for later binds and applies it at once to existing pages through
     * setGridLayoutManager.
     */
    public  void  upuiview(int page){
        //刷新
        this.pagecout = page;
        setGridLayoutManager(page);

    }

    @Override
    public HorizontalVpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HorizontalVpViewHolder maiView = new HorizontalVpViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_h_v,parent,false));
        // Recorded so that later column changes can reach this holder.
        allViewHolders.add(maiView);
        return maiView;
    }
    @Override
    public void onBindViewHolder(HorizontalVpViewHolder holder, int position) {
      //数据
        ImageTypeList dataid = data.get(position);
        System.out.println("dataid=="+dataid.getId());
        // typeId must be set before the MyRecyclerAdapter below is constructed, because that
        // constructor sends its request with the current typeId value.
        typeId = dataid.getId();
        System.out.println("刷新了");
        // Each bind makes a fresh inner adapter, so each bind sends a new request and shows an
        // empty grid until the answer arrives.
        final MyRecyclerAdapter mMyRecyclerAdapter = new MyRecyclerAdapter(mContext);
        // Set before the rows bind, so every image of the page passes its tap on.
        mMyRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                if (chooseListener != null) {
                    // pos indexes the inner adapter's loaded list, so the tap resolves to the
                    // WentuList item shown in that cell.
                    chooseListener.onChoose(mMyRecyclerAdapter.mDatas.get(pos));
                }
            }
        });
        // A holder bound again still has the spacing decoration of its last bind; it is removed
        // so each page keeps exactly one.
        while (holder.myrecycleview.getItemDecorationCount() > 0) {
            holder.myrecycleview.removeItemDecorationAt(0);
        }
        // Both branches use 20 px row and column spacing; only the span count differs.
        if(pagecout == 3 ){//3列显示
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            GridSpaceItemDecoration mGridSpaceItemDecorationv = new GridSpaceItemDecoration(3,20,20);
            holder.myrecycleview.setLayoutManager(layoutManager);
            holder.myrecycleview.addItemDecoration(mGridSpaceItemDecorationv);
            holder.myrecycleview.setAdapter(mMyRecyclerAdapter);
        }else{//5列显示

            //1.设置布局管理器
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
            //2.添加ItemDecoration
            GridSpaceItemDecoration mGridSpaceItemDecoration = new GridSpaceItemDecoration(5,20,20);
            //3.将布局管理器与ItemDecoration加入recyclerview中
            holder.myrecycleview.setLayoutManager(layoutManager);
            holder.myrecycleview.addItemDecoration(mGridSpaceItemDecoration);
            //4.设置适配器
            holder.myrecycleview.setAdapter(mMyRecyclerAdapter);

        }


    }

    /**
     * For each recorded holder, installs a new GridLayoutManager with the given span count. The
     * first decoration is removed only when the holder also has an item animator. No decoration is
     * added here, so spacing for the new count returns only when the page is bound again.
     */
    private void  setGridLayoutManager(int page){
        for (int i = 0;i<allViewHolders.size();i++){
            HorizontalVpViewHolder holder = allViewHolders.get(i);
            if(holder != null &&  holder.myrecycleview != null){
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,page);
                if (holder.myrecycleview.getItemAnimator() != null&&holder.myrecycleview.getItemDecorationCount()>0){
                    holder.myrecycleview.removeItemDecorationAt(0);
                }
                holder.myrecycleview.setLayoutManager(gridLayoutManager);
            }
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as no pages.
        return data == null ? 0 : data.size();
    }
    class HorizontalVpViewHolder extends RecyclerView.ViewHolder{
        RecyclerView myrecycleview;
        List<ImageTypeList> mylist = new ArrayList();
        HorizontalVpViewHolder( View itemView) {
            super(itemView);
            myrecycleview = itemView.findViewById(R.id.rv_album);
        }
    }
    /**
     * Inner grid adapter; creating one immediately fetches the first page of images for the outer
     * adapter's current typeId.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewholder>{
        /**
         * Starts empty and grows with each successful response; getItemCount reads it directly.
         */
        private List<WentuList> mDatas = new ArrayList();
        private LayoutInflater mInflater;
        private Context mContext;
        private OnItemClickListener mOnItemClickListener;
        public MyRecyclerAdapter( Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            setrquest(true);

        }

        @Override
        public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View converView = mInflater.inflate(R.layout.print_item,parent,false);
            return new MyViewholder(converView);
        }

        @Override
        public void onBindViewHolder(final MyViewholder holder, final int position) {
            WentuList list = mDatas.get(position);
            ImageLoader.getInstance().displayImage(list.getImg(),holder.imgThumb);
            // A row bound before a listener was set gets no click handler.
            if (null != mOnItemClickListener) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value fixed at bind time.
                        mOnItemClickListener.onClick( position);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.mOnItemClickListener = itemClickListener;
        }



        public class MyViewholder extends RecyclerView.ViewHolder{
            ImageView imgThumb;

            public MyViewholder(View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.img_thumbprint);
            }
        }
        /**
         * Asks for page 1 with 6 items of the current type; only a response whose code is 1
         * changes the grid.
         */
        private void setrquest(final Boolean isaddyuyue){
            System.out.println("ids=="+"请求"+typeId);
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("page_no", "1");
            hashMap.put("page_size", "6");
            // typeId is read when the request is sent, not when it returns, so the type matches
            // the page that was bound.
            hashMap.put("type_id", typeId + "");
            RetrofitUtils.get("api/images/lists", hashMap, new StringCallback() {
                @Override
                public void onSuccess(String responStr) {
                    System.out.println("图片列表:"+responStr);
                    try {
                        Gson gsonv = new Gson();
                        WentuJson jsonv = gsonv.fromJson(responStr,WentuJson.class);
                        int code = jsonv.getCode();
                        // On code 1, a non-null list is appended to mDatas and the grid is
                        // redrawn. Any other code, a null list or malformed JSON leaves the grid
                        // unchanged; malformed JSON is also logged.
                        if (code==1){
                            isaddyuyue.booleanValue();
                            System.out.println("锦来");
                            WentuData wentuData = jsonv.getData();
                            List<WentuList> wentulist = wentuData.getLists();
                            if (wentulist != null){
                                mDatas.addAll(wentulist);
                                notifyDataSetChanged();
                            }

                        }
                      
                    }catch (JsonSyntaxException e){
                        System.out.println("异常:"+e);
                    }

                }
                @Override
                public void onFailure(Throwable e) {
                    System.out.println("错误:"+e);
                }
            });
        }
    }

    /**
     * List横向滚动item间隙设计
     */
    private class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final String TAG = "GridSpaceItemDecoration";
        private int mSpanCount;
        private int mRowSpacing;    //行间距
        private int mColumnSpacing; //列间距

        public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
            mSpanCount = spanCount;
            mRowSpacing = rowSpacing;
            mColumnSpacing = columnSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //得到view的下标，即第几个view
            int position = parent.getChildAdapterPosition(view);
            // mSpanCount must be at least 2, since the spacing is divided by mSpanCount - 1. With
            // 3 columns and 20 spacing, each share is 20 / 2 = 10: column 0 gets right 10, column
            // 1 gets 10 on both sides, and column 2 gets left 10. With 5 columns, each share is 20
            // / 4 = 5.
            int column = position % mSpanCount; //列
            int row =  position / mSpanCount;   //行

            //每行均分columnSpacing
            int eachColumnSpacing = mColumnSpacing / (mSpanCount - 1);

            if (column == 0) {  //第1列则只需要补充右边
                outRect.left = 0;
                outRect.right = eachColumnSpacing ;
            } else if (column == mSpanCount - 1) {  //最后一列则只需要补充左边
                outRect.left = eachColumnSpacing;
                outRect.right = 0;
            } else {    //两边都补充
                outRect.left = eachColumnSpacing;
                outRect.right = eachColumnSpacing;
            }
            // Positions 0..mSpanCount-1 form the first row and get no top offset. For example,
            // with 3 columns, position 4 is column 1 and gets a top of 20.
            if (position >= mSpanCount) {   //第一行不需要添加margin_top
                outRect.top = mRowSpacing;
            }


        }
    }
    public interface OnItemClickListener {
        void onClick(int pos);
    }

    /**
     * May be set after pages are bound, since the inner click handler reads chooseListener at tap
     * time.
     */
    public void setOnImageChooseListener(OnImageChooseListener listener) {
        this.chooseListener = listener;
    }

    public interface OnImageChooseListener {
        void onChoose(WentuList item);
    }
}
