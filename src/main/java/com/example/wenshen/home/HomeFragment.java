/*
 * Runs a home screen with two card lists that share one slot and are switched by the kehu_yuyue
 * and kehu_dingdan tabs, a horizontal device strip, and a Bluetooth LE search panel. onCreateView
 * binds the views, builds every adapter and layout manager in initview, and requests
 * /api/user/center once. onResume and pull-to-refresh both call setrquest for /api/index/index. A
 * tap on the search text runs checkPermissions, which calls setScanRule and then startScan; the
 * scan callbacks append matching devices to bleDeviceList and drive the spinner icon. Each inner
 * adapter holds the same list object as the fragment, so the screen updates by changing that list
 * and calling notifyDataSetChanged.
 */
package com.example.wenshen.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.bean.CtenterData;
import com.example.wenshen.bean.CtenterJson;
import com.example.wenshen.bean.Dingjuti;
import com.example.wenshen.bean.HomejsonData;
import com.example.wenshen.bean.LanyaData;
import com.example.wenshen.bean.Mybooking;
import com.example.wenshen.bean.Mydevice;
import com.example.wenshen.dayin.PrintActivity;
import com.example.wenshen.dingdan.DingaddActivity;
import com.example.wenshen.dingdan.DinglistActivity;
import com.example.wenshen.dingdan.ShebeilistActivity;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.kehu.YuyueActivity;
import com.example.wenshen.kehu.YuyueaddActivity;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment{
    /**
     * List shown while choosemore is 1. It takes the same slot as rv_order, and the tabs flip
     * their visibility between VISIBLE and GONE.
     */
    @BindView(R.id.rv_album)
      RecyclerView rv;

    @BindView(R.id.rv_wenshen)
    RecyclerView rv_wenshen;
    //订单的内容rv
    @BindView(R.id.rv_order)
    RecyclerView rv_order;
    /**
     * Device strip driven by sheAdapter over device_list. setScreenOrientationListener resizes it
     * but never changes its layout manager.
     */
    @BindView(R.id.home_shebei_recyclerview)
    RecyclerView rv_shebei;

    /**
     * Spins while a scan runs and shows R.drawable.shuaxin once startScan's onScanFinished fires.
     */
    @BindView(R.id.wenshen_searchimg)
    ImageView searcimage;
    /**
     * Acts as both label and scan trigger. buttonClicks only starts a search when this text reads
     * "重新搜索", which checkPermissions and onScanFinished set.
     */
    @BindView(R.id.wenshen_searctxt)
    TextView searctxt;
    /**
     * Panel that hideonelout fades out and then removes from layout. showonelayout reverses this.
     */
    @BindView(R.id.onelayout)
    RelativeLayout onelayout;

    @BindView(R.id.yuyuerefresh_layout)
    SwipeRefreshLayout refresh_layout;

    /**
     * Four adapters, each created in initview around the matching fragment list. They are null
     * before onCreateView, so buttonClicks and onHiddenChanged must not run earlier.
     */
    private MyRecyclerAdapter recycleAdapter;
    private WenRecyclerAdapter wenRecyclerAdapter;
    private ShebeiRecyclerAdapter sheAdapter;
    private OrderRecyclerAdapter orderAdapter;
    /**
     * Rebuilt by each setScanRule call and read by startScan's callbacks. setScanRule must
     * therefore run first, as checkPermissions does.
     */
    ObjectAnimator Myanimator;


    /**
     * Backing list for wenRecyclerAdapter. onScanning appends to it, and it is cleared before each
     * rescan and when home_chacha closes the panel.
     */
    private List<LanyaData> bleDeviceList = new ArrayList<>();


    /**
     * Backing list for recycleAdapter. The phone click listeners index into it with the adapter
     * position, so it must stay in step with what the adapter last drew.
     */
    private List<Mybooking> mImageDatas = new ArrayList<>();
    //订单的内容数据  dindjuti
    private List<Dingjuti> orderDatas = new ArrayList<>();
    private GridLayoutManager layoutManager;

     /**
      * Host activity captured in onAttach. Intents, layout managers and display queries all use it
      * as their Context.
      */
     private AppCompatActivity myActivity;

    //蓝牙型号
     private String blemode;
      String shebeileixing;

    /**
     * Request code passed to requestPermissions so the permission result can be matched to this
     * location request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    //是预约还是订单
    @BindView(R.id.kehu_yuyue)
    TextView kehu_yuyuetx;
    @BindView(R.id.kehu_dingdan)
    TextView kehu_dingdantx;
    /**
     * Which tab is active: 1 after kehu_yuyue, 2 after kehu_dingdan. hone_tianjia and gengduobtn
     * branch on it to pick the screen they open.
     */
    private int choosemore = 1;

    /**
     * Single click router for the ids in the annotation. Each case either starts an activity,
     * switches tabs, or starts or stops the Bluetooth search.
     */
    @OnClick({R.id.hone_tianjia,R.id.kehu_yuyue,R.id.kehu_dingdan,R.id.shebei_tianjia,R.id.wenshen_searctxt,  R.id.gengduobtn,R.id.home_chacha})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.wenshen_searctxt:
                // A tap while the text still reads "搜索设备..." does nothing, which prevents a second
                // scan from starting while one is in progress.
                if(searctxt.getText().equals("重新搜索")) {
                    bleDeviceList.clear();
                    wenRecyclerAdapter.notifyDataSetChanged();
                    // The list is emptied and redrawn before checkPermissions, so devices from the
                    // previous scan do not stay on screen alongside the new results.
                    checkPermissions();
                }
                break;
            case R.id.hone_tianjia:
                // With choosemore 1, YuyueaddActivity opens with extra "isadd" set to "10", the
                // same extra the phone item clicks send. Otherwise DingaddActivity opens with no
                // extras.
                if(choosemore==1){
                    Intent intent=new Intent(myActivity,YuyueaddActivity.class);
                    intent.putExtra("isadd","10");//添加
                    startActivity(intent);
                }else{
                    startActivity(new Intent(myActivity, DingaddActivity.class));
                }
                break;
            case R.id.shebei_tianjia:
                startActivity(new Intent(myActivity,ShebeilistActivity.class));
                break;
            case R.id.gengduobtn:
                if(choosemore==1){
                    //打开预约页面
                     startActivity(new Intent(myActivity, YuyueActivity.class));
                }else{
                      startActivity(new Intent(myActivity, DinglistActivity.class));
                }
                break;
            case R.id.kehu_yuyue:
                // Shows rv and hides rv_order. Setting choosemore to 1 makes hone_tianjia and
                // gengduobtn open the matching screens, and the text colours mark the active tab
                // in white.
                rv_order.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                choosemore=1;
                kehu_dingdantx.setTextColor(CommonUtil.getColor(R.color.lineshu));
                kehu_yuyuetx.setTextColor(CommonUtil.getColor(R.color.white));
                break;
            case R.id.kehu_dingdan:
                kehu_yuyuetx.setTextColor(CommonUtil.getColor(R.color.lineshu));
                kehu_dingdantx.setTextColor(CommonUtil.getColor(R.color.white));
                choosemore=2;
                rv_order.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
                break;
            case R.id.home_chacha:
                // The scan is cancelled before the list is cleared. Without this, onScanning could
                // add devices back after the clear.
                BleManager.getInstance().cancelScan();
                //关闭蓝牙扫描
                bleDeviceList.clear();
                wenRecyclerAdapter.notifyDataSetChanged();
                hideonelout();
                break;
        }
    }


    /**
     * Factory with no arguments, so a new instance carries no argument bundle.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("点击context");
          // The host must be an AppCompatActivity; any other Context makes this cast throw
          // ClassCastException.
          myActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        System.out.println("点击onCreate");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("点击onCreateView");
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before initview and setrquestgeren, because both use the injected
        // RecyclerViews and refresh_layout.
        ButterKnife.bind(this, view);
        initdata();
        initview();
        setrquestgeren();
        // BleManager is a singleton initialised with the Application, not the activity. This runs
        // again each time the view is recreated.
        BleManager.getInstance().init(myActivity.getApplication());
        // FastBle settings for later connections: one reconnect attempt 5000 ms apart, a 20000 ms
        // connect timeout, and a 5000 ms timeout for each operation.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)//设置连接超时时间
                .setOperateTimeout(5000);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the home data each time the fragment resumes, in addition to pull-to-refresh.
        setrquest();
    }


    //检测横竖屏

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("屏幕改变");
        // Both orientations call the same method. It measures the display itself instead of
        // trusting newConfig, and tablets keep the layout initview gave them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("横屏");
            if(!isPad(myActivity)) {
                setScreenOrientationListener();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            System.out.println("竖屏");
            if(!isPad(myActivity)) {
                setScreenOrientationListener();
            }
        }

    }
    /**
     * Reapplies the phone layout for the current display shape. Landscape turns rv and rv_order
     * into a single horizontal row; portrait turns them into a two-column vertical grid. Sizes are
     * given in dp and converted with dpToPx. It assumes the phone branch of initview already added
     * exactly one decoration to each list.
     */
    void setScreenOrientationListener(){
        // 获取屏幕方向
        Display display = myActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Wider than tall counts as landscape. For example, a 2400x1080 display takes this branch
        // and 1080x2400 takes the else branch.
        if (width > height) {
            ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
            layoutParams.width = dpToPx(680);
            layoutParams.height = dpToPx(170);
            rv.setLayoutParams(layoutParams);
            GridLayoutManager gridLayoutManager=new GridLayoutManager(myActivity,1,RecyclerView.HORIZONTAL,false);
            rv.setLayoutManager(gridLayoutManager);
            // Removes the single decoration added earlier before adding a new one. Without this,
            // the offsets of both decorations would add up on each rotation.
            rv.removeItemDecorationAt(0);
            // With spanCount 2 and spacing 40, adapter positions alternate: even positions get
            // right=40, odd positions get left=40.
            GridSpaceItemDecorationHeng gridSpaceItemDecorationHeng=new GridSpaceItemDecorationHeng(2,40);
            rv.addItemDecoration(gridSpaceItemDecorationHeng);

            //订单换样式了
            ViewGroup.LayoutParams layoutParams1 = rv_order.getLayoutParams();
            layoutParams1.width = dpToPx(680);
            layoutParams1.height = dpToPx(170);
            rv_order.setLayoutParams(layoutParams1);
            GridLayoutManager gridLayoutManager1=new GridLayoutManager(myActivity,1,RecyclerView.HORIZONTAL,false);
            rv_order.setLayoutManager(gridLayoutManager1);
            rv_order.removeItemDecorationAt(0);
            GridSpaceItemDecorationHeng gridSpaceItemDecorationHeng1=new GridSpaceItemDecorationHeng(4,40);
            rv_order.addItemDecoration(gridSpaceItemDecorationHeng1);

            //设备
            ViewGroup.LayoutParams layoutParams2 = rv_shebei.getLayoutParams();
            // Only the strip's size changes (500x170 dp here, 320x170 dp in portrait). Its
            // horizontal layout manager and decoration stay as initview set them.
            layoutParams2.width = dpToPx(500);
            layoutParams2.height = dpToPx(170);
            rv_shebei.setLayoutParams(layoutParams2);
        } else {
            ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
            layoutParams.width = dpToPx(320);
            layoutParams.height = dpToPx(340);
            rv.setLayoutParams(layoutParams);
            // Portrait: rv becomes a 320x340 dp box holding a two-column grid.
            // GridSpaceItemDecoration(2,30,40) puts a 40 px column gap and a 30 px row gap from
            // the second row on.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(myActivity,2,RecyclerView.VERTICAL,false);
            rv.setLayoutManager(gridLayoutManager);
            rv.removeItemDecorationAt(0);
            GridSpaceItemDecoration decoration=new GridSpaceItemDecoration(2,30,40);
            rv.addItemDecoration(decoration);
            //订单换样式了
            ViewGroup.LayoutParams layoutParams1 = rv_order.getLayoutParams();
            layoutParams1.width = dpToPx(320);
            layoutParams1.height = dpToPx(340);
            rv_order.setLayoutParams(layoutParams1);
            GridLayoutManager gridLayoutManager1=new GridLayoutManager(myActivity,2,RecyclerView.VERTICAL,false);
            rv_order.setLayoutManager(gridLayoutManager1);
            rv_order.removeItemDecorationAt(0);
            GridSpaceItemDecoration decoration1=new GridSpaceItemDecoration(2,30,40);
            rv_order.addItemDecoration(decoration1);
            //设备
            ViewGroup.LayoutParams layoutParams2 = rv_shebei.getLayoutParams();
            layoutParams2.width = dpToPx(320);
            layoutParams2.height = dpToPx(170);
            rv_shebei.setLayoutParams(layoutParams2);
        }
            rv.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                        }
                    }
            );

    }
  //获取个人中心
    private void setrquestgeren() {
        // The profile request sends no query parameters.
        Map<String, String> app = new HashMap<>();
        RetrofitUtils.get("/api/user/center",app, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                System.out.println("个人中心:"+s);
                // When CommonUtil.parseJSONcode reports -1, the reply is dropped without parsing.
                // Unlike setrquest, nothing here logs the user out.
                if (CommonUtil.parseJSONcode(s) == -1) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    CtenterJson jsonData = gson.fromJson(s, CtenterJson.class);
                    int code = jsonData.getCode();
                    String msg = jsonData.getMsg();
                    CtenterData data=jsonData.getData();
                    // Only code 1 stores the symbol in the global KzlApp.huobi. Other codes and
                    // msg are ignored, and data is not read.
                    if (code == 1) {
                        KzlApp.huobi=data.getSymbol();//货币标识
                    }
                }catch (JsonSyntaxException e){
                    // On a JSON parse failure the pull-to-refresh spinner is stopped and the error
                    // is printed.
                    refresh_layout.setRefreshing(false);
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });

    }


    private void initview() {

        // A pull gesture reloads through setrquest, whose onSuccess stops the spinner again.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                setrquest();
            }
        });
            recycleAdapter = new MyRecyclerAdapter(myActivity, mImageDatas);
            orderAdapter = new OrderRecyclerAdapter(myActivity, orderDatas);
        // device_list is declared further down, but as a field initializer it already holds an
        // empty list when initview runs. The adapter and the fragment share that list.
        sheAdapter = new ShebeiRecyclerAdapter(myActivity, device_list);
        sheAdapter.setOnItemClickListener(new OnShebeiClickListener() {
            @Override
            public void onClick(int position) {
               System.out.println("点击了设备搜索");
                startActivity(new Intent(myActivity, PrintActivity.class));//打开页面
            }
        });
            wenRecyclerAdapter = new WenRecyclerAdapter(myActivity, bleDeviceList);
            // Tablet layouts are fixed here and never recomputed: three search columns, and
            // single-row horizontal strips for rv, rv_order and rv_shebei.
            if (isPad(myActivity)) {//平板
                GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity, 3, RecyclerView.VERTICAL, false);
                GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(3, 40, 40);
                rv_wenshen.setLayoutManager(gridLayoutManager);
                rv_wenshen.addItemDecoration(decoration);
                rv_wenshen.setAdapter(wenRecyclerAdapter);
                wenRecyclerAdapter.setOnItemClickListener(new OnWenshenClickListener() {
                    @Override
                    public void onClick(int position) {
                    }
                });
                GridLayoutManager yulayutt = new GridLayoutManager(myActivity, 1, RecyclerView.HORIZONTAL, false);
                // A span count of 100 means only position 0 gets right=40 with no left offset, and
                // position 99 gets left only. Every other position gets 40 px on both sides.
                GridSpaceItemDecorationHeng gridSpaceItemDecorationHeng = new GridSpaceItemDecorationHeng(100, 40);
                rv.setLayoutManager(yulayutt);
                rv.addItemDecoration(gridSpaceItemDecorationHeng);
                rv.setAdapter(recycleAdapter);
                recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onClick(int position) {

                    }
                });
                //订单的
                GridLayoutManager yulayutt1 = new GridLayoutManager(myActivity, 1, RecyclerView.HORIZONTAL, false);
                GridSpaceItemDecorationHeng gridSpaceItemDecorationHeng1 = new GridSpaceItemDecorationHeng(100, 40);
                rv_order.setLayoutManager(yulayutt1);
                rv_order.addItemDecoration(gridSpaceItemDecorationHeng1);
                rv_order.setAdapter(orderAdapter);
                orderAdapter.setOnItemClickListener(new OnDingClickListener() {
                    @Override
                    public void onClick(int position) {

                    }
                });
                //设备的
                GridLayoutManager shebgeilayut = new GridLayoutManager(myActivity, 1, RecyclerView.HORIZONTAL, false);
                GridSpaceItemDecorationHeng shebeidecoration = new GridSpaceItemDecorationHeng(100, 40);
                rv_shebei.setLayoutManager(shebgeilayut);
                rv_shebei.addItemDecoration(shebeidecoration);
                rv_shebei.setAdapter(sheAdapter);
            } else {//手机
                //温神头部的
                GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity, 2, RecyclerView.VERTICAL, false);
                // Two search columns with a 20 px column gap and no row gap, since rowSpacing is
                // 0.
                GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(2, 0, 20);
                rv_wenshen.setLayoutManager(gridLayoutManager);
                rv_wenshen.addItemDecoration(decoration);
                rv_wenshen.setAdapter(wenRecyclerAdapter);
                wenRecyclerAdapter.setOnItemClickListener(new OnWenshenClickListener() {
                    @Override
                    public void onClick(int position) {
                    }
                });
                //预约的列表
                Display display = myActivity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;
                // The starting orientation is read from the display size. The landscape and
                // portrait branches here match the two branches of setScreenOrientationListener.
                if (width > height) {
                    GridSpaceItemDecorationHeng gridSpaceItemDecorationHeng = new GridSpaceItemDecorationHeng(4, 40);
                    GridLayoutManager yulayutt = new GridLayoutManager(myActivity, 1, RecyclerView.HORIZONTAL, false);
                    rv.setLayoutManager(yulayutt);
                    rv.addItemDecoration(gridSpaceItemDecorationHeng);
                    rv.setAdapter(recycleAdapter);
                    recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Only an entry flagged by isShifoutianjia reacts to a tap, and it
                            // opens the add screen. The adapter shows that entry's addlayout
                            // instead of its normal content.
                            if(mImageDatas.get(position).isShifoutianjia()){
                                Intent intent=new Intent(myActivity,YuyueaddActivity.class);
                                intent.putExtra("isadd","10");//添加
                                startActivity(intent);
                            }
                        }
                    });
                    //订单横屏
                    GridLayoutManager yulayutt1 = new GridLayoutManager(myActivity, 1, RecyclerView.HORIZONTAL, false);
                    GridSpaceItemDecorationHeng gridSpaceItemDecorationHeng1 = new GridSpaceItemDecorationHeng(3, 40);
                    rv_order.setLayoutManager(yulayutt1);
                    rv_order.addItemDecoration(gridSpaceItemDecorationHeng1);
                    rv_order.setAdapter(orderAdapter);
                    orderAdapter.setOnItemClickListener(new OnDingClickListener() {
                        @Override
                        public void onClick(int position) {
                            if(orderDatas.get(position).isShifoutianjia()){
                                Intent intent=new Intent(myActivity,DingaddActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                } else {
                    GridLayoutManager yulayutt = new GridLayoutManager(myActivity, 2);
                    GridSpaceItemDecoration decoration1 = new GridSpaceItemDecoration(2, 30, 40);
                    rv.setLayoutManager(yulayutt);
                    rv.addItemDecoration(decoration1);
                    rv.setAdapter(recycleAdapter);
                    recycleAdapter.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onClick(int position) {
                            if(mImageDatas.get(position).isShifoutianjia()){
                                Intent intent=new Intent(myActivity,YuyueaddActivity.class);
                                intent.putExtra("isadd","10");//添加
                                startActivity(intent);
                            }
                        }
                    });
                    //订单竖屏
                    GridLayoutManager yulayutt1 = new GridLayoutManager(myActivity, 2);
                    GridSpaceItemDecoration decoration2 = new GridSpaceItemDecoration(2, 30, 40);
                    rv_order.setLayoutManager(yulayutt1);
                    rv_order.addItemDecoration(decoration2);
                    rv_order.setAdapter(orderAdapter);
                    orderAdapter.setOnItemClickListener(new OnDingClickListener() {
                        @Override
                        public void onClick(int position) {
                            if(orderDatas.get(position).isShifoutianjia()){
                                Intent intent=new Intent(myActivity,DingaddActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
                //设备导航列表
                GridLayoutManager shebgeilayut = new GridLayoutManager(myActivity, 1, RecyclerView.HORIZONTAL, false);
                int singthi = dpToPx(40);
                System.out.println("singthi==" + singthi);

                // The device strip uses a span count of 3 and a 39 px gap, following the column
                // cycle described on GridSpaceItemDecorationHeng.
                GridSpaceItemDecorationHeng shebeidecoration = new GridSpaceItemDecorationHeng(3, 39);
                rv_shebei.setLayoutManager(shebgeilayut);
                rv_shebei.addItemDecoration(shebeidecoration);
                rv_shebei.setAdapter(sheAdapter);
            }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a fragment becoming visible again, for example through a FragmentTransaction show,
        // re-syncs the device icons.
        if(hidden){
            System.out.println("消失");

        }else{
            System.out.println("贱贱贱");

           // When KzlApp.shifoulianjie is set, a device is marked connected if the name of the
           // global KzlApp.quanjulanya device contains that device's model. Devices that do not
           // match keep their earlier flag rather than being reset.
           if(KzlApp.shifoulianjie){
                for (int i = 0; i < device_list.size(); i++) {
                    Mydevice data=device_list.get(i);
                    //连接的
                    if (KzlApp.quanjulanya != null && KzlApp.quanjulanya.getBleDevice().
                            getName().contains(data.getModel())) {
                        //联网了
                        data.setIsconnect(true);
                    }
                }

                sheAdapter.notifyDataSetChanged();
            }else{
                // When KzlApp.shifoulianjie is not set, every device is marked disconnected, so
                // the strip shows R.drawable.weilian for all of them.
                for (int i = 0; i < device_list.size(); i++) {
                    Mydevice data=device_list.get(i);
                    data.setIsconnect(false);
                }
                sheAdapter.notifyDataSetChanged();
            }

        }
    }

List<Mybooking> kehu_list = new ArrayList<>();
    /**
     * Device list shared with sheAdapter. setrquest clears it, and onHiddenChanged rewrites its
     * connection flags.
     */
    List<Mydevice> device_list = new ArrayList<>();

    //扫描规则
    private void setScanRule() {

        // 设置动画旋转画布中心
        Matrix matrix = new Matrix();
        float[] fs = new float[9];
        searcimage.getImageMatrix().getValues(fs);
        // The image matrix is moved by half the view's width and height. Both are 0 if the view
        // has not been laid out yet.
        matrix.setTranslate(searcimage.getWidth() / 2, searcimage.getHeight() / 2);
        searcimage.setImageMatrix(matrix);
        // 设置旋转动画
        Myanimator = ObjectAnimator.ofFloat(searcimage, "rotation", 360f, 0f);
        Myanimator.setDuration(1000);
        Myanimator.setInterpolator(new LinearInterpolator());
        Myanimator.setRepeatCount(ValueAnimator.INFINITE);
        Myanimator.setRepeatMode(ValueAnimator.RESTART);
        Myanimator.start();
        // Only one advertised name is configured. It is also stored in blemode so onScanning can
        // apply the same filter again.
        String[] names = {"xh_MT_050"};
        blemode = names[0];
        // The scan stops after 10000 ms, and FastBle then delivers onScanFinished, which resets
        // the icon and the text.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, names)         // 只扫描指定广播名的设备，可选
                .setScanTimeOut(10000)              // 扫描超时时间，可选
                .build();
        // The rule must be installed before BleManager.scan, which is why checkPermissions calls
        // setScanRule first.
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                // Starting the animator again restarts the spin that setScanRule began. The
                // loading icon and "搜索设备..." text also mark that a scan is in progress.
                Myanimator.start();
                searcimage.setImageResource(R.drawable.jiazai);
                searctxt.setText("搜索设备...");
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);

            }

            @Override
            public void onScanning(BleDevice result) {
                System.out.println("搜索到:" + result.getName());
              // Each reported device whose name contains blemode is wrapped in a LanyaData,
              // appended, and the whole list is redrawn.
              if(result.getName().contains(blemode)){
                  System.out.println("添加了吗");
                  LanyaData lanyaData=new LanyaData();
                  lanyaData.setBleDevice(result);
                  bleDeviceList.add(lanyaData);
                  System.out.println("ble:" + bleDeviceList);
                  wenRecyclerAdapter.notifyDataSetChanged();
              }
            }

@Override
public void onScanFinished(List<BleDevice> scanResultList) {
    // Setting the text back to "重新搜索" re-enables the tap in buttonClicks, and cancelling the
    // animator stops the spin.
    searctxt.setText("重新搜索");
    searcimage.setImageResource(R.drawable.shuaxin);
    Myanimator.cancel();
}
        });
    }


//判断是否平板

    public static boolean isPad(Context c) {
        // Masks screenLayout down to its size bits. SIZE_LARGE and SIZE_XLARGE count as a tablet;
        // SMALL and NORMAL do not.
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //申请定位权限
    private void checkPermissions() {
        // Bluetooth must be switched on first. Otherwise a toast is shown, the text goes back to
        // "重新搜索" so the user can tap again, and no permission is requested.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Toast.makeText(myActivity, getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            searctxt.setText("重新搜索");
            return;
        }
        // Without fine location permission, no scan starts this time. The text is reset so a later
        // tap re-runs this whole check.
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            searctxt.setText("重新搜索");
            // The system dialog is only requested when Android does not ask for a rationale. When
            // it does, nothing is shown and no request is made.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
        } else {
            // The rule and animator must be set up before scanning, because startScan's callbacks
            // use Myanimator and blemode.
            setScanRule();
            startScan();
            System.out.println("没有");
        }

    }

    /**
     * Divides pixels by display density and rounds. At density 2.75, 110 px gives 40 dp.
     */
    public int pxToDp(int value) {
        float scale = getResources().getDisplayMetrics().density;
        return Math.round(value / scale);
    }

    /**
     * Multiplies dp by display density and rounds. At density 2.0, 680 dp gives 1360 px; at 2.75,
     * 40 dp gives 110 px.
     */
    public int dpToPx(int value) {
        float scale = getResources().getDisplayMetrics().density;

        return Math.round(value * scale);

    }


    /**
     * Visibility is set to VISIBLE before the fade starts, so the fade can be seen. It only shows
     * if alpha was below 1, as hideonelout leaves it at 0.
     */
    private void showonelayout() {
        onelayout.setVisibility(View.VISIBLE);
        onelayout.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Fades to transparent over 300 ms and only then sets GONE. Hiding it at once would skip the
     * fade and free its space immediately.
     */
    private void hideonelout() {
        onelayout.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                onelayout.setVisibility(View.GONE);
            }
        });
    }

    private void initdata() {

    }
    /**
     * Spacing for vertical grids. Columns share mColumnSpacing between neighbours, and every row
     * except the first gets mRowSpacing above it. Every caller passes a span count of 2 or 3, so
     * the divisor mSpanCount - 1 is at least 1.
     */
    private class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final String TAG = "GridSpaceItemDecoration";
        private int mRowSpacing;
        private int mSpanCount;
        private int mColumnSpacing;
        public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
            this.mSpanCount = spanCount;
            this.mRowSpacing = rowSpacing;
            this.mColumnSpacing = columnSpacing;
        }
        //这是竖着的布局，
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,@NonNull RecyclerView parent,@NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);//当前条目位置
            int column = position % mSpanCount; // 当前条目占第几列
            int row=position/mSpanCount;
            // The total column gap is split across the inner edges. For example, span 2 and
            // spacing 40 gives horSpacing 40, applied once between the two columns. Span 3 and
            // spacing 40 gives 20 per side, so each gap is 20+20=40 and the outer edges stay at 0.
            int horSpacing = mColumnSpacing / (mSpanCount - 1);  // 水平间隙（Space）
            if (column == 0) {                  //最左列
                outRect.left = 0;
                outRect.right = horSpacing;
            } else if (column == (mSpanCount - 1)) {    //最右列
                outRect.left = horSpacing;
                outRect.right = 0;
            } else {                                    //中间列
                outRect.left = horSpacing;
                outRect.right = horSpacing;
            }
            //这是行
            if (position >= mSpanCount) {
                // Positions below mSpanCount are the first row and get no top offset. With span 2
                // and rowSpacing 30, positions 2 and above start 30 px below the row above.
                outRect.top = mRowSpacing;
            }
        }
    }
    /**
     * Spacing for the single-row horizontal lists. There are no row gaps; horizontal offsets
     * follow the adapter position modulo mSpanCount, not any column of the grid.
     */
    private class GridSpaceItemDecorationHeng extends RecyclerView.ItemDecoration {
        private final String TAG = "GridSpaceItemDecoration";
        private int mSpanCount;
        private int mColumnSpacing;
        public GridSpaceItemDecorationHeng(int spanCount, int columnSpacing) {
            this.mSpanCount = spanCount;
            this.mColumnSpacing = columnSpacing;
        }

        //这是横着的布局，
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,@NonNull RecyclerView parent,@NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);//当前条目位置
            // The cycle restarts every mSpanCount items. With span 3 and spacing 39: position 0
            // gets right=39, position 1 gets both sides, position 2 gets left=39, and position 3
            // starts the cycle again with right only.
            int column = position % mSpanCount; // 当前条目占第几列
            int mItemHeight = parent.getWidth() / mSpanCount;
            int horSpacing = mColumnSpacing;  // 水平间隙（Space）
            // Offsets come from the column. The first column gets only a right offset, the last
            // column only a left offset, and middle columns get both.
            if (column == 0) {                  //最左列
                outRect.left =0;
                outRect.right = horSpacing;
            } else if (column == (mSpanCount - 1)) {    //最右列
                outRect.left =horSpacing;
                outRect.right = 0;
            } else {                                    //中间列
                outRect.left = horSpacing;
                outRect.right = horSpacing;
            }
        }
    }

    /**
     * Loads the home data. It is called from onResume and pull-to-refresh, and every reply stops
     * the refresh spinner.
     */
    private void setrquest() {
        System.out.println("发起请求");
        RetrofitUtils.get("/api/index/index",  new StringCallback() {
            @Override
            public void onSuccess(String s) {

                System.out.println("onsucc:" + s);
                // The spinner stops before any check, so parsed, unparsed and logout replies all
                // end the refresh.
                refresh_layout.setRefreshing(false);
                // When CommonUtil.parseJSONcode reports -1, the stored login flag is cleared,
                // LoginActivity opens, the token is removed and the host activity finishes.
                if (CommonUtil.parseJSONcode(s) == -1) {
                    SpUtil.setBoolean("userinfo","islogin",false);
                    startActivity(new Intent(myActivity, LoginActivity.class));
                    RetrofitUtils.removeToken();
                    myActivity.finish();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    HomejsonData jsonData = gson.fromJson(s, HomejsonData.class);
                    int code = jsonData.getCode();
                    String msg = jsonData.getMsg();
                    if (code == 1) {
                        jsonData.getData();
                        // The three lists are cleared in place and their adapters notified. This
                        // works because each adapter holds the same list object as the fragment.
                        mImageDatas.clear();
                        device_list.clear();
                        orderDatas.clear();
                        device_list.size();
                        recycleAdapter.notifyDataSetChanged();
                        orderAdapter.notifyDataSetChanged();
                        sheAdapter.notifyDataSetChanged();
                    } else if (code == -1) {
                        SpUtil.setBoolean("userinfo","islogin",false);
                        startActivity(new Intent(myActivity, LoginActivity.class));
                        myActivity.finish();
                    } else {
                        // Any other code shows the server's msg as a Toasty message.
                        Toasty.normal(myActivity, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    refresh_layout.setRefreshing(false);
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });


    }

    //设备
    public class ShebeiRecyclerAdapter extends RecyclerView.Adapter<ShebeiRecyclerAdapter.MyViewholder> {
        /**
         * Adapter for the device strip. The fragment passes device_list, so changes the fragment
         * makes to that list appear after notifyDataSetChanged.
         */
        private LayoutInflater mInflater;
        private OnShebeiClickListener mOnItemClickListener;
        private Context mContext;
        private List<Mydevice> mDatas;

        //构造 把初始化的展示view的数组作为参数传进来
        public ShebeiRecyclerAdapter(Context context, List<Mydevice> strList) {
            mContext = context;
            mDatas = strList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            //缓存条目的布局文件
            View view = mInflater.inflate(R.layout.homeshebei_item, parent,
                    false);
            return new MyViewholder(view);
        }

        //将 Model层的数据 交给 MyViewHolder，再交由ViewHolder 展示在 View层
        @Override
        public void onBindViewHolder(final ShebeiRecyclerAdapter.MyViewholder holder, final int position) {

            // The connection icon comes from the device's isIsconnect flag, which onHiddenChanged
            // keeps up to date.
            final Mydevice data = mDatas.get(position);
            if(data.isIsconnect()){
                holder.coonetimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.yilian));//连接
            }else{
                holder.coonetimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.weilian));

            }
            ImageLoader.getInstance().displayImage( data.getImage(), holder.imgThumb);
                holder.nametxt.setText(data.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is checked when the tap happens, so a listener set after
                    // binding still receives clicks.
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public void setOnItemClickListener(OnShebeiClickListener listener) {
            mOnItemClickListener = listener;
        }


        public class MyViewholder extends RecyclerView.ViewHolder {
            ImageView imgThumb,coonetimg;
            TextView nametxt;

            public MyViewholder(View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.img_thumb);
                nametxt = itemView.findViewById(R.id.home_nickitem);
                coonetimg = itemView.findViewById(R.id.itemlanya);
            }
        }
    }

//预约
public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewholder> {
    /**
     * Adapter over mImageDatas. A row flagged by isShifoutianjia shows addlayout in place of
     * xianlayout.
     */
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<Mybooking> mDatas;
    //构造 把初始化的展示view的数组作为参数传进来
    public MyRecyclerAdapter(Context context, List<Mybooking> strList) {
        mContext = context;
        mDatas = strList;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        //缓存条目的布局文件
        View view = mInflater.inflate(R.layout.home_item, parent,
                false);
        return new MyViewholder(view);
    }
    //将 Model层的数据 交给 MyViewHolder，再交由ViewHolder 展示在 View层
    @Override
    public void onBindViewHolder(final MyViewholder holder, final int position) {

        final Mybooking data = mDatas.get(position);

        ImageLoader.getInstance().displayImage( data.getAvatar(), holder.imgThumb);

       holder.nametxt.setText(data.getName());
         // Builds the row's time text as date, a space, start time, " - ", end time.
         holder.riqitxt.setText(data.getDate()+" "+data.getStart_time()+" - "+data.getEnd_time());
         //判断是最后一个类型还是正常类型
        if(data.isShifoutianjia()){
          //添加
            holder.xianlayout.setVisibility(View.GONE);
            // The two layouts are always set to opposite visibility, so a recycled row never shows
            // both.
            holder.addlayout.setVisibility(View.VISIBLE);
        }else{
            holder.xianlayout.setVisibility(View.VISIBLE);
            holder.addlayout.setVisibility(View.GONE);

        }

        // The listener is checked while binding. A listener set after rows are bound does not
        // reach them until they are bound again, which is why initview sets it right after
        // setAdapter.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    public class MyViewholder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        TextView nametxt,riqitxt;
         RelativeLayout addlayout,xianlayout;
        public MyViewholder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            nametxt = itemView.findViewById(R.id.home_nickitem);
            riqitxt = itemView.findViewById(R.id.home_riqiitem);
            addlayout = itemView.findViewById(R.id.yuyue_addlayout);
            xianlayout = itemView.findViewById(R.id.yuyuexian_layout);
        }
    }
}

