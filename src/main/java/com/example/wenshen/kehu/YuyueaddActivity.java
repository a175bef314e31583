/*
 * Creates a new booking or edits an existing one, depending on the "isadd" intent extra: "10"
 * posts to api/booking/add, and any other value posts to api/booking/edit after first filling the
 * form from api/booking/detail. The person on the booking is picked from a paged list from
 * api/customer/lists. That list sits in a fading overlay; tapping an entry copies its name, avatar
 * and id into the form. Pull-to-refresh reloads page one, and scrolling to the bottom appends the
 * next page, with page_no, numberOfFetches and isloading as the shared paging state. Saving checks
 * name, date and duration, shows a blocking dialog, posts the form, and on success broadcasts and
 * closes the screen.
 */
package com.example.wenshen.kehu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TimePickerView;
import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.KehuAdapter;
import com.example.wenshen.bean.KehuData;
import com.example.wenshen.bean.Kehujson;
import com.example.wenshen.bean.KehulistData;
import com.example.wenshen.bean.Pubjson;
import com.example.wenshen.bean.YuxiangData;
import com.example.wenshen.bean.YuxiangjsonData;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class YuyueaddActivity extends BaseActivity {

    /**
     * Injected by ButterKnife.bind in onCreate; these fields are null until that call, so no
     * method may touch them earlier.
     */
    @BindView(R.id.addyuyue_image) ImageView add_image;
    @BindView(R.id.addyuyuenametxt) TextView nametxt;
    @BindView(R.id.addyuyye_chacha) ImageView chachaimage;
    @BindView(R.id.addyuyue_tabrel) CustomToolBar myTabr;
    @BindView(R.id.yuyuedatetxt) TextView datetxt;
    @BindView(R.id.addkehurelout) RelativeLayout addkehu_layout;
    @BindView(R.id.kehuxuan_listview) ListView kehulistview;
    @BindView(R.id.yuyueaddrefresh_layout) SwipeRefreshLayout refresh_layout;
    @BindView(R.id.addyuyue_beizhu) EditText beizhutxt;
    @BindView(R.id.addyuyue_age) EditText agetxt;
    /**
     * Booking id from the intent; sent as "id" by both the detail request and the edit request,
     * and not used in add mode.
     */
    private String yuyueid;

    private String ACTION_BUTTON_CLICKED = "Yueguanbo";

    /**
     * riqi holds the chosen time as "yyyy-MM-dd HH:mm", from the picker or the detail response,
     * and save requires it. shichang and beizhu are read from the two edit texts at save time.
     */
    private String riqi,shijian,shichang,beizhu;

    /**
     * Selected id, -1 until a list tap or the detail response sets it; it is sent as the
     * "customer" value. Validation checks the name text, not this field.
     */
    private int ids =-1;
    /**
     * Mode flag compared with "10" in onCreate and on save; the extra must be supplied, since
     * equals is called on it directly.
     */
    String isadd;
    /**
     * page_no is the next page to request. page_count holds the server's total item count (not a
     * page count), which is compared with the list size.
     */
    private int page_no = 1,page_size=10,page_count = 0;
    /**
     * Pages needed for the server's total, recomputed on each list response; the scroll listener
     * stops paging once page_no exceeds it.
     */
    int numberOfFetches = 0;
    /**
     * Gate for bottom-scroll loading: cleared before each paged request so repeated onScroll calls
     * can't start duplicates, and set again when a list response succeeds.
     */
    private Boolean isloading = true;
    /**
     * Footer views inflated once on first use, then removed and re-added as the list state
     * changes.
     */
    View footerjiazaiView,footernomoreView,footerkongView;

    ObjectAnimator Myanimator; //列表底部加载动画
    private ACProgressFlower saveDialog;//加载对话框

    List<KehulistData> kehu_list = new ArrayList<>();
    private KehuAdapter kehuAdapter;

    /**
     * Single click handler for the date row, the list opener, the overlay close icon and the save
     * row, dispatched by view id.
     */
    @OnClick({R.id.yuyuechooedatelayout,R.id.addyuyue_kehulayout,R.id.addyuyye_chacha,R.id.kehusavelayout})
    public void buttonClicks(View view){
        switch (view.getId()){
            case R.id.addyuyue_kehulayout://显示选择
                showkehulist();
                break;
            case R.id.addyuyye_chacha://关闭选择
                // Fades the overlay out over 100 ms and hides it only if alpha really reached 0,
                // so an interrupted fade does not remove an overlay that is showing again.
                refresh_layout.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (refresh_layout.getAlpha() == 0f){
                            refresh_layout.setVisibility(View.GONE);
                            addkehu_layout.setVisibility(View.GONE);
                        }
                    }
                }).start();

                break;
            case R.id.yuyuechooedatelayout:
                // Picker shows year, month, day, hour and minute with seconds off, matching the
                // "yyyy-MM-dd HH:mm" pattern of getTime; unit labels are blank and both buttons
                // share one color.
                TimePickerView pvCustomLunar = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time =getTime(date);
                        System.out.println("确定时间=="+time);
                        // Storing the text in riqi is what lets save validation pass; the label
                        // alone is only for display.
                        riqi = time;
                        datetxt.setText(riqi);
                    }
                }).setType(new boolean[]{true,true,true,true,true,false})
                        .setCancelText(CommonUtil.getString(R.string.shebei_quxiao))
                        .setSubmitText(CommonUtil.getString(R.string.yuyue_queren))
                        .setSubmitColor(0xfffab36a)
                        .setCancelColor(0xfffab36a)
                        .setLabel("", "", "", "", "", "")
                        .isCenterLabel(false)
                        .build();
                pvCustomLunar.show();
                break;
            case R.id.kehusavelayout:
                // The mode chosen in onCreate decides which endpoint is used; both methods
                // validate the same fields.
                if (isadd.equals("10")){
                    startaddrequest();//添加预约接口
                }else {
                    startsaverequest();//修改预约接口
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyueadd);
        // Binding must come before any view access below, including the title text and initview.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        isadd = intent.getStringExtra("isadd");
        yuyueid = intent.getStringExtra("yuyueid");


        myTabr.showModeSix();
        // Add mode only sets the title; edit mode also starts an asynchronous detail load whose
        // callback fills the form later.
        if (isadd.equals("10")){
            myTabr.title.setText(CommonUtil.getString(R.string.yuyue_tianjiayuyue));
        }else {
            myTabr.title.setText(CommonUtil.getString(R.string.yuyue_xiugaiyuyue));
            setxiangrequest();//设置预约详情
        }

        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTabr.btRightSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Builds the adapter and listeners last; the list stays empty until showkehulist requests
        // page one.
        initview();
    }


    /**
     * Connects three paths to setrquest: a list tap selects an entry, pull-to-refresh reloads page
     * one, and reaching the bottom appends the next page.
     */
    private void initview(){
        kehuAdapter = new KehuAdapter(kehu_list);
        kehuAdapter.setOnDeviceClickListener(new KehuAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(int position) {//点击状态
                // The callback position indexes kehu_list directly. The chosen entry's id replaces
                // ids and becomes the "customer" value on save.
                KehulistData item = kehu_list.get(position);
                nametxt.setText(item.getName());
                ids = item.getId();
                ImageLoader.getInstance().displayImage(item.getAvatar(), add_image);
                // Same guarded fade-out as the close icon, so picking an entry also dismisses the
                // overlay.
                refresh_layout.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (refresh_layout.getAlpha() == 0f){
                            refresh_layout.setVisibility(View.GONE);
                            addkehu_layout.setVisibility(View.GONE);
                        }
                    }
                }).start();

            }

            @Override
            public void onDadianhua(int position) {

            }

            @Override
            public void yichu(int position) {

            }

        });
        kehulistview.setAdapter(kehuAdapter);

        //下拉刷新
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                // The no-more footer is removed first so that it comes back only if the reloaded
                // data turns out to be complete.
                kehulistview.removeFooterView(footernomoreView);
                page_no = 1;
                // Passing false makes the success callback clear the list and stop the spinner
                // before adding page one.
                setrquest(false);
            }
        });
        //ListView滚动事件监听器
        kehulistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当拉到最低端就加载数据
                if(firstVisibleItem+visibleItemCount==totalItemCount&&totalItemCount>0){
                    System.out.println("到底了服务中");
                    System.out.println("islogd"+String.valueOf(isloading));
                    if(isloading){
                        // Example: a total of 23 with page size 10 gives numberOfFetches 3; after
                        // page 3 arrives page_no becomes 4, which is more than 3, so paging stops.
                        if(page_no > numberOfFetches){
                            isloading = false;
                            System.out.println("到底了没有了");
                        }else {
                            // The gate is cleared before the request; only a successful response
                            // sets it again, and the failure callback leaves it false.
                            isloading = false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setrquest(true);
                        }

                    }
                }
            }
        });
    }


    //显示加载动画
    private void showLoadingFooter() {
        // The first call inflates the spinner footer and starts a linear 900 ms rotation that
        // repeats without end. Later calls only re-add the footer, and the animator keeps running.
        if(footerjiazaiView == null){
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            kehulistview .addFooterView(footerjiazaiView);
            ImageView imageView = footerjiazaiView.findViewById(R.id.jiazaigengimg);
            Matrix matrix = new Matrix();
            float []values = new float[9];
            imageView.getImageMatrix().getValues(values);
            matrix.setTranslate(imageView.getWidth()/2,imageView.getHeight()/2);
            imageView.setImageMatrix(matrix);
            Myanimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            Myanimator.setDuration(900);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE);//(-1:无限次数)
            Myanimator.setRepeatMode(ObjectAnimator.RESTART);//(可选：RESTART，REVERSE)
            Myanimator.start();
        }else {
            kehulistview.addFooterView(footerjiazaiView);
        }

    }
    //隐藏加载动画
    private void hideLoadingFooter() {
        // Called from both setrquest callbacks, also after a plain refresh, so it runs whether or
        // not the footer was ever added.
        kehulistview.removeFooterView(footerjiazaiView);
    }
    //显示没有更多数据的提示
    private void showNoMoreDataFooter() {
        // Adds the footer on every call, so callers must remove it first; setrquest calls
        // hideNoMoreDataFooter before deciding.
        if(footernomoreView == null){
            footernomoreView = getLayoutInflater().inflate(R.layout.nomore,null);
            kehulistview .addFooterView(footernomoreView);
        }else {
            kehulistview .addFooterView(footernomoreView);
        }
    }

    //移除没数据的
    private void hideNoMoreDataFooter() {
        kehulistview .removeFooterView(footernomoreView);
    }

    //显示无数据页面
    private void showwudataFooter() {
        // After the first inflation the footer is removed before it is re-added, so repeated empty
        // responses still show it once.
        if(footerkongView == null){
            footerkongView = getLayoutInflater().inflate(R.layout.kongkong,null);
            kehulistview.addFooterView(footerkongView);
        }else {
            kehulistview.removeFooterView(footerkongView);
            kehulistview.addFooterView(footerkongView);
        }
    }
    //移除无数据页面
    private void hidewudataFooter() {
        kehulistview.removeFooterView(footerkongView);
    }

    /*
    显示客户列表
     */
    private void showkehulist(){
        // Clears the old entries and notifies at once so stale rows don't show while page one
        // loads. page_no is reset because setrquest sends it.
        kehu_list.clear();
        kehulistview.removeFooterView(footernomoreView);
        kehuAdapter.notifyDataSetChanged();
        page_no = 1;
        setrquest(false);
        // The overlay may still be at alpha 0 from a previous close; making it visible and then
        // fading alpha to 1 restores it.
        addkehu_layout.setVisibility(View.VISIBLE);
        refresh_layout.setVisibility(View.VISIBLE);
        refresh_layout.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        }).start();
    }


    /*
    修改预约
     */
    void startsaverequest(){
        // Checks run in order: name, then date, then duration. The first missing value shows a
        // toast and nothing is sent. An empty remark is allowed.
        shichang = agetxt.getText().toString().trim();//时长
        beizhu = beizhutxt.getText().toString().trim();//备注
        if (TextUtils.isEmpty(nametxt.getText())){
            Toast.makeText(YuyueaddActivity.this, CommonUtil.getString(R.string.ding_xuankehu), Toast.LENGTH_LONG).show();
        }
        else if (TextUtils.isEmpty(riqi)){
            Toast.makeText(YuyueaddActivity.this, CommonUtil.getString(R.string.yuyue_xuanshijian), Toast.LENGTH_LONG).show();
        }
        else if (TextUtils.isEmpty(shichang)){
            Toast.makeText(YuyueaddActivity.this, CommonUtil.getString(R.string.yuyue_shurushichang), Toast.LENGTH_LONG).show();
        }else {

            // Non-cancelable dialog that blocks input until one of the callbacks dismisses it.
            saveDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY)
                    .text(CommonUtil.getString(R.string.kehu_baocunzhong))
                    .build();
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setTitle(CommonUtil.getString(R.string.kehu_baocunzhong));
            saveDialog.setCancelable(false);
            saveDialog.show();

            // All values go as strings; ids is concatenated to "" for that, and "id" tells the
            // server which booking to change.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("customer",""+ids);
            map.put("work_time",riqi);
            map.put("time_long",shichang);
            map.put("id",yuyueid);
            map.put("remark",beizhu);
            RetrofitUtils.post("api/booking/edit", map, new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    System.out.println("修改预约:"+response);
                    // The response is parsed outside any try block. Code 1 means success, -1 means
                    // the login expired, and any other code shows the server message.
                    Pubjson signbean = new Gson().fromJson(response, Pubjson.class);
                    int code = signbean.getCode();
                    String msg = signbean.getMsg();
                    if( code== 1) {
                        Toast.makeText(YuyueaddActivity.this, CommonUtil.getString(R.string.kehu_yibaocun), Toast.LENGTH_LONG).show();
                        // Announces the change with an implicit broadcast of this custom action
                        // before the screen closes.
                        Intent yuyueintent = new Intent();
                        yuyueintent.setAction("com.android.example.CUSTOM_BROADCAST");
                        sendBroadcast(yuyueintent);
                        finish();
                        // finish only schedules destruction, so dismissing the dialog afterwards
                        // still runs while the activity exists.
                        saveDialog.dismiss();
                    }
                    else if (code == -1){//登录过期判断
                        saveDialog.dismiss();
                        // On an expired login the stored flag is cleared, the login screen opens,
                        // the token is dropped and this screen closes.
                        SpUtil.setBoolean("userinfo", "islogin",false);
                        startActivity(new Intent(YuyueaddActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        saveDialog.dismiss();
                        Toast.makeText(YuyueaddActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Dismissing here matters: the dialog cannot be cancelled by the user, so
                    // without this the screen would stay blocked.
                    Toasty.normal(YuyueaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                    saveDialog.dismiss();
                    System.out.println("onFailure:" + t);
                }
            });

        }
    }

    /*
    添加预约
     */
    void startaddrequest(){
        // Same validation and dialog as the edit path; only the endpoint and the missing "id"
        // parameter differ.
        shichang = agetxt.getText().toString().trim();//时长
        beizhu = beizhutxt.getText().toString().trim();//备注
        if (TextUtils.isEmpty(nametxt.getText())){
            Toast.makeText(YuyueaddActivity.this, CommonUtil.getString(R.string.ding_xuankehu), Toast.LENGTH_LONG).show();
        }
        else if (TextUtils.isEmpty(riqi)){
            Toast.makeText(YuyueaddActivity.this, CommonUtil.getString(R.string.yuyue_xuanshijian), Toast.LENGTH_LONG).show();
        }
        else if (TextUtils.isEmpty(shichang)){
            Toast.makeText(YuyueaddActivity.this, CommonUtil.getString(R.string.yuyue_shurushichang), Toast.LENGTH_LONG).show();
        }else {

            saveDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY)
                    .text(CommonUtil.getString(R.string.kehu_baocunzhong))
                    .build();
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setTitle(CommonUtil.getString(R.string.kehu_baocunzhong));
            saveDialog.setCancelable(false);
            saveDialog.show();

            // No "id" is sent here; the server treats the request as a new booking.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("customer",""+ids);
            map.put("work_time",riqi);
            map.put("time_long",shichang);
            map.put("remark",beizhu);
            RetrofitUtils.post("api/booking/add", map, new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    System.out.println("onsucess:"+response);
                    Pubjson signbean = new Gson().fromJson(response, Pubjson.class);
                    int code = signbean.getCode();
                    String msg = signbean.getMsg();
                    if( code== 1) {
                        Toast.makeText(YuyueaddActivity.this, CommonUtil.getString(R.string.kehu_yibaocun), Toast.LENGTH_LONG).show();
                        Intent yuyueintent = new Intent();
                        yuyueintent.setAction("com.android.example.CUSTOM_BROADCAST");
                        sendBroadcast(yuyueintent);
                        finish();
                        saveDialog.dismiss();
                    }
                    else if (code == -1){//登录过期判断
                        saveDialog.dismiss();
                        SpUtil.setBoolean("userinfo", "islogin",false);
                        startActivity(new Intent(YuyueaddActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        saveDialog.dismiss();
                        Toast.makeText(YuyueaddActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toasty.normal(YuyueaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                    saveDialog.dismiss();
                    System.out.println("onFailure:" + t);
                }
            });
        }
    }


    /*
    预约详情
     */
    private void setxiangrequest() {
        // GET by booking id. On code 1 it fills the text fields and also sets ids and riqi, so the
        // user can save without picking the time or entry again.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id",yuyueid);
        RetrofitUtils.get("api/booking/detail", map, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("客户详情:"+response);
                try {
                    YuxiangjsonData kehubean = new Gson().fromJson(response, YuxiangjsonData.class);
                    int error = kehubean.getCode();
                    String msg = kehubean.getMsg();
                    if(error == 1) {
                        YuxiangData kehuxiang = kehubean.getData();
                        // time_long is concatenated to "" so setText gets text rather than an int.
                        agetxt.setText(""+kehuxiang.getTime_long());
                        beizhutxt.setText(kehuxiang.getRemark());
                        datetxt.setText(kehuxiang.getWork_time());
                        nametxt.setText(kehuxiang.getName());
                        ids = kehuxiang.getCustomer();
                        riqi = kehuxiang.getWork_time();
                        ImageLoader.getInstance().displayImage(kehuxiang.getAvatar(), add_image);
                    }else if (error == -1)//登录过期判断
                    {
                        SpUtil.setBoolean("userinfo", "islogin",false);
                        startActivity(new Intent(YuyueaddActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    }else {
                        Toasty.normal(YuyueaddActivity.this,msg).show();
                    }
                }catch (JsonSyntaxException e){
                    System.out.println("异常:"+e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /*
    客户列表请求
     */
    private void setrquest(final Boolean isaddkehu) {
        // isaddkehu true appends a further page from scrolling; false replaces the list, for the
        // first open or a pull-to-refresh.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page_no",""+page_no);
        map.put("page_size",""+page_size);
        RetrofitUtils.get("api/customer/lists", map, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("客户列表:"+response);
                try {
                    Kehujson kehubean = new Gson().fromJson(response, Kehujson.class);
                    int error = kehubean.getCode();
                    String msg = kehubean.getMsg();
                    if(error == 1) {

                        // Only the replace path clears and stops the refresh spinner; appends keep
                        // the rows already loaded.
                        if (!isaddkehu){
                            kehu_list.clear();
                            refresh_layout.setRefreshing(false);
                        }
                        System.out.println("锦来");
                        KehuData kehudata = kehubean.getData();
                        // The next page comes from the server's reported page plus one. For
                        // example, a response with page_no 2 makes the next request ask for page
                        // 3.
                        page_no = kehudata.getPage_no();
                        page_no++;
                        page_count = kehudata.getCount();
                        // Loading is allowed again here, but may be turned off below once every
                        // item is loaded.
                        isloading = true;//可以上拉刷新
                        //隐藏正在加载
                        hideLoadingFooter();
                        // Uses the total count from this response, so changes on the server side
                        // move the paging limit.
                        numberOfFetches = calculateNumberOfFetches(kehudata.getCount(),page_size);
                        hideNoMoreDataFooter();
                        // A null list skips the footer updates and the adapter notify entirely.
                        if (kehudata.getLists() != null){
                            kehu_list.addAll(kehudata.getLists());
                            // An empty list after adding means the server returned nothing at all,
                            // so the empty footer is shown in place of rows.
                            if (kehu_list.size() == 0){
                                System.out.println("没有东西");
                                showwudataFooter();
                            }else {
                                hidewudataFooter();
                                // Complete when the rows reach the total: with a count of 23 and
                                // 23 loaded, paging stops and the no-more footer appears.
                                if (page_count<=kehu_list.size()){
                                    isloading = false;//不可以上拉刷新
                                    System.out.println("shownomore");
                                    showNoMoreDataFooter();
                                }
                            }
                            // Every row, old and new, gets setAddkehu(10) before the adapter
                            // redraws.
                            for (KehulistData person : kehu_list) {
                                person.setAddkehu(10);
                            }
                            kehuAdapter.notifyDataSetChanged();
                        }
                    }else if (error == -1)//登录过期判断
                    {
                        SpUtil.setBoolean("userinfo", "islogin",false);
                        startActivity(new Intent(YuyueaddActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    }else {
                        Toasty.normal(YuyueaddActivity.this,msg).show();
                    }

                }catch (JsonSyntaxException e){
                    System.out.println("异常:"+e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                refresh_layout.setRefreshing(false);
                hideLoadingFooter();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                isloading = false;
                Toasty.normal(YuyueaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }


    /**
     * Rounds up the division: 23 items at 10 per page gives 2.3, so 3; 20 gives 2; 0 gives 0.
     * Because the division is done in double, a zero page size gives Infinity (Integer.MAX_VALUE
     * after the cast) or NaN (0) instead of throwing.
     */
    public  static int calculateNumberOfFetches(int countAllItems, int itemsPerFetch) {
        return (int) Math.ceil((double) countAllItems / itemsPerFetch);
    }

    /**
     * Makes a new formatter on each call, using the default locale and time zone; this text is
     * shown and sent as work_time.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
    private String getTimeshiojian(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:MM");
        return format.format(date);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        if(getCurrentFocus()!=null)
        {
            return ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }
        return true;
    }


}
