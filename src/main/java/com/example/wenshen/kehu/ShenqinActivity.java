/*
 * Shows the list of join requests from "api/user/joinlist" and lets the user approve or reject
 * one, which posts to "api/user/dealjoin" and reloads the list on success. shenqin_list is the
 * same list object handed to LaoshenAdapter, so the code clears and refills it in place and then
 * calls notifyDataSetChanged. A row tap stores its index in positionindex just before
 * setchaorequest reads it. In both requests a response code of -1 clears the login flag and token,
 * opens LoginActivity and finishes this screen. The footer helpers add or remove loading, no-more
 * and empty-state views below the list.
 */
package com.example.wenshen.kehu;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.LaoshenAdapter;
import com.example.wenshen.bean.LaoshenData;
import com.example.wenshen.bean.ShenJson;
import com.example.wenshen.bean.SoulaobanJson;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.view.MenuListView;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请列表界面
 */
public class ShenqinActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills these three fields by view id, so they must not be
     * private.
     */
    @BindView(R.id.addyuyue_tabrel)
    CustomToolBar myTabr;
    @BindView(R.id.dingxuan_listview)
    MenuListView dingxuanlistview;
    @BindView(R.id.yuyuerefresh_layout)
    SwipeRefreshLayout refresh_layout;

    private LaoshenAdapter shenqinAdapter;

    /**
     * Rows are changed in place and never replaced, because the adapter keeps a reference to this
     * same list.
     */
    List<LaoshenData> shenqin_list = new ArrayList<>();

    private int page_no = 1;
    private int page_size = 10;
    private int page_count = 0;
    int numberOfFetches = 0;

    private Boolean isloading = true;

    /**
     * Spinner for the current dealjoin request; each request builds a new one and stores it here
     * so its callbacks can dismiss it.
     */
    private ACProgressFlower dialog;
    /**
     * Index into shenqin_list of the row last tapped, read by setchaorequest to find the request
     * id.
     */
    private int positionindex = 0;

    View footerjiazaiView;
    /**
     * Rotates the loading footer's image; it is created with that footer the first time it is
     * shown.
     */
    ObjectAnimator Myanimator;
    View footernomoreView, footerkongView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenqin);
        ButterKnife.bind(this);

        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.me_shenqinliebiao));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenqinActivity.this.finish();
            }
        });

        //下拉刷新
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setshenqinlist();
            }
        });

        shenqinAdapter = new LaoshenAdapter(shenqin_list);
        shenqinAdapter.setOnDeviceClickListener(new LaoshenAdapter.OnDeviceClickListener() {
            @Override
            public void onjujue(int position) {
                // Set before the call, because setchaorequest reads positionindex at once.
                positionindex = position;
                // 1 means reject, which sends result "3"; ontongyi passes 0, which sends result
                // "2".
                setchaorequest(1);
            }

            @Override
            public void ontongyi(int position) {
                positionindex = position;
                setchaorequest(0);
            }

            @Override
            public void onDadianhua(int position) {
            }
        });
        dingxuanlistview.setAdapter(shenqinAdapter);
        setshenqinlist();
    }

    /**
     * leixing 0 approves and any other value rejects; the request id comes from the row at
     * positionindex.
     */
    private void setchaorequest(final int leixing) {
        //转圈圈
        dialog = new ACProgressFlower.Builder(ShenqinActivity.this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).text("")
                .build();
        // With these settings a touch outside or the back key cannot close the spinner, so it
        // stays until a callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("");
        dialog.setCancelable(false);
        dialog.show();

        // Read when the request is sent, so positionindex must still be a valid index into the
        // current list.
        int Shenid = shenqin_list.get(positionindex).getId();
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as text, so 42 becomes "42".
        params.put("id", "" + Shenid);
        if (leixing == 0) {
            //同意
            params.put("result", "2");
        } else {
            //拒绝
            params.put("result", "3");
        }
        RetrofitUtils.post("api/user/dealjoin", params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("申请:" + response);
                // Both callbacks dismiss the spinner, so it closes whether the request succeeds or
                // fails.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Only JsonSyntaxException is caught; a body that is not valid JSON is printed and
                // the user sees no message.
                try {
                    Gson gson = new Gson();
                    SoulaobanJson dingJson = gson.fromJson(response, SoulaobanJson.class);
                    int code = dingJson.getCode();
                    String msg = dingJson.getMsg();
                    if (code == 1) {
                        Toasty.normal(ShenqinActivity.this, CommonUtil.getString(R.string.me_yichuli)).show();
                        // Only approval broadcasts; every handled request reloads the list.
                        if (leixing == 0) {
                            //同意
                            Intent intent = new Intent();
                            // Receivers registered for this action are told that a request was
                            // approved.
                            intent.setAction("showgengchengyuan");
                            sendBroadcast(intent);
                        }
                        //刷新页面
                        setshenqinlist();
                    } else if (code == -1) {
                        //没有登录 去登录
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        // LoginActivity is started before this screen finishes, and the token is
                        // removed, so later requests go out without it.
                        Intent intent = new Intent(ShenqinActivity.this, LoginActivity.class);
                        startActivity(intent);
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        //弹出错误信息
                        Toasty.normal(ShenqinActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure only closes the spinner; the list and selection stay as they
                // were.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showLoadingFooter() {
        // The footer is inflated and its animation started only the first time; later calls re-add
        // the same view, which keeps spinning.
        if (footerjiazaiView == null) {
            //初始化moeejiazai.xml布局为list view添加footer
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            dingxuanlistview.addFooterView(footerjiazaiView);
            //添加旋转动画
            ImageView jiazaiImage = footerjiazaiView.findViewById(R.id.jiazaigengimg);
            Matrix matrix = new Matrix();
            //复制图片的 Matrix 对象在新的向量中
            float[] values = new float[9];
            jiazaiImage.getImageMatrix().getValues(values);
            // getWidth and getHeight return int, so the halves round down; a width of 45 gives 22.
            matrix.setTranslate(jiazaiImage.getWidth() / 2, jiazaiImage.getHeight() / 2);
            jiazaiImage.setImageMatrix(matrix); // 平移到图片中心
            // A 0 to 360 degree turn every 900 ms, linear and repeated forever, gives a steady
            // spin.
            Myanimator = ObjectAnimator.ofFloat(jiazaiImage, "rotation", 0, 360);
            Myanimator.setDuration(900);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE);
            Myanimator.setRepeatMode(ObjectAnimator.RESTART);
            Myanimator.start();
        } else {
            //直接添加到listview中
            dingxuanlistview.addFooterView(footerjiazaiView);
        }
    }

    private void hideLoadingFooter() {
        // When this view is not attached, ListView finds no match and leaves the footers
        // unchanged.
        dingxuanlistview.removeFooterView(footerjiazaiView);
    }

    /**
     * Both branches add the footer; the first call also inflates it from the nomore layout.
     */
    private void showNoMoreDataFooter() {
        if (footernomoreView == null) {
            //初始化nomore.xml布局为list view添加footer
            footernomoreView = getLayoutInflater().inflate(R.layout.nomore, null);
            dingxuanlistview.addFooterView(footernomoreView);
        } else {
            dingxuanlistview.addFooterView(footernomoreView);
        }
    }

    private void hideNoMoreDataFooter() {
        dingxuanlistview.removeFooterView(footernomoreView);
    }

    /**
     * Empty-state footer from the kongkong layout, shown when a load returns an empty list.
     */
    private void showwudataFooter() {
        if (footerkongView == null) {
            footerkongView = getLayoutInflater().inflate(R.layout.kongkong, null);
            dingxuanlistview.addFooterView(footerkongView);
        } else {
            dingxuanlistview.addFooterView(footerkongView);
        }
    }

    private void hidewudataFooter() {
        dingxuanlistview.removeFooterView(footerkongView);
    }

    /**
     * Loads the whole list in one request with no paging; used at start, on pull to refresh, and
     * after each handled request.
     */
    private void setshenqinlist() {
        //申请列表
        RetrofitUtils.get("api/user/joinlist", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // The pull-to-refresh indicator is stopped in both callbacks, so it never stays
                // spinning after a reply.
                refresh_layout.setRefreshing(false);
                //去掉空白页
                hidewudataFooter();
                System.out.println("申请列表:" + response);
                try {
                    Gson gson = new Gson();
                    ShenJson dingJson = gson.fromJson(response, ShenJson.class);
                    int code = dingJson.getCode();
                    String msg = dingJson.getMsg();
                    if (code == 1) {
                        // The rows are cleared only when code is 1; any other code leaves the
                        // previous rows showing.
                        shenqin_list.clear();
                        // If data is null the list stays empty with no empty-state footer; if it
                        // is an empty list the footer is shown.
                        if (dingJson.getData() != null) {
                            List<LaoshenData> datalists = dingJson.getData();
                            shenqin_list.addAll(datalists);
                            if (shenqin_list.size() == 0) {
                                showwudataFooter();
                            }
                        }
                        shenqinAdapter.notifyDataSetChanged();
                    } else if (code == -1) {
                        //没有登录 去登录
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        Intent intent = new Intent(ShenqinActivity.this, LoginActivity.class);
                        startActivity(intent);
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        //弹出错误信息
                        Toasty.normal(ShenqinActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                refresh_layout.setRefreshing(false);
            }
        });
    }

    /**
     * Ceiling division: 25 items at 10 per fetch gives 2.5, which rounds up to 3; 20 gives 2; 0
     * gives 0. A divisor of 0 gives Infinity, which casts to Integer.MAX_VALUE, or NaN for 0/0,
     * which casts to 0.
     */
    public static int calculateNumberOfFetches(int totalItems, int itemsPerFetch) {
        return (int) Math.ceil((double) totalItems / itemsPerFetch);
    }
}