//订单
public class OrderRecyclerAdapter extends RecyclerView.Adapter<OrderRecyclerAdapter.MyViewholder> {
    /**
     * Adapter over orderDatas that follows the same add-row rule as MyRecyclerAdapter. The date
     * comes from CommonUtil.prseriqicode on the item's create_time.
     */
    private LayoutInflater mInflater;
    private OnDingClickListener mOnItemClickListener;
    private Context mContext;
    private List<Dingjuti> mDatas;
    //构造 把初始化的展示view的数组作为参数传进来
    public OrderRecyclerAdapter(Context context, List<Dingjuti> strList) {
        mContext = context;
        mDatas = strList;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        //缓存条目的布局文件
        View view = mInflater.inflate(R.layout.shouorder_item, parent,
                false);
        return new MyViewholder(view);
    }
    //将 Model层的数据 交给 MyViewHolder，再交由ViewHolder 展示在 View层
    @Override
    public void onBindViewHolder(final MyViewholder holder, final int position) {

        final Dingjuti data = mDatas.get(position);

        ImageLoader.getInstance().displayImage( data.getImage(), holder.imgThumb);

   holder.nametxt.setText(data.getName());
        holder.riqitxt.setText(CommonUtil.prseriqicode(data.getCreate_time()));
        //判断是最后一个类型还是正常类型
        System.out.println("da.is::"+data.isShifoutianjia());
        if(data.isShifoutianjia()){
            //添加
            holder.xianlayout.setVisibility(View.GONE);
            holder.addlayout.setVisibility(View.VISIBLE);
        }else{
            holder.xianlayout.setVisibility(View.VISIBLE);
            holder.addlayout.setVisibility(View.GONE);

        }

        // Unlike MyRecyclerAdapter, this checks the listener at tap time, so every row gets a
        // click handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    public void setOnItemClickListener(OnDingClickListener listener) {
        mOnItemClickListener = listener;
    }
    public class MyViewholder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        TextView nametxt,riqitxt;
        RelativeLayout addlayout,xianlayout;
        public MyViewholder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            nametxt = itemView.findViewById(R.id.home_nickitem);
            riqitxt = itemView.findViewById(R.id.home_riqiitem);
            addlayout = itemView.findViewById(R.id.yuyue_addlayout);
            xianlayout = itemView.findViewById(R.id.yuyuexian_layout);
        }
    }
}

    //搜索文神使用链接的
    public class WenRecyclerAdapter extends RecyclerView.Adapter<WenRecyclerAdapter.MyViewholder>  {
        /**
         * Adapter over bleDeviceList. It draws only the connection icon from each LanyaData's
         * isIscoonect flag.
         */
        private Context mContext;
        private List<LanyaData> mDatas;
        private LayoutInflater mInflater;//布局装载器对象
        private OnWenshenClickListener onItemClickListener;

        public WenRecyclerAdapter(Context context, List<LanyaData> dataList) {
            mContext = context;
            mDatas = dataList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public WenRecyclerAdapter.MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            //缓存条目的布局文件
            View view = mInflater.inflate(R.layout.wenshen_item, parent,
                    false);
            return new MyViewholder(view);
        }

        //将 Model层的数据 交给 MyViewHolder，再交由ViewHolder 展示在 View层
        @Override
        public void onBindViewHolder(final MyViewholder holder, final int position) {

            final LanyaData device = mDatas.get(position);

            if(device.isIscoonect()){
                holder.connetedimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.yilian));//连接
            }else{
                holder.connetedimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.weilian));

            }

            // The listener is checked while binding, so it must be set before rows are bound, as
            // initview does.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onClick(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public void setOnItemClickListener(OnWenshenClickListener listener) {
            onItemClickListener = listener;
        }

        public class MyViewholder extends RecyclerView.ViewHolder {
            ImageView imgThumb,connetedimg;

            /**
             * Only connetedimg is looked up from the item layout; onBindViewHolder reads no other
             * view.
             */
            public MyViewholder(View itemView) {
                super(itemView);
                //缓存条目的布局
                connetedimg = itemView.findViewById(R.id.connet_img);
            }


        }

    }

    //定义被监听的接口
    public interface OnShebeiClickListener {
        /**
         * Callback for sheAdapter that receives the tapped row's adapter position. In initview it
         * opens PrintActivity.
         */
        void onClick(int position);
    }

    /**
     * Callback for wenRecyclerAdapter that receives the tapped search row's position.
     */
    public interface OnWenshenClickListener {
        void onClick(int position);
    }

    /**
     * Callback for recycleAdapter. The position indexes mImageDatas.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Callback for orderAdapter. The position indexes orderDatas.
     */
    public interface OnDingClickListener {
        void onClick(int position);
    }

}
