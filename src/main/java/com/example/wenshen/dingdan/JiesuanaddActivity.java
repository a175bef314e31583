/*
 * Runs a settlement form: the user picks a customer from a paged overlay list, then one of that
 * customer's orders from a second paged overlay, and the amount field is filled from the order's
 * fixed price or from a rate times KzlApp.totalTime. Both overlays follow one pattern: opening
 * resets paging and requests page 1, reaching the list bottom requests the next page while a
 * loading flag is true, and footers mark loading, no more data or an empty list. Choosing a
 * customer drops any chosen order, and the order overlay opens only once a customer id is set.
 * Saving checks customer, order and amount, then posts them with a completion flag and, on
 * success, broadcasts and opens the settlement list.
 */
package com.example.wenshen.dingdan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.DinglistAdapter;
import com.example.wenshen.adapter.KehuAdapter;
import com.example.wenshen.bean.DingData;
import com.example.wenshen.bean.DingjsonData;
import com.example.wenshen.bean.Dingjuti;
import com.example.wenshen.bean.KehuData;
import com.example.wenshen.bean.Kehujson;
import com.example.wenshen.bean.KehulistData;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JiesuanaddActivity extends BaseActivity {
    @BindView(R.id.addyuyue_tabrel)
    CustomToolBar myTabr;

    @BindView(R.id.addyuyue_age)
    EditText shichangtxt;
    @BindView(R.id.addyuyue_beizhu)
    EditText beizhutxt;
    @BindView(R.id.addyuyuenametxt)
    TextView nametxt;
    @BindView(R.id.addyuyue_image)
    ImageView add_image;
    @BindView(R.id.yuyuedatetxt)
    TextView datetxt;
    @BindView(R.id.addjiesuan_shoukuai)
    EditText shoukuantxt;

    /**
     * Order picker overlay: this container, the list below and its pull-to-refresh wrapper are
     * shown and hidden together.
     */
    @BindView(R.id.adddinglout)
    RelativeLayout addkehu_layout_ding;
    @BindView(R.id.dingxuan_listview)
    ListView dingxuanlistview;
    @BindView(R.id.dingaddrefresh_layout)
    SwipeRefreshLayout refresh_layout_ding;
    @BindView(R.id.adddingdan_chacha)
    ImageView dingdanchachaimage;

    /**
     * Shows the completion toggle; the state it stands for is held in iswancheng.
     */
    @BindView(R.id.addjiesuan_iswanjieimage)
    ImageView iswandanimage;

    /**
     * Customer picker overlay, paired with addkehu_layout the same way as the order overlay above.
     */
    @BindView(R.id.kehurefresh_layout) SwipeRefreshLayout refresh_layout;
    @BindView(R.id.addkehurelout)
    RelativeLayout addkehu_layout;
    @BindView(R.id.addyuyye_chacha)
    ImageView chachaimage;

    @BindView(R.id.kehuxuan_listview)
    ListView kehulistview;

    private String shichang;
    private String beizhu;
    private String riqi;
    private String shijian;
    /**
     * sn of the chosen order, which is sent as order_id on save; null or empty means no order is
     * chosen and blocks saving.
     */
    private String dingdanid;
    private String yuyueid;
    private String shoukuai;
    /**
     * Completion toggle flipped by addjiesuan_iswanjieimage; true sends is_show "2" on save and
     * false sends "1".
     */
    private Boolean iswancheng=false;
    String isadd;
    /**
     * Progress dialog shown while a save request is in flight; built anew on each save.
     */
    private ACProgressFlower saveDialog;
    /**
     * Single handler for six clickable areas, dispatched on the clicked view's id.
     */
    @OnClick({R.id.yuyuechooedatelayout,R.id.addyuyue_kehulayout,R.id.addyuyye_chacha,R.id.adddingdan_chacha,R.id.addjiesuan_iswanjieimage,R.id.kehusavelayout})
    public void buttonClicks(View view){
        switch (view.getId()){
            case R.id.addyuyye_chacha:
                // Closes the customer overlay by fading the refresh wrapper to alpha 0 over 100 ms
                // and only then marking both views GONE.
                refresh_layout.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hides the views only if alpha really reached 0, so an end callback that
                        // arrives after a fade-in has begun leaves the overlay shown.
                        if(refresh_layout.getAlpha()==0f)
                        {
                            refresh_layout.setVisibility(View.GONE);
                            addkehu_layout.setVisibility(View.GONE);

                        }
                    }
                }).start();
                break;
            case R.id.kehusavelayout:
                startaddrequest();
                break;
            case R.id.yuyuechooedatelayout:
                // Orders are requested by customer_id, so the order overlay stays closed until a
                // customer is set.
                if(ids==-1){
                    Toast.makeText(this, "请选择客户", Toast.LENGTH_LONG).show();
                }else{
                    showdingdanlist();
                }
                break;
            case R.id.addyuyue_kehulayout:
                showkehulist();
                break;
            case R.id.adddingdan_chacha:
                refresh_layout_ding.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(refresh_layout_ding.getAlpha()==0f)
                        {
                            refresh_layout_ding.setVisibility(View.GONE);
                            addkehu_layout_ding.setVisibility(View.GONE);

                        }
                    }
                }).start();
                break;
            // Swaps the toggle image and flips the flag together, so the picture always matches
            // what the next save sends.
            case R.id.addjiesuan_iswanjieimage:
                if(iswancheng){
                    iswandanimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.weixuanl));
                    iswancheng=false;
                }else{
                    iswandanimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.yixuanl));
                    iswancheng=true;
                }
                break;

        }
    }
    /**
     * Id of the chosen customer, -1 while none is chosen; set by the prefill in onCreate or by a
     * pick in the customer overlay.
     */
    private int ids=-1;
    private String  longtimes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiesuanadd);
        // Binding must run before any @BindView field is touched; every view access below depends
        // on it.
        ButterKnife.bind(this);
        // An "islongtime" extra, when present, prefills the time-length field; without it the
        // field keeps its layout default.
        longtimes = getIntent().getStringExtra("islongtime");
        if(longtimes!=null){
            shichangtxt.setText(longtimes);
        }
        myTabr.showModeSix();
        myTabr.title.setText("结算");
        myTabr.btRightSave.setText("保存");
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

        // When KzlApp.shifoudingdan is set, the form is prefilled from KzlApp.dingdata: customer
        // id, order sn, image, order label, name and amount.
        if (KzlApp.shifoudingdan) {

            ids=KzlApp.dingdata.getCustomer_id();
            dingdanid=KzlApp.dingdata.getSn();
            ImageLoader.getInstance().displayImage(KzlApp.dingdata.getImage(), add_image);
            datetxt.setText(CommonUtil.getString(R.string.ding_dingbianhao)+KzlApp.dingdata.getSn());
            nametxt.setText(KzlApp.dingdata.getName());
            // A non-null once_price other than the exact string "0.00" is shown as the amount
            // unchanged; "0.00" or null falls back to rate times time. The match is on text, so
            // "0" or "0.0" would be shown as a price.
            if(KzlApp.dingdata.getOnce_price()!=null){
                if(KzlApp.dingdata.getOnce_price().equals("0.00")){
                    String doubleString = KzlApp.dingdata.getSingle_price();
                    double money=0.0;
                    // If Single_price is null or cannot be parsed, money stays 0.0, so the amount
                    // field shows "0.0" rather than being left empty.
                    try {
                        money = Double.parseDouble(doubleString);
                    } catch (NumberFormatException | NullPointerException e) {
                        System.out.println("无法将字符串转换为double类型: " + e.getMessage());
                    }
                    // If totalTime is an integer, the first term counts whole multiples of 3600
                    // and the second adds the remainder as a fraction, giving totalTime/3600 times
                    // money; e.g. 5400 at 100 gives 1*100 + 0.5*100 = 150.0.
                    double shoukuanjine= KzlApp.totalTime/3600*money+((double)(KzlApp.totalTime%3600)/3600)*money;
                    // The "0.0" pattern keeps one decimal place and rounds with DecimalFormat's
                    // default half-even mode, so 150 is shown as "150.0".
                    DecimalFormat df = new DecimalFormat("0.0");
                    String formattedNumber = df.format(shoukuanjine);
                    System.out.println("总价是: "+ formattedNumber+"元");

                    shoukuantxt.setText(formattedNumber);
                }else{
                    shoukuantxt.setText(KzlApp.dingdata.getOnce_price());
                }

            }else{
                // A null once_price takes the same rate-times-time path as "0.00".
                String doubleString = KzlApp.dingdata.getSingle_price();
                double money=0.0;
                try {
                    money = Double.parseDouble(doubleString);
                } catch (NumberFormatException | NullPointerException e) {
                    System.out.println("无法将字符串转换为double类型: " + e.getMessage());
                }

                double shoukuanjine= KzlApp.totalTime/3600*money+((double)(KzlApp.totalTime%3600)/3600)*money;
                DecimalFormat df = new DecimalFormat("0.0");
                String formattedNumber = df.format(shoukuanjine);
                System.out.println("总价是: "+ formattedNumber+"元");

                shoukuantxt.setText(formattedNumber);
            }
        }
        // Both overlays get their adapters and listeners here; neither overlay may be opened
        // before these two calls.
        initview();
        initdingview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both loading animators repeat forever, so they are cancelled here to stop them once the
        // screen is destroyed.
        if (Myanimator != null) {
            Myanimator.cancel();
        }
        if (Myanimator_ding != null) {
            Myanimator_ding.cancel();
        }
    }

    private DinglistAdapter myDingAdapter;
    private void initdingview() {
        // The adapter reads Ding_list directly; the list is changed in place and each change is
        // followed by notifyDataSetChanged.
        myDingAdapter = new DinglistAdapter(Ding_list, this);
        myDingAdapter.setOnDeviceClickListener(new DinglistAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(int position) {
                // Picking an order fills the order sn, image, order label, name and amount by the
                // same pricing rules as the prefill in onCreate; ids is left as it was.
                Dingjuti dingdan_item=Ding_list.get(position);

                dingdanid=dingdan_item.getSn();
                ImageLoader.getInstance().displayImage(dingdan_item.getImage(), add_image);
                datetxt.setText(CommonUtil.getString(R.string.ding_dingbianhao)+dingdan_item.getSn());
                nametxt.setText(dingdan_item.getName());
                if(dingdan_item.getOnce_price()!=null){
                    if(dingdan_item.getOnce_price().equals("0.00")){
                        String doubleString = dingdan_item.getSingle_price();
                        double money=0.0;
                        try {
                            money = Double.parseDouble(doubleString);
                        } catch (NumberFormatException | NullPointerException e) {
                            System.out.println("无法将字符串转换为double类型: " + e.getMessage());
                        }
                        double shoukuanjine= KzlApp.totalTime/3600*money+((double)(KzlApp.totalTime%3600)/3600)*money;
                        DecimalFormat df = new DecimalFormat("0.0");
                        String formattedNumber = df.format(shoukuanjine);
                        System.out.println("总价是: "+ formattedNumber+"元");

                        shoukuantxt.setText(formattedNumber);
                    }else{
                        shoukuantxt.setText(dingdan_item.getOnce_price());
                    }

                }else{
                    String doubleString = dingdan_item.getSingle_price();
                    double money=0.0;
                    try {
                        money = Double.parseDouble(doubleString);
                    } catch (NumberFormatException | NullPointerException e) {
                        System.out.println("无法将字符串转换为double类型: " + e.getMessage());
                    }

                    double shoukuanjine= KzlApp.totalTime/3600*money+((double)(KzlApp.totalTime%3600)/3600)*money;
                    DecimalFormat df = new DecimalFormat("0.0");
                    String formattedNumber = df.format(shoukuanjine);
                    System.out.println("总价是: "+ formattedNumber+"元");

                    shoukuantxt.setText(formattedNumber);
                }



                // Closes the order overlay after a pick with the same fade-then-GONE step as the
                // close button.
                refresh_layout_ding.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(refresh_layout_ding.getAlpha()==0f)
                        {
                            refresh_layout_ding.setVisibility(View.GONE);
                            addkehu_layout_ding.setVisibility(View.GONE);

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

        dingxuanlistview.setAdapter(myDingAdapter);
        refresh_layout_ding.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                System.out.println("刷新等等订单");
                // The no-more footer is removed first because a fresh first page may have further
                // pages.
                dingxuanlistview.removeFooterView(footernomoreView_ding);

                page_no_ding=1;
                // Rows are cleared and the adapter notified at once, so old rows disappear while
                // page 1 loads.
                Ding_list.clear();
                myDingAdapter.notifyDataSetChanged();
                setdingdanlist(false) ;
            }
        });

        dingxuanlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 滚动到列表底部时加载下一页
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {

                    System.out.println("到底了订单");

                    System.out.println("islogd"+String.valueOf(isloading));

                    // The flag is cleared before the request, so the repeated onScroll calls made
                    // while the list sits at its bottom send only one request; a successful
                    // response sets it true again.
                    if (isloading_ding) {
                        // e.g. count 25 and page size 10 give numberOfFetches_ding 3; after page 3
                        // arrives page_no_ding is 4, so the next bottom hit only clears the flag.
                        if (page_no_ding <= numberOfFetches_ding) {

                            isloading_ding = false;
                            showLoadingFooterding();
                            System.out.println("到底了到底了服务中订单");
                            setdingdanlist(true) ;

                        } else {
                            // With every page loaded the flag stays false until a request succeeds
                            // again, through refresh or reopening the overlay.
                            isloading_ding = false;
                            System.out.println("到底了没有了订单");

                        }
                    }
                }


            }
        });

    }

    private void initview() {

        // The adapter reads kehu_list directly; it is changed in place and then notified.
        kehuAdapter = new KehuAdapter(kehu_list);
        kehuAdapter.setOnDeviceClickListener(new KehuAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(int position) {
                KehulistData item=kehu_list.get(position);
                nametxt.setText(item.getName());
                // The picked customer's id becomes the filter for later order requests and is sent
                // as customer_id on save.
                ids=item.getId();
                // Picking a customer drops an order chosen earlier, with its image, order label
                // and amount, so an order must be picked again after the customer changes.
                if(!TextUtils.isEmpty(dingdanid)){
                    dingdanid="";
                    add_image.setImageDrawable(CommonUtil.getDrawable(R.drawable.img_avatar_default));
                    datetxt.setText("");
                    shoukuantxt.setText("");
                }

                // Closes the customer overlay with the same fade-then-GONE step as its close
                // button.
                refresh_layout.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(refresh_layout.getAlpha()==0f)
                        {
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
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                System.out.println("刷新等等");
                kehulistview.removeFooterView(footernomoreView);

                // Unlike the order refresh, rows are not cleared here; the response clears them
                // because the call is not an append.
                page_no=1;
                setrquest(false) ;
            }
        });

        kehulistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 滚动到列表底部时加载下一页
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {

                    System.out.println("到底了服务中");

                    System.out.println("islogd"+String.valueOf(isloading));

                    // Same request gate as the order list: cleared before a request and set true
                    // again on a successful response.
                    if (isloading) {
                        if (page_no <= numberOfFetches) {

                            isloading = false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setrquest(true) ;

                        } else {
                            isloading = false;
                            System.out.println("到底了没有了");

                        }
                    }
                }


            }
        });

    }
    /**
     * Opens the order overlay: resets to page 1, clears rows and requests a replacing load, then
     * shows the views before fading in, since GONE views are not drawn.
     */
    private void showdingdanlist() {
        page_no_ding=1;
        Ding_list.clear();
        myDingAdapter.notifyDataSetChanged();
        setdingdanlist(false) ;
        addkehu_layout_ding.setVisibility(View.VISIBLE);
        refresh_layout_ding.setVisibility(View.VISIBLE);
        // The empty listener replaces the hiding listener the close path left on this view's
        // animator, so the end of this fade-in hides nothing.
        refresh_layout_ding.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        }).start();

    }
    private KehuAdapter kehuAdapter;
    /**
     * Opens the customer overlay; old rows stay visible until page 1 arrives and replaces them.
     */
    private void showkehulist() {
        page_no=1;
        setrquest(false) ;
        refresh_layout.setVisibility(View.VISIBLE);
        addkehu_layout.setVisibility(View.VISIBLE);
        refresh_layout.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        }).start();
    }


    /**
     * Reads the three inputs at call time, then checks in order customer, order and amount,
     * showing a toast for the first one missing; time length and remark are sent even when empty.
     */
    void startaddrequest(){
        shichang=shichangtxt.getText().toString().trim();
        beizhu=beizhutxt.getText().toString().trim();
        shoukuai=shoukuantxt.getText().toString().trim();
        if(ids==-1){
            Toast.makeText(this, CommonUtil.getString(R.string.ding_xuankehu),Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(dingdanid)){
            Toast.makeText(this, CommonUtil.getString(R.string.me_xuanzhedingdan),Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(shoukuai)){
            Toast.makeText(this, CommonUtil.getString(R.string.ding_shurujiage),Toast.LENGTH_LONG).show();
        }else{
            // The dialog cannot be cancelled by touch or back, so no second save starts until a
            // callback dismisses it.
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
            HashMap<String, String> maps = new HashMap<>();
            maps.put("order_id", dingdanid);
            // The int customer id is sent as text; -1 never reaches here because the first check
            // stops it.
            maps.put("customer_id", ids+"");
            maps.put("time_long", shichang);
            maps.put("settle_money", shoukuai);
            if(iswancheng){
                maps.put("is_show", "2");
                System.out.println("选的是哪个2");
            }else{
                System.out.println("选的是哪个1");
                maps.put("is_show", "1");
            }

            maps.put("remark", beizhu);
            // On a response the result code picks the path; the dialog is dismissed in each
            // branch, including after finish().
            RetrofitUtils.post("api/order/settle", maps, new StringCallback() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("onsucess:"+s);
                    // The "showjiesuan" broadcast tells listeners a settlement was saved, before
                    // the list screen is opened and this one closes. -1 means the login expired;
                    // any other code shows the server's message and keeps the form.
                    int code = CommonUtil.parseJSONcode(s);
                    if (code == 1) {
                        Intent intent=new Intent();
                        intent.setAction("showjiesuan");
                        sendBroadcast(intent);
                        Intent updateIntent = new Intent(JiesuanaddActivity.this, JiesuanlistActivity.class);
                        startActivity(updateIntent);
                        finish();
                    } else if (code == -1) {
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(JiesuanaddActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        Toasty.normal(JiesuanaddActivity.this, CommonUtil.parseJSONmsg(s)).show();
                    }
                    saveDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable e) {
                    // Transport failures keep the form as it is and show a generic service-error
                    // toast.
                    Toasty.normal(JiesuanaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                    saveDialog.dismiss();
                    System.out.println("onFailure:"+e);
                }
            });
        }
    }


    /**
     * Fetches detail for yuyueid and, on code 1, fills time length, remark, date label, name and
     * avatar; code -1 logs out as the other requests do.
     */
    private void setxiangrequest() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", yuyueid);
        RetrofitUtils.get("api/booking/detail", maps, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                System.out.println("客户详情:"+s);
                try {
                    YuxiangjsonData result= new Gson().fromJson(s, YuxiangjsonData.class);
                    int code=result.getCode();
                    String msg=result.getMsg();
                    if(code==1){
                        YuxiangData data=result.getData();
                        shichangtxt.setText(data.getTime_long()+"");
                        beizhutxt.setText(data.getTimes()+"");
                        datetxt.setText(data.getWork_time());
                        nametxt.setText(data.getName());
                        ImageLoader.getInstance().displayImage(data.getAvatar(), add_image);

                    }else if(code==-1){
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(JiesuanaddActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    }else{
                        Toasty.normal(JiesuanaddActivity.this, msg).show();
                    }
                }catch (JsonSyntaxException e){
                    System.out.println("异常:"+e);

                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }


    /**
     * Next customer page to request; set from the server's page_no plus one after each successful
     * response.
     */
    private  int page_no =1;
    /**
     * Page size used by both the customer and the order request.
     */
    private  int page_size =10;
    /**
     * Total row count reported by the server for the customer list.
     */
    private int page_count =0;
    /**
     * Number of customer pages, ceil(count / page_size).
     */
    int numberOfFetches=0;
    /**
     * Scroll-load gate for the customer list.
     */
    private Boolean isloading=true;
    /**
     * Rows behind the two adapters; both lists persist across overlay openings and are cleared
     * only on replacing loads.
     */
    List<KehulistData> kehu_list=new ArrayList<>();
    List<Dingjuti> Ding_list=new ArrayList<>();


    /**
     * istocadd true appends a page for scrolling; false replaces the rows with page 1 and stops
     * the refresh spinner.
     */
    private void setdingdanlist(Boolean istocadd) {

        HashMap<String, String> maps = new HashMap<>();
        maps.put("page_no", page_no_ding + "");
        maps.put("page_size", page_size + "");
        // The customer filter is added only once a customer is chosen.
        if(ids!=-1)
        maps.put("customer_id",  ids+"");
        RetrofitUtils.get("api/order/lists", maps, new StringCallback(){
                            @Override
                            public void onSuccess(String s) {
                                System.out.println("dingliebiao:"+s);
                                try {
                                    DingjsonData result = new Gson().fromJson(s, DingjsonData.class);

                                    int code = result.getCode();
                                    String msg = result.getMsg();
                                    if (code == 1) {
                                        // A replacing load clears again on arrival, so rows
                                        // appended in between are not kept alongside page 1.
                                        if (!istocadd) {
                                            Ding_list.clear();
                                            myDingAdapter.notifyDataSetChanged();
                                            refresh_layout_ding.setRefreshing(false);
                                        }
                                        DingData data = result.getData();
                                        // The next page comes from the page number the server
                                        // reports, not the one requested.
                                        page_no_ding = data.getPage_no();
                                        page_no_ding += 1;
                                        page_count_ding = data.getCount();
                                        isloading_ding = true;
                                        hideLoadingFooterding();
                                        numberOfFetches_ding = calculateNumberOfFetches(data.getCount(), page_size);
                                        // The no-more footer is removed before it may be added
                                        // back below, so it is never listed twice.
                                        hideNoMoreDataFooterding();
                                        // With a null list nothing is appended and the empty and
                                        // no-more footers are not updated, though the loading
                                        // footer is already gone.
                                        if (data.getLists()!=null){
                                            Ding_list.addAll(data.getLists());
                                            if (Ding_list.size() == 0) {
                                                showwudataFooterding();
                                            } else {
                                                hidewudataFooterding();
                                                // e.g. count 25 with 25 rows after three pages shows
                                                // the no-more footer; count 0 with no rows shows the
                                                // empty footer instead.
                                                if (page_count_ding <= Ding_list.size()) {
                                                    showNoMoreDataFooterding();
                                                }
                                            }
                                            myDingAdapter.notifyDataSetChanged();
                                        }


                                    } else if (code == -1) {
                                        SpUtil.setBoolean("userinfo", "islogin", false);
                                        startActivity(new Intent(JiesuanaddActivity.this, LoginActivity.class));
                                        RetrofitUtils.removeToken();
                                        finish();
                                    } else {
                                        Toasty.normal(JiesuanaddActivity.this, msg).show();
                                    }
                                } catch (JsonSyntaxException e) {
                                    System.out.println("异常:"+e);
                                }

                            }

            @Override
            public void onFailure(Throwable e) {
                refresh_layout_ding.setRefreshing(false);
                hideLoadingFooterding();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no_ding at 1
                isloading_ding = false;
                Toasty.normal(JiesuanaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        }
        );

    }



    /**
     * Same paging as the order request, but unfiltered; isaddkehu true appends a page, false
     * replaces the rows.
     */
    private void setrquest(Boolean isaddkehu) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("page_no", page_no + "");
        maps.put("page_size", page_size + "");
        RetrofitUtils.get("api/customer/lists", maps, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                System.out.println("客户列表:" + s);
                // The refresh spinner stops before parsing, so it ends whatever code comes back.
                if (!isaddkehu) {
                    refresh_layout.setRefreshing(false);
                }
                try {
                    Kehujson result = new Gson().fromJson(s, Kehujson.class);

                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 1) {


                        if (!isaddkehu) {
                            kehu_list.clear();
                            kehuAdapter.notifyDataSetChanged();
                        }
                        System.out.println("锦来");
                        KehuData data = result.getData();
                        page_no = data.getPage_no();
                        page_no += 1;
                        page_count = data.getCount();
                        isloading = true;

                        hideLoadingFooter();
                        numberOfFetches = calculateNumberOfFetches(data.getCount(), page_size);
                        hideNoMoreDataFooter();
                        if(data.getLists()!=null){
                            kehu_list.addAll(data.getLists());
                            if (kehu_list.size() == 0) {
                                showwudataFooter();
                            } else {
                                hidewudataFooter();
                                if (page_count <= kehu_list.size()) {
                                    showNoMoreDataFooter();
                                }
                            }
                            // Every row held, earlier pages included, is set to 10 before the
                            // adapter is notified.
                            for (KehulistData item : kehu_list) {
                                item.setAddkehu(10);
                            }
                            kehuAdapter.notifyDataSetChanged();
                        }


                    } else if (code == -1) {
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(JiesuanaddActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        Toasty.normal(JiesuanaddActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:"+e);
                }

            }

            @Override
            public void onFailure(Throwable e) {
                refresh_layout.setRefreshing(false);
                hideLoadingFooter();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                isloading = false;
                Toasty.normal(JiesuanaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }


    /**
     * 计算页数
     *
     * @param totalCount 总数据
     * @param pageSize   每页署数据
     * @return 页数
     */
    public static int calculateNumberOfFetches(int totalCount, int pageSize) {
        // Rounds up so a partial last page counts: 25 rows at 10 per page give 3, 20 give 2, and 0
        // gives 0.
        return (int) (Math.ceil((double) totalCount / pageSize));
    }

    /**
     * The loading footer and its animator are created once and reused for each later load.
     */
    View footerjiazaiView;
    ObjectAnimator Myanimator;

    /**
     * 添加启动页尾：启动加载
     */
    private void showLoadingFooter() {
        // The first call inflates the footer and starts a linear 0-to-360 rotation lasting 900 ms
        // that repeats forever; later calls only re-add the footer while the same animator keeps
        // running.
        if (footerjiazaiView == null) {
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            kehulistview.addFooterView(footerjiazaiView);
            ImageView jiazaigengimg = footerjiazaiView.findViewById(R.id.jiazaigengimg);
            Matrix matrix = new Matrix();
            float[] values = new float[9];
            jiazaigengimg.getImageMatrix().getValues(values);
            matrix.setTranslate(jiazaigengimg.getWidth() / 2, jiazaigengimg.getHeight() / 2);
            jiazaigengimg.setImageMatrix(matrix);

            Myanimator = ObjectAnimator.ofFloat(jiazaigengimg, "rotation", 0f, 360f);

            Myanimator.setDuration(900);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ValueAnimator.INFINITE);
            Myanimator.setRepeatMode(ValueAnimator.RESTART);
            Myanimator.start();
        } else {
            kehulistview.addFooterView(footerjiazaiView);
        }
    }

    /**
     * 删除启动页尾：启动加载
     */

    private void hideLoadingFooter() {
        // Called on every response, including the first one, when no loading footer may have been
        // added yet.
        kehulistview.removeFooterView(footerjiazaiView);
    }

    View footernomoreView;

    /**
     * 添加没有更多数据页尾
     */

    private void showNoMoreDataFooter() {
        // The footer is added without removing it first; callers hide it before showing it again.
        if (footernomoreView == null) {
            footernomoreView = getLayoutInflater().inflate(R.layout.nomore, null);
            kehulistview.addFooterView(footernomoreView);
        } else {
            kehulistview.addFooterView(footernomoreView);
        }
    }

    private void hideNoMoreDataFooter() {
        kehulistview.removeFooterView(footernomoreView);
    }

    View footerkongView;
    /**
     * Removes before re-adding, so repeated empty results show the empty footer once.
     */
    private void showwudataFooter() {
        if (footerkongView == null) {
            footerkongView = getLayoutInflater().inflate(R.layout.kongkong, null);
            kehulistview.addFooterView(footerkongView);
        } else {
            kehulistview.removeFooterView(footerkongView);
            kehulistview.addFooterView(footerkongView);
        }
    }


    /**
     * Paging state for the order list, mirroring the customer fields above.
     */
    private int page_no_ding =1;
    private int page_size_ding=10;
    private int page_count_ding =0;
    int numberOfFetches_ding=0;
    private Boolean isloading_ding=true;
    /**
     * 添加启动页尾：启动加载
     */
    private void showLoadingFooterding() {
        // Same once-only inflation and endless rotation as the customer loading footer, but on the
        // order list.
        if (footerjiazaiView_ding == null) {
            footerjiazaiView_ding = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            dingxuanlistview.addFooterView(footerjiazaiView_ding);
            ImageView jiazaigengimg = footerjiazaiView_ding.findViewById(R.id.jiazaigengimg);
            Matrix matrix = new Matrix();
            float[] values = new float[9];
            jiazaigengimg.getImageMatrix().getValues(values);
            matrix.setTranslate(jiazaigengimg.getWidth() / 2, jiazaigengimg.getHeight() / 2);
            jiazaigengimg.setImageMatrix(matrix);

            Myanimator_ding = ObjectAnimator.ofFloat(jiazaigengimg, "rotation", 0f, 360f);

            Myanimator_ding.setDuration(900);
            Myanimator_ding.setInterpolator(new LinearInterpolator());
            Myanimator_ding.setRepeatCount(ValueAnimator.INFINITE);
            Myanimator_ding.setRepeatMode(ValueAnimator.RESTART);
            Myanimator_ding.start();
        } else {
            dingxuanlistview.addFooterView(footerjiazaiView_ding);
        }
    }

    /**
     * 删除启动页尾：启动加载
     */

    private void hideLoadingFooterding() {
        dingxuanlistview.removeFooterView(footerjiazaiView_ding);
    }

    /**
     * 添加没有更多数据页尾
     */

    private void showNoMoreDataFooterding() {
        // Like the customer version, adds without removing first; setdingdanlist hides it before
        // calling.
        if (footernomoreView_ding == null) {
            footernomoreView_ding = getLayoutInflater().inflate(R.layout.nomore, null);
            dingxuanlistview.addFooterView(footernomoreView_ding);
        } else {
            dingxuanlistview.addFooterView(footernomoreView_ding);
        }
    }

    private void hideNoMoreDataFooterding() {
        dingxuanlistview.removeFooterView(footernomoreView_ding);
    }

    private void showwudataFooterding() {
        // Removes before re-adding, so the empty footer appears once on the order list.
        if (footerkongView_ding == null) {
            footerkongView_ding = getLayoutInflater().inflate(R.layout.kongkong, null);
            dingxuanlistview.addFooterView(footerkongView_ding);
        } else {
            dingxuanlistview.removeFooterView(footerkongView_ding);
            dingxuanlistview.addFooterView(footerkongView_ding);
        }
    }
    /**
     * Order-list footers and animator, created lazily by the show methods; the animator is
     * cancelled in onDestroy.
     */
    View footerjiazaiView_ding;
    ObjectAnimator Myanimator_ding;
    View footernomoreView_ding;

    View footerkongView_ding;
    private void hidewudataFooter() {
        kehulistview.removeFooterView(footerkongView);
    }

    private void hidewudataFooterding() {
        dingxuanlistview.removeFooterView(footerkongView_ding);
    }


    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:MM");
        return format.format(date);
    }
    private String getTimeshiojian(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:MM");
        return format.format(date);
    }

    /**
     * The activity receives touches no child view consumed; when a view holds focus the soft
     * keyboard is hidden and that call's result is returned, otherwise the touch is reported as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }
}
