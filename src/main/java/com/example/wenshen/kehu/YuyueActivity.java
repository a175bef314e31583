/*
 * Shows a paged list of bookings fetched from "api/booking/lists" in a swipe-to-refresh list with
 * swipe-menu rows, and lets the user change a booking's status, open it for editing, or delete it.
 * setrquest is the single loader: a pull-to-refresh or a broadcast resets page_no to 1 and
 * replaces the list, while reaching the bottom of the list appends the next page. Row clicks
 * record the tapped position in index and the booking id in ids, which showextiview, xiugairequest
 * and yichurequest then read, so those fields must be set before the requests run. Footer views
 * for the loading, empty and no-more states are swapped after each response.
 */
package com.example.wenshen.kehu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.ItemMenuAdapter;
import com.example.wenshen.bean.ListData;
import com.example.wenshen.bean.YuData;
import com.example.wenshen.bean.YujsonData;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.view.ItemMenuView;
import com.example.wenshen.view.MenuListView;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuyueActivity extends BaseActivity {
    @BindView(R.id.yuyue_tabrel)
    CustomToolBar myTabr;

    @BindView(R.id.yuyue_listview)
    MenuListView yuyuelistview;

    @BindView(R.id.yuyuerefresh_layout)
    SwipeRefreshLayout refresh_layout;

    /**
     * Rotates the loading footer's image; it is created and started only the first time the
     * loading footer is inflated.
     */
    ObjectAnimator Myanimator;

    /**
     * Footer views are inflated lazily and kept, so each can be removed and added again without
     * inflating it a second time.
     */
    View footerjiazaiView;//加载视图
    View footerkongView;//空状态视图
    View footernomoreView;//没有更多视图

    /**
     * Backing data for yuyueAdapter; a reload clears it and each later page is appended, so its
     * order follows the server's page order.
     */
    List<ListData> yuyue_list=new ArrayList<>();
    /**
     * Next page to request; each successful load sets it to the page number the server returned
     * plus one, so a response for page 1 leaves it at 2.
     */
    private int page_no=1;
    private int page_size=10;
    /**
     * Total booking count reported by the server; once yuyue_list holds at least this many rows,
     * paging stops.
     */
    private int page_count=0;
    /**
     * Number of pages the total needs, from calculateNumberOfFetches; scrolling loads more only
     * while page_no is at most this.
     */
    int numberOfFetches=0;
    /**
     * Gate for scroll-triggered loads: true means a new page may be requested. It is set false
     * when a load starts or no pages remain, and set true again by each successful response, so
     * repeated onScroll calls at the bottom do not fire duplicate requests.
     */
    private Boolean isloading=true;
    private String ACTION_BUTTON_CLICKED="Yueguanbo";

    /**
     * Position of the row last acted on; xiugairequest and yichurequest read it, so a row click
     * must set it first.
     */
    private int index;
    /**
     * Server id of the booking whose status is being changed, sent as the id parameter of the
     * update request.
     */
    private int ids;
    /**
     * Status code sent as is_show in the update; zhuangtaiindex holds the same value as an int and
     * is written into the row once the server accepts it.
     */
    private String zhuangtai;
    private int zhuangtaiindex;

    private ACProgressFlower dialog;
    private ACProgressFlower saveDialog;
    /**
     * Opens the add screen; the isadd extra "10" marks adding, as opposed to the "11" edit launch
     * in the row click handler.
     */
    @OnClick({R.id.yuyue_tianjia})
    public void buttonClicks(View view) {
        int id = view.getId();
        if (id == R.id.yuyue_tianjia) {
            Intent intent=new Intent(YuyueActivity.this,YuyueaddActivity.class);
            intent.putExtra("isadd","10");
            startActivity(intent);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

    }



    @Override
    protected void onPause() {
        super.onPause();

    }



    private BroadcastReceiver receiver;
    /**
     * Unregisters the receiver that onCreate registers; receiver is assigned only there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.yuyue_yuyueliebiao));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run before the first load because it attaches yuyueAdapter, which the
        // response handler in setrquest notifies.
        initView();
        // The first load passes true, so nothing is cleared; yuyue_list is still empty at this
        // point.
        setrquest(true);
        System.out.println("onCreate");
        // Any broadcast with this action reloads from page 1, and because it passes false the
        // response replaces the list with the first page.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.android.example.CUSTOM_BROADCAST")) {
                    // 在这里处理广播消息
                    System.out.println("接受到");
                    page_no=1;
                    setrquest(false);
                    String message = intent.getStringExtra("result");
                }
            }
        };
        // Registered for the whole lifetime of the activity; onDestroy pairs this with
        // unregisterReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.example.CUSTOM_BROADCAST");
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        System.out.println("搞咩啊");


    }



    /**
     * Offers the two final statuses for the booking in ids: option 0 maps to status 2 and option 1
     * to status 3, the same string resources getItemView shows for those codes.
     */
    void showextiview(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 添加选项
        String[] options = {CommonUtil.getString(R.string.yuyue_yiwancheng),
                CommonUtil.getString(R.string.yuyue_kehuweidao)};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which参数包含用户选择的选项索引
                switch (which) {
                    case 0:
                        // 选项1的点击事件处理
                        dialog.dismiss();
                        zhuangtai="2";
                        zhuangtaiindex=2;
                        xiugairequest();
                        break;
                    case 1:
                        // 选项2的点击事件处理
                        dialog.dismiss();
                        zhuangtai="3";
                        zhuangtaiindex=3;
                        xiugairequest();
                        break;
                }
            }
        });

        // 显示对话框
        AlertDialog dialog = builder.show();
    }

    void initView(){

        yuyuelistview.setAdapter(yuyueAdapter);
        yuyueAdapter.notifyDataSetChanged();
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                // Refresh removes the no-more footer first so it does not stay under a list that
                // may grow again; the reload passes false so the response clears yuyue_list.
                yuyuelistview.removeFooterView(footernomoreView);
                page_no=1;
                setrquest(false);
            }
        });
        yuyuelistview.setOnScrollListener(new MenuListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The last item is visible when first plus visible equals total, and footers count
                // toward totalItemCount; total > 0 keeps an empty list from triggering a load.
                if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0){
                    System.out.println("到底了服务中");
                    System.out.println("islogd"+String.valueOf(isloading));
                    // onScroll fires repeatedly while at the bottom, so isloading is cleared
                    // before requesting, which allows one load until a response sets it back.
                    // Example: 25 bookings at page size 10 give numberOfFetches 3; after page 1
                    // page_no is 2, so pages 2 and 3 load, and after page 3 page_no is 4 and
                    // loading stops.
                    if (isloading){
                        if (page_no<=numberOfFetches){
                            isloading=false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setrquest(true);
                        }
                        else{
                            // No pages remain; isloading stays false until a refresh or broadcast
                            // reload succeeds.
                            isloading=false;
                            System.out.println("到底了没有了");
                        }
                    }
                }
            }
        });
    }
    /**
     * Inflates the loading footer and starts its rotation only on first use; later calls add the
     * same view again, since hideLoadingFooter removes it after every response.
     */
    private void showLoadingFooter() {
        // 显示加载中的 Footer 布局
        if (footerjiazaiView == null)
        {
            footerjiazaiView = this.getLayoutInflater().inflate(R.layout.moeejiazai, null);
            yuyuelistview.addFooterView(footerjiazaiView);
            ImageView jiazaigeng = footerjiazaiView.findViewById(R.id.jiazaigengimg);

            Matrix matrix = new Matrix();
            float[] values = new float[9];
            jiazaigeng.getImageMatrix().getValues(values);
            matrix.setTranslate(jiazaigeng.getWidth()/2, jiazaigeng.getHeight()/2);
            jiazaigeng.setImageMatrix(matrix);

            // One full turn every 900 ms at constant speed, repeated indefinitely.
            Myanimator = ObjectAnimator.ofFloat(jiazaigeng,"rotation",0f,360f);
            Myanimator.setDuration(900);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ValueAnimator.INFINITE);
            Myanimator.setRepeatMode(ValueAnimator.RESTART);
            Myanimator.start();
        }
        else{
            yuyuelistview.addFooterView(footerjiazaiView);
        }
    }
    /**
     * Called after every list response or failure, so the loading footer is taken off whether or
     * not that load came from scrolling.
     */
    private void hideLoadingFooter() {
        yuyuelistview.removeFooterView(footerjiazaiView);
    }
    /**
     * Inflates the no-more footer on first use and adds the same view again later; setrquest hides
     * it before deciding whether to show it again.
     */
    private void showNoMoreDataFooter() {
        // 显示没有更多数据的 Footer 布局
        if (footernomoreView == null)
        {
            footernomoreView = this.getLayoutInflater().inflate(R.layout.nomore, null);
            yuyuelistview.addFooterView(footernomoreView);
        }
        else{
            yuyuelistview.addFooterView(footernomoreView);
        }
    }
    private void hideNoMoreDataFooter() {
        // 隐藏没有更多数据的 Footer 布局
        yuyuelistview.removeFooterView(footernomoreView);
    }


    /**
     * Shown when a response leaves yuyue_list empty, or when a delete succeeds while the list is
     * already empty.
     */
    private void showwudataFooter() {
        // 显示空数据的 Footer 布局
        if (footerkongView == null)
        {
            footerkongView = this.getLayoutInflater().inflate(R.layout.kongkong, null);
            yuyuelistview.addFooterView(footerkongView);
        }
        else{
            yuyuelistview.removeFooterView(footerkongView);
            yuyuelistview.addFooterView(footerkongView);
        }
    }
    private void hidewudataFooter() {
        yuyuelistview.removeFooterView(footerkongView);
    }

    /**
     * Confirmation dialog whose positive button runs yichurequest for the row at index. The window
     * attributes are changed after show() so the full screen width and centering apply to the
     * displayed dialog.
     */
    protected void showExistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置Title的内容
        builder.setTitle("是否删除用户");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                yichurequest();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        //参数都设置完成了，创建并显示出来
        AlertDialog dialog=builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        System.out.println("屏幕宽=="+width);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width; // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Sends the delete for the booking at index. It reads the id from yuyue_list, so the row must
     * still be in the list when this runs. On success it only updates footers: if the list is
     * empty by then, the no-more footer is swapped for the empty one. A rejected or failed delete
     * is reported and the first page reloaded, so the row comes back.
     */
    private void yichurequest(){
        int id=yuyue_list.get(index).getId();
        HashMap<String, String> map=new HashMap<>();
        map.put("id",""+id);
        System.out.println("index:"+id);
        RetrofitUtils.get("api/booking/delete",map,new StringCallback() {
            @Override
            public void onSuccess(String string) {
                System.out.println("onsucc:"+string);
                if (CommonUtil.parseJSONcode(string)!=1){
                    Toasty.normal(YuyueActivity.this,CommonUtil.parseJSONmsg(string)).show();
                    page_no=1;
                    setrquest(false);
                }
                else if ((yuyue_list.size()==0)){
                    hideNoMoreDataFooter();
                    showwudataFooter();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toasty.normal(YuyueActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                page_no=1;
                setrquest(false);
            }
        });
    }
    /**
     * Shows a progress dialog, sends is_show for booking ids, and on code 1 writes zhuangtaiindex
     * into the row at index, so the list redraws with the new status without reloading; code -1
     * goes to the login screen and any other code shows msg. Both the failure and success paths
     * dismiss saveDialog.
     */
    private void xiugairequest(){
        saveDialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.kehu_baocunzhong)).build();
        // The dialog cannot be cancelled by touch or back, so the user waits for the response that
        // dismisses it.
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.setTitle(CommonUtil.getString(R.string.kehu_baocunzhong));
        saveDialog.setCancelable(false);
        saveDialog.show();

        HashMap<String, String> map=new HashMap<>();
        map.put("id",""+ids);
        map.put("is_show",zhuangtai);
        RetrofitUtils.get("api/booking/update",map,new StringCallback(){
            @Override
            public void onFailure(Throwable t) {
                Toasty.normal(YuyueActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                saveDialog.dismiss();
                System.out.println("onFailure:"+t);

            }

            @Override
            public void onSuccess(String string) {
                System.out.println("onsucess:"+string);
                int code=CommonUtil.parseJSONcode(string);
                if (code==1){
                    yuyue_list.get(index).setIs_show(zhuangtaiindex);
                    yuyueAdapter.notifyDataSetChanged();
                }
                else if (code==-1){
                    SpUtil.setBoolean("userinfo", "islogin", false);
                    startActivity(new Intent(YuyueActivity.this, LoginActivity.class));
                    RetrofitUtils.removeToken();
                    finish();
                }
                else{
                    Toasty.normal(YuyueActivity.this,CommonUtil.parseJSONmsg(string)).show();
                }
                saveDialog.dismiss();
            }
        });


    }

    /**
     * Adapter over yuyue_list; getCount reads the list directly, so every change to yuyue_list must
     * be followed by notifyDataSetChanged.
     */
    private ItemMenuAdapter yuyueAdapter=new ItemMenuAdapter() {
        @Override
        public int getCount() {
            return yuyue_list.size();
        }

        @Override
        public void onDeleteItem(int position) {
            System.out.println("删除了吗");
            yuyue_list.remove(position);
            this.notifyDataSetChanged();

        }

        @Override
        public ItemMenuView getItemView(final int position, ItemMenuView convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; the click listeners below are set again on
            // every call so they capture this call's position.
            if (convertView == null) {
                convertView = (ItemMenuView) getLayoutInflater().inflate(R.layout.yuyuehuixintem, null);
            }
            View del = convertView.findViewById(R.id.delete);
            ImageView touxiang_item=convertView.findViewById(R.id.yuyueimage_item);
            ImageView yuyuebianjiimg=convertView.findViewById(R.id.yuyuebianjiimg);
            TextView yuyuenick_item=convertView.findViewById(R.id.yuyuenick_item);
            TextView yuyuecishu_item=convertView.findViewById(R.id.yuyuecishu_item);
            TextView yuyuezhuagtai=convertView.findViewById(R.id.yuyuezhuagtai);
            TextView yuyueshijian_item=convertView.findViewById(R.id.yuyueshijian_item);
            TextView yuyueshichangtxt=convertView.findViewById(R.id.yuyueshichangtxt);
            RelativeLayout yuyuezhuangtailayout=convertView.findViewById(R.id.yuyuezhuangtailayout);
            RelativeLayout xianglayout=convertView.findViewById(R.id.xianglayout);
            ListData items=yuyue_list.get(position);
            ImageLoader.getInstance().displayImage(items.getAvatar(), touxiang_item);
            yuyuenick_item.setText(items.getName());
            // For the "ch" setting the count label is built in code, so times 3 gives "第3次";
            // otherwise the number is followed by a string resource.
            if (KzlApp.yuyan.equals("ch")){
                yuyuecishu_item.setText("第"+items.getTimes()+"次");
            }else{
                yuyuecishu_item.setText(items.getTimes()+CommonUtil.getString(R.string.yuyue_dijici));
            }

            // Status 1 shows the edit icon and 2 or 3 hide it. For any other value the label and
            // icon keep whatever a recycled row last set.
            int zhuangtai=items.getIs_show();
            if (zhuangtai==1){
                yuyuezhuagtai.setText(CommonUtil.getString(R.string.yuyue_yuyuezhong));
                yuyuebianjiimg.setVisibility(View.VISIBLE);
            }else if (zhuangtai==2){
                yuyuezhuagtai.setText(CommonUtil.getString(R.string.yuyue_yiwancheng));
                yuyuebianjiimg.setVisibility(View.GONE);
            }else if (zhuangtai==3){
                yuyuezhuagtai.setText(CommonUtil.getString(R.string.yuyue_kehuweidao));
                yuyuebianjiimg.setVisibility(View.GONE);
            }
            yuyueshijian_item.setText(items.getDate()+" "+items.getStart_time()+" - "+items.getEnd_time());
            yuyueshichangtxt.setText(items.getTime_long()+CommonUtil.getString(R.string.yuyue_fenzhong));

            // Tapping the status area records the position and booking id before opening the
            // status chooser that xiugairequest relies on.
            yuyuezhuangtailayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListData item=yuyue_list.get(position);
                    index=position;
                    ids=item.getId();
                    showextiview();
                }
            });
            xianglayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListData item=yuyue_list.get(position);
                    System.out.println("isshow+"+item.getIs_show());
                    // Only rows with status 1 open the editor, with isadd "11" and the booking id
                    // passed as a string.
                    if (item.getIs_show()==1){
                        Intent intent=new Intent(YuyueActivity.this,YuyueaddActivity.class);
                        intent.putExtra("isadd","11");
                        intent.putExtra("yuyueid",""+item.getId());
                        startActivity(intent);
                    }
                }
            });

            // Final copy so the delete listener can close this row's menu.
            final ItemMenuView finalConvertView = convertView;
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index must be set before yichurequest, which reads the id from yuyue_list at
                    // that position; the request is sent before deleteItem so the row is still
                    // present when its id is read.
                    index=position;

                    yichurequest();
                    finalConvertView.hideMenu();
                    deleteItem(position,finalConvertView);
                }
            });
            return convertView;
        }
    };
    /**
     * Requests page page_no of size page_size. With false (a reload) the response clears yuyue_list
     * and stops the refresh spinner; with true it appends. Code 1 advances paging and picks a
     * footer, code -1 clears the login flag and token and goes to the login screen, and any other
     * code shows msg.
     */
    private void setrquest(Boolean isaddyuyue){
        HashMap<String, String> map=new HashMap<>();
        map.put("page_no",""+page_no);
        map.put("page_size",""+page_size);
        RetrofitUtils.get("api/booking/lists",map,new StringCallback() {
            @Override
            public void onSuccess(String string) {
                System.out.println("预约列表:"+string);
                try {
                    Gson gson=new Gson();
                    YujsonData jsonData=gson.fromJson(string,YujsonData.class);
                    int code=jsonData.getCode();
                    String msg=jsonData.getMsg();
                    if (code==1){
                        if (!isaddyuyue){
                            yuyue_list.clear();
                            refresh_layout.setRefreshing(false);
                        }

                        System.out.println("锦来");
                        YuData data=jsonData.getData();
                        // page_no follows the page the server says it returned, not the one
                        // requested, and then moves one past it.
                        page_no=data.getPage_no();
                        page_no++;
                        page_count=data.getCount();
                        // Reopens scroll loading; the check below closes it again once everything
                        // is loaded.
                        isloading=true;
                        hideLoadingFooter();
                        numberOfFetches=calculateNumberOfFetches(data.getCount(),page_size);
                        hideNoMoreDataFooter();
                        if (data.getLists() != null) {
                            yuyue_list.addAll(data.getLists());
                            if (yuyue_list.size()==0){
                                showwudataFooter();
                            }else{
                                hidewudataFooter();
                                // Example: page_count 12 at page size 10; after page 1, 12 > 10 so
                                // loading stays open; after page 2, 12 <= 12 so loading stops and
                                // the no-more footer shows.
                                if (page_count<=yuyue_list.size()){
                                    isloading=false;
                                    showNoMoreDataFooter();
                                }
                            }

                            yuyueAdapter.notifyDataSetChanged();
                        }
                    }
                    else if (code==-1){
                        // On -1 the stored login flag and the token are cleared before leaving, so
                        // the login screen starts without a session.
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(YuyueActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    }
                    else{
                        Toasty.normal(YuyueActivity.this,msg).show();
                    }

                } catch (JsonSyntaxException e) {
                    System.out.println("异常:"+e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                refresh_layout.setRefreshing(false);
                hideLoadingFooter();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                isloading = false;
                Toasty.normal(YuyueActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }

    /**
     * Pages needed for count items, rounded up: 25 items at 10 per page give 3, and a count of 0
     * gives 0.
     */
    public static int calculateNumberOfFetches(int count, int pageSize) {
        return (int) Math.ceil((double) count / pageSize);
    }

    private void onButtonClicked() {

    }
    void initdata(){

    }
}
