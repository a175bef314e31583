/*
 * Shows two paged lists of records from "api/customer/lists" (is_show 1 and is_show 2) in
 * swipe-refresh list views, which the user switches between with two header tabs, plus a keyword
 * search overlay with its own list. setrquest fills kehu_list or wancheng_list and updates the
 * page cursor, the total count and the flag that the scroll listeners check before they ask for
 * the next page. Footer views mark loading, the end of data and empty results. A delete removes
 * the row locally at once, then yichurequest calls "api/customer/delete" and either lowers the tab
 * counts or, when the server refuses or the call fails, reloads through reloadAfterDelete. A
 * "showadd" broadcast reloads one list or reruns the search, and a -1 response code from the list
 * endpoint logs the user out.
 */
package com.example.wenshen.kehu;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.ItemMenuAdapter;
import com.example.wenshen.bean.KehuData;
import com.example.wenshen.bean.Kehujson;
import com.example.wenshen.bean.KehulistData;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.view.ItemMenuView;
import com.example.wenshen.view.MenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fields below hold state shared by the click handlers, the scroll listeners and the network
 * callbacks, all of which run on the main thread.
 */
public class KehuActivity extends BaseActivity {
    @BindView(R.id.fuwutxt)
    TextView fuwutxt;
    @BindView(R.id.yiwanchentxt)
    TextView wanchengtxt;
    @BindView(R.id.kehu_listview)
    MenuListView kehulistview;
    @BindView(R.id.wancheng_listview)
    MenuListView wanchenglistview;
    @BindView(R.id.kehu_refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @BindView(R.id.wancheng_refresh_layout)
    SwipeRefreshLayout wanrefresh_layout;
    /**
     * Each footer view is inflated the first time its show helper runs and is reused after that,
     * so the show and hide helpers pass the same instance to addFooterView and removeFooterView.
     */
    View footernomoreView;
    View footerjiazaiView;
    View footerkongView;
    View wanchengnomoreView;
    View wanchengjiazaiView;
    View wanchengkongView;
    /**
     * Each animator spins the image in its list's loading footer and is created together with that
     * footer.
     */
    ObjectAnimator Myanimator;
    ObjectAnimator wanchengMyanimator;
    @BindView(R.id.kehu_tianjia)
    ImageView tianjiaimage;
    /**
     * These hold the row positions recorded by the three adapters' delete buttons; yichurequest
     * reads them to find the id of the record to delete.
     */
    private int index;
    private int wanchengindex;
    private int sosuindex;
    private int isxiang=1;
    /**
     * These lists back the three adapters: kehu_list holds is_show 1 rows, wancheng_list holds
     * is_show 2 rows and sosu_list holds search results. Each adapter's getCount reads the list
     * size directly, so every change to a list is followed by notifyDataSetChanged.
     */
    List<KehulistData> kehu_list = new ArrayList<>();
    List<KehulistData> wancheng_list = new ArrayList<>();
    List<KehulistData> sosu_list = new ArrayList<>();
    @BindView(R.id.sousou_layout)
    LinearLayout sousou_layout;
    @BindView(R.id.kehu_searedit)
    EditText editsearchtxt;
    @BindView(R.id.sousu_listview)
    MenuListView sousu_listview;
    View sousukongView;
    /**
     * page_no is the next page to request for the first list and is set to the server's page_no +
     * 1 after each successful load. page_count is the server's total, shown in the tab label and
     * compared with the list size to detect the end. The pagewan_ fields play the same roles for
     * the second list.
     */
    private int page_no = 1;
    private int page_size = 10;
    private int page_count = 0;
    private int pagewan_no = 1;
    private int pagewan_count = 0;
    /**
     * Set to 0 or 1 by the tab clicks to record which list is visible.
     */
    private int chooseindex = 0;
    /**
     * Total page count, computed as ceil(count / page_size). The scroll listener fetches more only
     * while the next page number is at most this value; for example, a count of 23 gives 3 pages.
     */
    int numberOfFetches=0;
    int wannumberOfFetches=0;
    /**
     * Gates scroll-triggered loads. Each flag is cleared when a page request starts or the end is
     * reached, and set again after a response, so the repeated onScroll calls at the bottom start
     * only one request.
     */
    private Boolean isloading = true;
    private Boolean iswanchengloading = true;
    String searchstingid;
    private BroadcastReceiver receiver;
    private ACProgressFlower dialog;
    @OnClick({R.id.kehu_tianjia, R.id.fuwutxt, R.id.yiwanchentxt, R.id.soubtn, R.id.kehu_chanle, R.id.seachlayout, R.id.keleftlayout})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.keleftlayout:
                finish();
                break;
            // Switching tabs swaps the text colours and backgrounds and shows one refresh layout
            // while hiding the other. Both lists keep their rows, so a switch sends no request.
            case R.id.fuwutxt:
                fuwutxt.setTextColor(CommonUtil.getColor(R.color.black));
                wanchengtxt.setTextColor(CommonUtil.getColor(R.color.white));
                fuwutxt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_bai));
                wanchengtxt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_hei));
                refresh_layout.setVisibility(View.VISIBLE);
                wanrefresh_layout.setVisibility(View.GONE);
                chooseindex = 0;
                System.out.println("点击k");
                break;
            case R.id.yiwanchentxt:
                fuwutxt.setTextColor(CommonUtil.getColor(R.color.white));
                wanchengtxt.setTextColor(CommonUtil.getColor(R.color.black));
                fuwutxt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_hei));
                wanchengtxt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_bai));
                refresh_layout.setVisibility(View.GONE);
                wanrefresh_layout.setVisibility(View.VISIBLE);
                chooseindex = 1;
                System.out.println("点击w");
                break;
            // Opens KehuaddActivity with isadd "10" and no id; the row detail buttons pass "11"
            // together with isid and isindex.
            case R.id.kehu_tianjia:
                Intent intent=new Intent(KehuActivity.this,KehuaddActivity.class);
                intent.putExtra("isadd","10");
                isxiang=2;
                startActivity(intent);
                break;
                //搜索
            case R.id.seachlayout:
                // Focusing the field triggers the focus listener, which makes sousu_listview
                // visible; the keyboard is then requested for the focused field.
                sousou_layout.setVisibility(View.VISIBLE);
                editsearchtxt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editsearchtxt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.kehu_chanle:
                // Cancel hides the keyboard and clears the focus. setText(null) fires
                // afterTextChanged with empty text, so setSearequest("") also clears sosu_list.
                // The explicit clear and footer removal leave the overlay empty for the next time
                // it opens.
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(editsearchtxt.getWindowToken(), 0); // 隐藏键盘
                }
                editsearchtxt.clearFocus();
                editsearchtxt.setText(null);
                sosu_list.clear();
                sosuAdapter.notifyDataSetChanged();
                hidewudataFootersosu();
                sousou_layout.setVisibility(View.GONE);
                System.out.println("点击了取消");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks up the annotated
        // views in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kehu);
        ButterKnife.bind(this);
        //动态注册广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Per the checks below, lengxing "1" reloads the first list from page 1, "2"
                // reloads the second list and "3" reruns the current search text; any other value
                // does nothing.
                if (intent.getAction().equals("showadd")) {
                    System.out.println("setjilurequest");
                    String lengxing = intent.getStringExtra("lengxing");
                    // A broadcast without the "lengxing" extra makes lengxing null and this call
                    // throws.
                    if (lengxing.equals("1")) {
                        // The list is emptied and the adapter notified before the reload, so old
                        // rows vanish at once; setrquest(false, 0) clears the list again when its
                        // response succeeds.
                        kehu_list.clear();
                        kehuAdapter.notifyDataSetChanged();
                        page_no = 1;
                        hideLoadingFooter();//隐藏底部
                        hideNoMoreDataFooter();//隐藏无数据
                        // isadddata false makes the response replace the rows and stop the refresh
                        // spinner.
                        setrquest(false, 0);
                    } else if (lengxing.equals("2")) {
                        // Clears the completed list and reloads it from page 1.
                        wancheng_list.clear();
                        wanchengAdapter.notifyDataSetChanged();
                        pagewan_no = 1;
                        hideLoadingFooterwan();//隐藏底部
                        hideNoMoreDataFooterwan();//隐藏无数据
                        setrquest(false, 1);
                    } else if (lengxing.equals("3")) {
                        sosu_list.clear();//搜索
                        sosuAdapter.notifyDataSetChanged();//搜索
                        setSearequest(editsearchtxt.getText().toString());
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("showadd");//进入广播过滤器
        // Registered with RECEIVER_NOT_EXPORTED, so only this app can send "showadd"; it is
        // unregistered in onDestroy.
        this.registerReceiver(receiver,filter,Context.RECEIVER_NOT_EXPORTED);

        // Adapters and listeners are attached before the two initial loads. Both requests use
        // isadddata true, so they append to the still-empty lists and leave the refresh spinners
        // alone.
        initView();
        initViewwancheng();
        setrquest(true, 0);
        setrquest(true, 1);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(receiver);
    }
    //拨打电话
    void chekkiphoe(String phone) {
        //开始拨打电话
        // 判断是否已有电话权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 没有获取到权限，检查是否需要请求权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                // 用户之前已经拒绝了该权限，可以向用户解释为什么需要该权限
            } else {
                // 请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_CALL_PHONE);
            }
        } else {
            // With the permission already granted, ACTION_CALL dials the number directly.
            // resolveActivity returns null when no installed activity handles a tel: URI, and in
            // that case nothing starts. When the permission is missing, this method only requests
            // it, or does nothing if a rationale is due, so that tap places no call.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Request code passed to requestPermissions for CALL_PHONE.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 1;

    /**
     * Wires the first list's adapter, pull-to-refresh and paging scroll, and the search overlay's
     * adapter and text field listeners.
     */
    void initView() {
        kehulistview.setAdapter(kehuAdapter);
        sousu_listview.setAdapter(sosuAdapter);
        //下拉刷新
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                // Pull-to-refresh removes the end footer, resets page_no to 1 and reloads with
                // isadddata false, so the response replaces the rows. The empty footer is not
                // removed here; setrquest hides it when rows come back.
                kehulistview.removeFooterView(footernomoreView);//隐藏无数据
                page_no = 1;
                setrquest(false, 0);
            }
        });

        //滚动监听
        kehulistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list is at the bottom when the last visible position + 1 equals
                // totalItemCount. For example, with first visible 4 and 6 visible, 4 + 6 = 10
                // matches 10 items. ListView counts footer views in totalItemCount, so a shown
                // footer adds one.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    System.out.println("到底了服务中");
                    System.out.println("islogd" + String.valueOf(isloading));
                    if (isloading) {
                        // page_no is already the next page. After page 2 of 3 loads, page_no is 3
                        // and 3 <= 3 fetches page 3. After page 3 loads, page_no is 4, which is
                        // greater than 3, so the flag is cleared without a request.
                        if (page_no <= numberOfFetches) {
                            isloading = false;
                            showLoadingFooter();//显示底部
                            System.out.println("到底了到底了服务中刷新");
                            setrquest(true, 0);
                        } else {
                            isloading = false;
                            System.out.println("到底了没有了");
                        }
                    }
                }
            }
        });
        //查询
        editsearchtxt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action hides the keyboard and searches the current text.
                // afterTextChanged has already searched on the last edit, so this sends the same
                // keyword again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editsearchtxt.getWindowToken(), 0); // 隐藏键盘
                    }
                    editsearchtxt.clearFocus();
                    setSearequest(editsearchtxt.getText().toString());
                    return true; // 返回 true 表示该事件已经处理，不再向下传播
                }
                return false; // 不是搜索动作，返回 false 表示事件未处理
            }
        });
        // Gaining focus makes the results list visible; losing focus leaves it as it is.
        editsearchtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    System.out.println("jianpan");
                    sousu_listview.setVisibility(View.VISIBLE);
                } else {
                    System.out.println("jianpandown");
                }
            }
        });
        editsearchtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit, including the clearing done by cancel, sends a request with the full
            // text. Each success clears sosu_list before adding its rows, so whichever response
            // arrives last decides the rows shown.
            @Override
            public void afterTextChanged(Editable editable) {
                // 文本变化后的处理
                setSearequest(editable.toString());
                System.out.println("chagedfishi:" + editable);
            }
        });
    }

    /**
     * Mirrors initView for the second list; it wires no search listeners.
     */
    void initViewwancheng() {
        wanchenglistview.setAdapter(wanchengAdapter);
        //下拉刷新
        wanrefresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                // Besides the end footer, this refresh also removes the empty footer before
                // reloading from page 1.
                wanchenglistview.removeFooterView(wanchengnomoreView);//隐藏无数据
                wanchenglistview.removeFooterView(wanchengkongView);
                pagewan_no = 1;
                setrquest(false, 1);
            }
        });

        //滚动监听
        wanchenglistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println("totalItemCount：一万"+totalItemCount);
                // Uses the same bottom-of-list test as the first list; footers add to
                // totalItemCount here too.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    System.out.println("到底了");
                    if (iswanchengloading) {
                        // pagewan_no is the next page for the second list; once it passes
                        // wannumberOfFetches, scrolling stops requesting until a load sets the
                        // flag again.
                        if (pagewan_no <= wannumberOfFetches) {
                            iswanchengloading = false;
                            showLoadingFooterwan();//显示底部
                            System.out.println("到底了刷新已完");

                            setrquest(true, 1);
                        } else {
                            iswanchengloading = false;
                            System.out.println("到底了没有了已完成");
                        }
                    }
                }
            }
        });
    }

    /**
     * The first call inflates the footer, adds it and starts an endlessly repeating rotation.
     * Later calls re-add the same view, and the animator started on the first call keeps running,
     * so the re-added footer still spins.
     */
    private void showLoadingFooter() {
        if ( footerjiazaiView== null) {
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            kehulistview.addFooterView(footerjiazaiView);
            ImageView jiazai=footerjiazaiView.findViewById(R.id.jiazaigengimg);
            // 设置起始点为中心点
            Matrix matrix = new Matrix();
            float[] values = new float[9];
            jiazai.getImageMatrix().getValues(values);
            // Translates the image matrix by half the view's current width and height; the integer
            // division drops any odd pixel, so a width of 45 gives 22.
            matrix.setTranslate(jiazai.getWidth()/2, jiazai.getHeight()/2);
            jiazai.setImageMatrix(matrix);
            // Turns from 0 to 360 degrees in 900 ms at constant speed and restarts each loop, so
            // the image makes one full turn every 0.9 s.
            Myanimator = ObjectAnimator.ofFloat(jiazai, "rotation", 0.0F, 360.0F);
            Myanimator.setDuration(900);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ValueAnimator.INFINITE);
            Myanimator.setRepeatMode(ObjectAnimator.RESTART);//常规为一直转
            Myanimator.start();
        } else {
            kehulistview.addFooterView(footerjiazaiView);
        }
    }

    /**
     * Removes the cached loading view that showLoadingFooter added.
     */
    private void hideLoadingFooter() {
        kehulistview.removeFooterView(footerjiazaiView);
    }

    /**
     * Both branches add the cached view. The paths that reload remove it first (the refresh
     * listener, the broadcast handler and reloadAfterDelete) before a response can add it again.
     */
    private void showNoMoreDataFooter() {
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

    /**
     * Unlike the other show helpers, a repeat call removes the view before adding it again, so
     * repeated calls keep a single copy in the list.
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

    private void hidewudataFooter() {
        kehulistview.removeFooterView(footerkongView);
    }

    /**
     * Second-list copy of showLoadingFooter, with its own cached view and animator.
     */
    private void showLoadingFooterwan() {
        if ( wanchengjiazaiView== null) {
            wanchengjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            wanchenglistview.addFooterView(wanchengjiazaiView);
            ImageView jiazai=wanchengjiazaiView.findViewById(R.id.jiazaigengimg);
            // 设置起始点为中心点
            Matrix matrix = new Matrix();
            float[] values = new float[9];
            jiazai.getImageMatrix().getValues(values);
            matrix.setTranslate(jiazai.getWidth()/2, jiazai.getHeight()/2);
            jiazai.setImageMatrix(matrix);
            wanchengMyanimator = ObjectAnimator.ofFloat(jiazai, "rotation", 0.0F, 360.0F);
            wanchengMyanimator.setDuration(900);
            wanchengMyanimator.setInterpolator(new LinearInterpolator());
            wanchengMyanimator.setRepeatCount(ValueAnimator.INFINITE);
            wanchengMyanimator.setRepeatMode(ObjectAnimator.RESTART);//常规为一直转
            wanchengMyanimator.start();
        } else {
            wanchenglistview.addFooterView(wanchengjiazaiView);
        }
    }

    private void hideLoadingFooterwan() {
        wanchenglistview.removeFooterView(wanchengjiazaiView);
    }

    /**
     * Second-list end-of-data footer; the refresh listener, the broadcast handler and
     * reloadAfterDelete remove it before reloading.
     */
    private void showNoMoreDataFooterwan() {
        if (wanchengnomoreView == null) {
            wanchengnomoreView = getLayoutInflater().inflate(R.layout.nomore, null);
            wanchenglistview.addFooterView(wanchengnomoreView);
        } else {
            wanchenglistview.addFooterView(wanchengnomoreView);
        }
    }

    private void hideNoMoreDataFooterwan() {
        wanchenglistview.removeFooterView(wanchengnomoreView);
    }

    /**
     * Second-list empty footer; it is added without a prior removal, while the refresh listener
     * removes it before reloading.
     */
    private void showwudataFooterwan() {
        if (wanchengkongView == null) {
            wanchengkongView = getLayoutInflater().inflate(R.layout.kongkong, null);
            wanchenglistview.addFooterView(wanchengkongView);
        } else {
            wanchenglistview.addFooterView(wanchengkongView);
        }
    }

    private void hidewudataFooterwan() {
        wanchenglistview.removeFooterView(wanchengkongView);
    }
    //搜索
    private void showwudataFootersousu() {
        // The search overlay's no-result footer uses the nosearch layout.
        if (sousukongView == null) {
            sousukongView = getLayoutInflater().inflate(R.layout.nosearch, null);
            sousu_listview.addFooterView(sousukongView);
        } else {
            sousu_listview.addFooterView(sousukongView);
        }
    }

    /**
     * Called by cancel and by each non-empty search before its request is sent.
     */
    private void hidewudataFootersosu() {
        sousu_listview.removeFooterView(sousukongView);
    }

    //搜索Adapter
    private ItemMenuAdapter sosuAdapter = new ItemMenuAdapter() {

        // The row count comes straight from sosu_list.
        @Override
        public int getCount() {
            return sosu_list.size();
        }

        // Removes the row at position and redraws the list.
        @Override
        public void onDeleteItem(int position) {
            System.out.println("删除了吗");
            sosu_list.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ItemMenuView getItemView(int position, ItemMenuView convertView, ViewGroup parent) {
            // Rows are recycled, so every text, image, visibility and click listener below is set
            // again for the current position, including the call area's visibility in both
            // branches.
            if (convertView == null) {
                convertView = (ItemMenuView) getLayoutInflater().inflate(R.layout.kehuxinitem, null);
            }
            View deleteView = convertView.findViewById(R.id.delete);
            TextView shichang_item = convertView.findViewById(R.id.kehushichang_item);
            TextView kehui_item = convertView.findViewById(R.id.kehunick_item);
            TextView shoukuan_item = convertView.findViewById(R.id.kehushoukuan_item);
            TextView beizhu_item=convertView.findViewById(R.id.kehubeizhu_item);
            CircleImageView touxiang_item=convertView.findViewById(R.id.kehuimage_item);
            RelativeLayout dadianlayout=convertView.findViewById(R.id.dadianlayout);
            RelativeLayout xianglayout=convertView.findViewById(R.id.xianglayout);
            // The click listeners capture kehues, so a tap acts on the record bound the last time
            // this row view was filled.
            KehulistData kehues = sosu_list.get(position);
            String phone=kehues.getMobile();
            //手机号显示隐藏
            if (phone==null||phone.trim().isEmpty()){
                dadianlayout.setVisibility(View.GONE);
            }else {
                dadianlayout.setVisibility(View.VISIBLE);
            }
            kehui_item.setText(kehues.getName());
            dadianlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone=kehues.getMobile();
                    chekkiphoe(phone);

                }
            });
            //详情
            xianglayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail screen with isadd "11", the record id and isindex 3; the
                    // first list passes 1 and the second passes 2.
                    int id=kehues.getId();
                    Intent intent = new Intent(KehuActivity.this, KehuaddActivity.class);
                    intent.putExtra("isid",id);
                    intent.putExtra("isadd","11");
                    intent.putExtra("isindex",3);
                    startActivity(intent);
                    isxiang=1;
                    searchstingid =id+"";
                    System.out.println("点击");
                }
            });
            beizhu_item.setText(kehues.getRemark());
            // KzlApp.huobi is prefixed to the money value by string concatenation.
            shoukuan_item.setText(KzlApp.huobi+kehues.getSum_settle_money());
            // The placeholder is set before displayImage, so a recycled row does not keep the
            // previous record's avatar while the new one loads.
            touxiang_item.setImageDrawable(CommonUtil.getDrawable(R.drawable.moutou));
            ImageLoader.getInstance().displayImage(kehues.getAvatar(),touxiang_item);
            //计算时分秒
            int totalseconds=kehues.getSum_time_long();
            int hour=totalseconds/3600;
            int minute=(totalseconds-hour*3600)/60;
            int second=totalseconds%60;
            String hourstring="";
            String timestring="";
            if (second>=0&&second<=9){
                if (minute>=0&&minute<=9){
                    timestring="0"+minute+":0"+second;
                }else {
                    timestring=minute+":0"+second;
                }
            }else {
                if (minute>=0&&minute<=9){
                    timestring="0"+minute+":"+second;
                }else {
                    timestring=minute+":"+second;
                }
            }
            if (hour<=9){
                hourstring="0"+hour+":"+timestring;
            }else {
                hourstring=hour+":"+timestring;
            }
            shichang_item.setText(""+hourstring);
            // Effectively final copy, so the anonymous delete listener can call hideMenu on this
            // row.
            ItemMenuView finalConvertView = convertView;
            deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // sosuindex is set before yichurequest(3), which reads the row at that index
                    // and captures it before deleteItem takes it out of sosu_list.
                    sosuindex = position;
                    yichurequest(3);
                    // 点击删除后直接隐藏菜单
                    finalConvertView.hideMenu();
                    // 直接删除对应的item
                    deleteItem(position, finalConvertView);
                }
            });
            return convertView;
        }
    };

    //Adapter
    private ItemMenuAdapter wanchengAdapter = new ItemMenuAdapter() {

        // Same row layout and binding as the search adapter, backed by wancheng_list; rows pass
        // isindex 2 to the detail screen and delete type 2.
        @Override
        public int getCount() {
            return wancheng_list.size();
        }

        @Override
        public void onDeleteItem(int position) {
            System.out.println("删除了吗");
            // Removes the row at position from wancheng_list and redraws the list.
            wancheng_list.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ItemMenuView getItemView(int position, ItemMenuView convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = (ItemMenuView) getLayoutInflater().inflate(R.layout.kehuxinitem, null);
            }

            View deleteView = convertView.findViewById(R.id.delete);
            TextView shichang_item = convertView.findViewById(R.id.kehushichang_item);
            TextView kehui_item = convertView.findViewById(R.id.kehunick_item);
            TextView shoukuan_item = convertView.findViewById(R.id.kehushoukuan_item);
            TextView beizhu_item=convertView.findViewById(R.id.kehubeizhu_item);
            CircleImageView touxiang_item=convertView.findViewById(R.id.kehuimage_item);
            RelativeLayout dadianlayout=convertView.findViewById(R.id.dadianlayout);
            RelativeLayout xianglayout=convertView.findViewById(R.id.xianglayout);
            // The record for this position, captured by the call, detail and delete listeners
            // below.
            KehulistData kehues = wancheng_list.get(position);
            String phone=kehues.getMobile();
            //手机号显示隐藏
            if (phone==null||phone.trim().isEmpty()){
                dadianlayout.setVisibility(View.GONE);
            }else {
                dadianlayout.setVisibility(View.VISIBLE);
            }
            kehui_item.setText(kehues.getName());
            dadianlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone=kehues.getMobile();
                    chekkiphoe(phone);

                }
            });
            //详情
            xianglayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id=kehues.getId();
                    Intent intent = new Intent(KehuActivity.this, KehuaddActivity.class);
                    intent.putExtra("isid",id);
                    intent.putExtra("isadd","11");
                    // isindex 2 tells KehuaddActivity which list the record came from; the other
                    // adapters pass 1 and 3.
                    intent.putExtra("isindex",2);
                    startActivity(intent);
                    isxiang=1;
                    System.out.println("点击");
                }
            });
            beizhu_item.setText(kehues.getRemark());
            shoukuan_item.setText(KzlApp.huobi+kehues.getSum_settle_money());
            touxiang_item.setImageDrawable(CommonUtil.getDrawable(R.drawable.moutou));
            ImageLoader.getInstance().displayImage(kehues.getAvatar(),touxiang_item);
            //计算时分秒
            int totalseconds=kehues.getSum_time_long();
            int hour=totalseconds/3600;
            int minute=(totalseconds-hour*3600)/60;
            int second=totalseconds%60;
            String hourstring="";
            String timestring="";
            if (second>=0&&second<=9){
                if (minute>=0&&minute<=9){
                    timestring="0"+minute+":0"+second;
                }else {
                    timestring=minute+":0"+second;
                }
            }else {
              if (minute>=0&&minute<=9){
                  timestring="0"+minute+":"+second;
              }else {
                  timestring=minute+":"+second;
              }
            }
            if (hour<=9){
                hourstring="0"+hour+":"+timestring;
            }else {
                hourstring=hour+":"+timestring;
            }
            shichang_item.setText(""+hourstring);
            ItemMenuView finalConvertView = convertView;
            deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // wanchengindex must be set first; yichurequest(2) reads the id at
                    // wanchengindex before deleteItem removes the row.
                    wanchengindex = position;
                   yichurequest(2);
                    // 点击删除后直接隐藏菜单
                    finalConvertView.hideMenu();
                    // 直接删除对应的item
                    deleteItem(position, finalConvertView);
                }
            });
            return convertView;
        }
    };

    //Adapter
    private ItemMenuAdapter kehuAdapter = new ItemMenuAdapter() {

        // Same row binding again, backed by kehu_list; rows pass isindex 1 and delete type 1.
        @Override
        public int getCount() {
            return kehu_list.size();
        }

        @Override
        public void onDeleteItem(int position) {
            System.out.println("删除了吗");
            // Removes the row at position from kehu_list and redraws the list.
            kehu_list.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ItemMenuView getItemView(int position, ItemMenuView convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = (ItemMenuView) getLayoutInflater().inflate(R.layout.kehuxinitem, null);
            }
            View deleteView = convertView.findViewById(R.id.delete);
            TextView shichang_item = convertView.findViewById(R.id.kehushichang_item);
            TextView kehui_item = convertView.findViewById(R.id.kehunick_item);
            TextView shoukuan_item = convertView.findViewById(R.id.kehushoukuan_item);
            TextView beizhu_item=convertView.findViewById(R.id.kehubeizhu_item);
            CircleImageView touxiang_item=convertView.findViewById(R.id.kehuimage_item);
            RelativeLayout dadianlayout=convertView.findViewById(R.id.dadianlayout);
            RelativeLayout xianglayout=convertView.findViewById(R.id.xianglayout);
            // The record for this position, used for the text fields and captured by the
            // listeners.
            KehulistData kehues = kehu_list.get(position);
            String phone=kehues.getMobile();
            //手机号显示隐藏
            if (phone==null||phone.trim().isEmpty()){
                dadianlayout.setVisibility(View.GONE);
            }else {
                dadianlayout.setVisibility(View.VISIBLE);
            }
           kehui_item.setText(kehues.getName());
            dadianlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone=kehues.getMobile();
                    chekkiphoe(phone);

                }
            });
            //详情
            xianglayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   int id=kehues.getId();

                    Intent intent = new Intent(KehuActivity.this, KehuaddActivity.class);
                    intent.putExtra("isadd","11");
                    intent.putExtra("isid",id);
                    // isindex 1 marks a record from the first list.
                    intent.putExtra("isindex",1);
                    startActivity(intent);
                    isxiang=1;
                    System.out.println("点击");
                }
            });
            beizhu_item.setText(kehues.getRemark());
            shoukuan_item.setText(KzlApp.huobi+kehues.getSum_settle_money());
            touxiang_item.setImageDrawable(CommonUtil.getDrawable(R.drawable.moutou));
            ImageLoader.getInstance().displayImage(kehues.getAvatar(),touxiang_item);
            //计算时分秒
            int totalseconds=kehues.getSum_time_long();
            int hour=totalseconds/3600;
            int minute=(totalseconds-hour*3600)/60;
            int second=totalseconds%60;
            String hourstring="";
            String timestring="";
           if (second>=0&&second<=9){
               if (minute>=0&&minute<=9){
                   timestring="0"+minute+":0"+second;
               }else {
                   timestring=minute+":0"+second;
               }
           }else {
               if (minute>=0&&minute<=9){
                   timestring="0"+minute+":"+second;
               }else {
                   timestring=minute+":"+second;
               }
           }
            if (hour<=9){
                hourstring="0"+hour+":"+timestring;
            }else {
                hourstring=hour+":"+timestring;
            }
            shichang_item.setText(""+hourstring);
            ItemMenuView finalConvertView = convertView;
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is set before yichurequest(1) reads kehu_list at it; after that the
                    // row is removed locally.
                    index = position;
                    yichurequest(1);
                    // 点击删除后直接隐藏菜单
                    finalConvertView.hideMenu();
                    // 直接删除对应的item
                    deleteItem(position, finalConvertView);
                }
            });
            return convertView;
        }
    };

    //提示框
    protected void showExistDialog(int position) {
        // Both buttons and the cancel listener have empty bodies, so any choice just closes the
        // dialog.
        System.out.println("删除的是哪个：" + index);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否删除该客户");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {// 添加确定
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        //监听事件
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        AlertDialog dialog = builder.create();

        // The window attributes are changed after show(); the width is set to the full pixel width
        // of the default display and the dialog is centred.
        dialog.show();
        // 获取Dialog的窗口参数
        Window window = dialog.getWindow();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        System.out.println("屏幕宽==" + width);
        // 设置Dialog的宽度为屏幕宽度
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    //删除请求index
    private void yichurequest(int leixi) {
        // id stays 0 when leixi is not 1, 2 or 3.
        int id = 0;
        if (leixi == 1) {
            id = kehu_list.get(index).getId();
        } else if (leixi == 2) {
            id = wancheng_list.get(wanchengindex).getId();
        } else if (leixi == 3) {
            id = sosu_list.get(sosuindex).getId();
        }
        String url = "api/customer/delete";
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id + "");
        System.out.println("index:" + id);
        // The search record is captured now, because deleteItem removes it from sosu_list right
        // after this call returns, before the response arrives.
        final KehulistData sosuses = leixi == 3 ? sosu_list.get(sosuindex) : null;
        // Sends the id as a query parameter; the local row is already being removed while this
        // request runs.
        RetrofitUtils.get(url, map, new StringCallback() {
            @Override
            public void onSuccess(String string) {
                System.out.println("onsucc:" + string);
                // Any code other than 1 means the delete did not happen, so the server's message
                // is shown and the affected list is reloaded.
                if (CommonUtil.parseJSONcode(string) != 1) {
                    Toasty.normal(KehuActivity.this, CommonUtil.parseJSONmsg(string)).show();
                    reloadAfterDelete(leixi);
                    return;
                }
                if (leixi == 1) {
                    // The size is checked after the local removal; when the list is now empty, the
                    // end footer is swapped for the empty footer.
                    if (kehu_list.size() == 0) {
                        hideNoMoreDataFooter();//先隐藏提示下没有更多的了
                        showwudataFooter();
                    }
                    // The total is lowered locally instead of being fetched again, and it never
                    // goes below 0; a count of 5 shows "（4)".
                    page_count -= 1;
                    if (page_count < 0) {
                        page_count = 0;
                    }
                    fuwutxt.setText(CommonUtil.getString(R.string.kehu_fuwuzhong) + "（" + page_count + ")");
                } else if (leixi == 2) {
                    if (wancheng_list.size() == 0) {
                        hideNoMoreDataFooterwan();//先隐藏提示下没有更多的了
                        showwudataFooterwan();
                    }
                    pagewan_count -= 1;
                    if (pagewan_count < 0) {
                        pagewan_count = 0;
                    }
                    wanchengtxt.setText(CommonUtil.getString(R.string.yuyue_yiwancheng) + "（" + pagewan_count + ")");
                } else if (leixi == 3) {//搜索的
                    //主activity的删除
                    // i is not stepped back after remove, so the entry that moves into slot i is
                    // skipped; ids are expected to appear once.
                    for (int i = 0; i < kehu_list.size(); i++) {
                        KehulistData kehulis = kehu_list.get(i);
                        // Ids are compared as ints; a match removes the row from the first list
                        // and lowers page_count, clamped at 0.
                        if (sosuses.getId() == kehulis.getId()) {
                            kehu_list.remove(i);
                            kehuAdapter.notifyDataSetChanged();
                            page_count -= 1;
                            if (page_count < 0) {
                                page_count = 0;
                            }
                            fuwutxt.setText(CommonUtil.getString(R.string.kehu_fuwuzhong) + "（" + page_count + ")");
                        }
                    }
                    // The same id check runs over wancheng_list, because the deleted search result
                    // may also be loaded there.
                    for (int j = 0; j < wancheng_list.size(); j++) {
                        KehulistData kehuliss=wancheng_list.get(j);
                        if (sosuses.getId()==kehuliss.getId()){
                            wancheng_list.remove(j);
                            wanchengAdapter.notifyDataSetChanged();
                            pagewan_count -= 1;
                            if (pagewan_count < 0) {
                                pagewan_count = 0;
                            }
                            wanchengtxt.setText(CommonUtil.getString(R.string.yuyue_yiwancheng) + "（" + pagewan_count + ")");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                // On a network failure, a generic message is shown and the list is reloaded so the
                // row removed locally can return.
                Toasty.normal(KehuActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                reloadAfterDelete(leixi);
            }
        });
    }

    /**
     * The row is already gone from its list (deleteItem), so a delete that did not go through
     * reloads that list from page 1, or reruns the search, to bring the customer back.
     */
    private void reloadAfterDelete(int leixi) {
        if (leixi == 1) {
            hideNoMoreDataFooter();
            // Paging restarts from page 1, and setrquest(false, ...) replaces the list with the
            // fresh first page.
            page_no = 1;
            setrquest(false, 0);
        } else if (leixi == 2) {
            hideNoMoreDataFooterwan();
            pagewan_no = 1;
            setrquest(false, 1);
        } else {
            // leixi 3, and any other value, reruns the search with the field's current text.
            setSearequest(editsearchtxt.getText().toString());
        }
    }

    //请求index
    private void setrquest(Boolean isadddata, int chooseonindex) {
        // chooseonindex 0 requests is_show 1 at page_no; any other value requests is_show 2 at
        // pagewan_no. isadddata true appends a page (initial load or scroll), while false replaces
        // the list (refresh or reload).
        String url = "api/customer/lists";
        HashMap<String, String> map = new HashMap<>();
        if (chooseonindex == 0) {
            map.put("page_no", page_no + "");
            map.put("page_size", page_size + "");
            map.put("is_show", "1");
        } else {
            map.put("page_no", pagewan_no + "");
            map.put("page_size", page_size + "");
            map.put("is_show", "2");
        }

        RetrofitUtils.get(url, map, new StringCallback() {
            @Override
            public void onSuccess(String string) {
                System.out.println("客户列表:" + string);
                // Only replacing loads start from a refresh gesture or a reload, so only they stop
                // a spinner.
                if (!isadddata) {
                    if (chooseonindex == 0) {
                        refresh_layout.setRefreshing(false);//停止刷新
                    } else {
                        wanrefresh_layout.setRefreshing(false);//停止刷新
                    }
                }
                try {
                    // Malformed JSON throws JsonSyntaxException and lands in the catch block
                    // below.
                    Kehujson kehujsonses = new Gson().fromJson(string, Kehujson.class);
                    int code = kehujsonses.getCode();
                    String msg = kehujsonses.getMsg();
                    if (code == 1) {
                        if (chooseonindex == 0) {
                            if (!isadddata) {
                                System.out.println("清除了吗");
                                // Old rows are cleared only after a successful response, so a
                                // failed refresh leaves them on screen.
                                kehu_list.clear();//先清除原有的数据
                                System.out.println("kehu_list.size" + kehu_list.size());
                            }
                            hideLoadingFooter();//隐藏底部
                            KehuData kehudatases = kehujsonses.getData();
                            // The next page is the server's page_no + 1; a response with page_no 2
                            // makes the next request ask for page 3.
                            page_no = kehudatases.getPage_no();
                            page_no += 1;
                            page_count = kehudatases.getCount();
                            // Re-arms scroll loading; the end check below can clear it again.
                            isloading = true;
                            numberOfFetches = calculateNumberOfFetches(kehudatases.getCount(), page_size);
                            System.out.println("number:" + numberOfFetches + "page_no:" + page_no);
                            // A null lists field skips the label, footer and adapter updates.
                            if (kehudatases.getLists() != null) {
                                kehu_list.addAll(kehudatases.getLists());
                                if (kehu_list.size() == 0) {
                                    fuwutxt.setText(CommonUtil.getString(R.string.kehu_fuwuzhong) + "（0）");
                                    showwudataFooter();
                                } else {
                                    fuwutxt.setText(CommonUtil.getString(R.string.kehu_fuwuzhong) + "（" + page_count + ")");
                                    hidewudataFooter();
                                    // page_count <= size means every record is loaded. For
                                    // example, a count of 23 with 23 rows shows the end footer and
                                    // stops scroll requests. A count of 0 with no rows takes the
                                    // empty branch above instead.
                                    if (page_count <= kehu_list.size()) {
                                        isloading = false;
                                        showNoMoreDataFooter();//提示下没有更多的了
                                    }
                                }
                                kehuAdapter.notifyDataSetChanged();
                            }
                        } else if (chooseonindex == 1) {
                            if (!isadddata) {
                                wancheng_list.clear();
                            }
                            KehuData kehudatases = kehujsonses.getData();
                            // Same paging update for the second list, driven by pagewan_no,
                            // pagewan_count and wannumberOfFetches.
                            pagewan_no = kehudatases.getPage_no();
                            pagewan_no += 1;
                            pagewan_count = kehudatases.getCount();
                            iswanchengloading = true;
                            hideLoadingFooterwan();//隐藏底部
                            wannumberOfFetches=calculateNumberOfFetches(kehudatases.getCount(),page_size);
                            System.out.println("numberwan:" + wannumberOfFetches + "page_nowan:" + pagewan_no);
                            if (kehudatases.getLists() != null) {
                                wancheng_list.addAll(kehudatases.getLists());
                                if (wancheng_list.size() == 0) {
                                    wanchengtxt.setText(CommonUtil.getString(R.string.yuyue_yiwancheng) + "（0）");
                                    showwudataFooterwan();
                                } else {
                                    wanchengtxt.setText(CommonUtil.getString(R.string.yuyue_yiwancheng) + "（" + pagewan_count + ")");
                                    hidewudataFooterwan();
                                    // Same end-of-data check for the second list.
                                    if (pagewan_count <= wancheng_list.size()) {
                                        iswanchengloading = false;
                                        showNoMoreDataFooterwan();//提示下没有更多的了
                                    }
                                }
                                wanchengAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (code == -1) {
                        // Code -1 clears the stored login flag, opens LoginActivity, drops the
                        // token and closes this screen.
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(KehuActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        Toasty.normal(KehuActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    // On a parse failure, the loading footer is hidden and scroll loading is
                    // re-armed. page_no or pagewan_no was not advanced, so the next bottom scroll
                    // asks for the same page again.
                    if (chooseonindex == 0) hideLoadingFooter(); else hideLoadingFooterwan();//隐藏底部
                    if (chooseonindex == 0) {
                        isloading = true;
                    } else if (chooseonindex == 1) {
                        iswanchengloading = true;
                    }
                    if (!isadddata) {
                        if (chooseonindex == 0) {
                            refresh_layout.setRefreshing(false);
                        } else if (chooseonindex == 1) {
                            wanrefresh_layout.setRefreshing(false);
                        }
                    }
                    System.out.println("异常:" + e);
                }
            }
            @Override
            public void onFailure(Throwable ex) {
                // On a network failure, the spinner and loading footer are cleared for the
                // requested list.
                if (chooseonindex == 0) {
                    refresh_layout.setRefreshing(false);
                    hideLoadingFooter();
                    // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                    isloading = false;
                } else {
                    wanrefresh_layout.setRefreshing(false);
                    hideLoadingFooterwan();
                    // no page loads on scroll until a refresh succeeds: a failed reload left pagewan_no at 1
                    iswanchengloading = false;
                }
                Toasty.normal(KehuActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }

    //搜索框请求
    private void setSearequest(String sear) {
        // Empty text clears the results without sending a request.
        if (sear.isEmpty()) {
            sosu_list.clear();
            sosuAdapter.notifyDataSetChanged();//搜索
        } else {
            hidewudataFootersosu();
                String url = "api/customer/lists";
                HashMap<String, String> map = new HashMap<>();
                // Only the keyword is sent, with no paging parameters, so each response fills the
                // whole result list at once.
                map.put("keyword", sear);//搜索框内容
                RetrofitUtils.get(url, map, new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        System.out.println("搜索客户列表:" + string);
                        // The results are cleared on every successful response, even when the code
                        // turns out to be an error.
                        sosu_list.clear();
                        sosuAdapter.notifyDataSetChanged();
                        try {
                            Kehujson kehujsonses = new Gson().fromJson(string, Kehujson.class);
                            int code = kehujsonses.getCode();
                            String msg = kehujsonses.getMsg();
                            if (code == 1) {
                                KehuData kehudatases = kehujsonses.getData();
                                // A null list leaves sosu_list empty without showing the no-result
                                // footer.
                                if (kehudatases.getLists() != null) {
                                    sosu_list.addAll(kehudatases.getLists());
                                    if (sosu_list.size() == 0) {
                                        showwudataFootersousu();
                                    } else {
                                        hidewudataFootersosu();
                                    }
                                    sosuAdapter.notifyDataSetChanged();
                                }
                            } else if (code == -1) {
                                SpUtil.setBoolean("userinfo", "islogin", false);
                                startActivity(new Intent(KehuActivity.this, LoginActivity.class));
                                RetrofitUtils.removeToken();
                                finish();
                            } else {
                                Toasty.normal(KehuActivity.this, msg).show();
                            }
                        } catch (JsonSyntaxException e) {
                            System.out.println("异常:" + e);
                        }
                    }

                    // The failure handler has an empty body, so a failed search leaves the list
                    // and footers as they were.
                    @Override
                    public void onFailure(Throwable ex) {

                    }
                });

        }
    }

    /**
     * Divides as double and rounds up: 23 records at 10 per page gives 2.3, which becomes 3; 20
     * gives 2; 0 gives 0. page_size is 10 in every call here.
     */
    public static int calculateNumberOfFetches(int totalRecords, int recordsPerPage) {
        return (int) Math.ceil((double) totalRecords / recordsPerPage);
    }
}
