/*
 * Shows the order list from "api/order/lists" one page at a time. It appends the next page when
 * the list is scrolled to the bottom and reloads from page 1 on pull-to-refresh. setdingdanlist
 * sends page_no and page_size. On success, it sets page_no to the server's page number plus one,
 * recomputes the page total and swaps the list footers: loading, no more, and empty. The isloading
 * flag gates scroll-triggered loads: the scroll listener clears it before a request, and a
 * successful response sets it again unless every item is already shown. A response code of -1 logs
 * the user out.
 */
package com.example.wenshen.dingdan;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.DinglistAdapter;
import com.example.wenshen.bean.DingData;
import com.example.wenshen.bean.DingjsonData;
import com.example.wenshen.bean.Dingjuti;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.view.MenuListView;
import com.example.wenshen.wen.TattoActivity;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DinglistActivity extends BaseActivity {
    /**
     * The adapter receives this same list instance. Rows are added or cleared here in place and
     * then shown with notifyDataSetChanged.
     */
    List<Dingjuti> Ding_list = new ArrayList<>();
    private DinglistAdapter myDingAdapter;
    @BindView(R.id.yuyuerefresh_layout)
    SwipeRefreshLayout refresh_layout;//定义下拉刷新

    @BindView(R.id.dingxuan_listview)
    MenuListView dingxuanlistview;
    @BindView(R.id.addyuyue_tabrel)
    CustomToolBar myTabr;
    // 当前页码
    private  int page_no = 1;
    // 一页加载多少数据
    private int page_size = 10;
    /**
     * Total item count reported by the server. It is compared with Ding_list.size() to decide when
     * no more pages remain.
     */
    private int page_count = 0;
    /**
     * Page count derived from the item count with page_size, e.g. 23 items gives 3
     * pages.
     */
    int numberOfFetches = 0;  // 总页数
    /**
     * When true, reaching the bottom of the list may request another page. It starts true, so the
     * first scroll after the initial load can fetch page 2.
     */
    private Boolean isloading = true;
    View footernomoreView;//没有数据时底部view
    View footerjiazaiView;//加载中底部view
    View footerkongView;//无数据底部view
    ObjectAnimator Myanimator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinglist);
        ButterKnife.bind(this);

        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.ding_dingdanlibiao));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myDingAdapter = new DinglistAdapter(Ding_list, DinglistActivity.this);
        myDingAdapter.setOnDeviceClickListener(new DinglistAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(int position) {
                // The tapped order is handed to TattoActivity through the static KzlApp fields
                // rather than the Intent. shifoudingdan is set to true alongside it.
                KzlApp.dingdata = Ding_list.get(position);
                KzlApp.shifoudingdan = true;
                Intent intent = new Intent(DinglistActivity.this, TattoActivity.class);
                startActivity(intent);
            }
            public void onDadianhua(int position){
            }
            @Override
            public void yichu(int position) {
            }
        });
        dingxuanlistview.setAdapter(myDingAdapter);

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                // A refresh drops the no-more footer, restarts at page 1 and passes false, so a
                // successful response replaces the rows instead of appending to them.
                dingxuanlistview.removeFooterView(footernomoreView);
                page_no = 1;
                setdingdanlist(false);
            }
        });
        dingxuanlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible. The totalItemCount > 0 check keeps an empty
                // list from triggering a load.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    System.out.println("到底了服务中");
                    System.out.println("islogd"+String.valueOf(isloading));
                    if (isloading) {
                        // page_no already holds the next page to request. Example: 23 items give 3
                        // pages; after page 3 loads, page_no is 4, which is greater than 3, so
                        // nothing more is fetched.
                        if (page_no > numberOfFetches) {
                            // Both branches clear the flag. Repeated onScroll calls while the list
                            // rests at the bottom then start at most one request, until a response
                            // sets the flag again.
                            isloading = false;
                            System.out.println("到底了没有了");
                        } else {
                            isloading = false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setdingdanlist(true);
                        }
                    }
                }
            }
        });
        // The initial load passes true, so it appends to the empty list and leaves the refresh
        // spinner alone.
        setdingdanlist(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The footer animation repeats without end, so it has to be stopped here or it keeps
        // running after the activity is gone.
        if (Myanimator != null) {
            Myanimator.cancel();
        }
    }

    private void showLoadingFooter() {
        // The first call inflates the footer and starts a 900 ms linear rotation that restarts
        // forever. Later calls only re-add the same view, and the animator from the first call
        // keeps running.
        if(footerjiazaiView==null){
            footerjiazaiView = getLayoutInflater().inflate( R.layout.moeejiazai, null);

            dingxuanlistview.addFooterView(footerjiazaiView);
            ImageView imageDraw = footerjiazaiView.findViewById(R.id.jiazaigengimg);
            //初始化矩阵
            Matrix matrix = new Matrix();
            float[] values = new float[9];
            //获取当前矩阵的值
            imageDraw.getImageMatrix().getValues(values);
            //当前点坐标
            int x=imageDraw.getWidth()/2;
            int y=imageDraw.getHeight()/2;
            //平移到View的中心点
            matrix.setTranslate(x,y);
            //应用矩阵
            imageDraw.setImageMatrix(matrix);
            Myanimator = ObjectAnimator.ofFloat(imageDraw,"rotation",0f,360f);
            //设置动画时的插值器为线性插值器，即保持匀速转动
            Myanimator.setDuration(900);//设置动画时间。
            Myanimator.setInterpolator(new LinearInterpolator());
            //  一直重复播放，每次重新开始。
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE);
            Myanimator.setRepeatMode(ObjectAnimator.RESTART);
            Myanimator.start();
        }else {
            dingxuanlistview.addFooterView(footerjiazaiView);
        }

    }

    private void hideLoadingFooter() {
        dingxuanlistview.removeFooterView(footerjiazaiView);
    }

    private void showNoMoreDataFooter() {
        if(footernomoreView==null){
            footernomoreView = getLayoutInflater().inflate( R.layout.nomore, null);
            dingxuanlistview.addFooterView(footernomoreView);
        }else {
            dingxuanlistview.addFooterView(footernomoreView);
        }
    }
    private void hideNoMoreDataFooter() {
        dingxuanlistview.removeFooterView(footernomoreView);
    }

    private void showwudataFooter() {
        if(footerkongView==null){
            footerkongView = getLayoutInflater().inflate( R.layout.kongkong, null);
            dingxuanlistview.addFooterView(footerkongView);
        }else {
            // The old footer is removed first so the same view is not attached twice when the list
            // is empty again.
            dingxuanlistview.removeFooterView(footerkongView);
            dingxuanlistview.addFooterView(footerkongView);
        }
    }
    private void hidewudataFooter() {
        dingxuanlistview.removeFooterView(footerkongView);
    }
    /**
     * istianjia true means append the page (initial load or scroll); false means refresh, which
     * stops the spinner and replaces the rows.
     */
    private void setdingdanlist(final Boolean istianjia){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_no",  "" + page_no);
        params.put("page_size", "" + page_size);
        RetrofitUtils.get("api/order/lists", params, new StringCallback() {
            @Override
            public void onSuccess(String data) {
                System.out.println("dingliebiao:"+data);
                // The spinner is stopped before parsing, so it also stops when the body is not
                // valid JSON.
                if(istianjia==false){
                    refresh_layout.setRefreshing(false);
                }
                try {
                    // A body that cannot be parsed only reaches the catch below and is logged. No
                    // rows, footers or flags change.
                    DingjsonData returnData = new Gson().fromJson(data, DingjsonData.class);
                    int code = returnData.getCode();
                    String msg = returnData.getMsg();
                    // Code 1 is success, -1 forces a new login, and any other code shows the
                    // server's message.
                    if (code == 1) {
                        if(istianjia==false){
                            // Rows are cleared only after a refresh response arrives, so the old
                            // rows stay visible during the reload.
                            Ding_list.clear();
                            myDingAdapter.notifyDataSetChanged();
                        }
                        DingData mydata=returnData.getData();
                        // The next request uses the page number the server reports plus one.
                        // Example: the server answers for page 2, so the next scroll asks for page
                        // 3.
                        page_no=mydata.getPage_no();
                        page_no=page_no+1;
                        page_count=mydata.getCount();
                        isloading = true;
                        hideLoadingFooter();
                        numberOfFetches = calculateNumberOfFetches(mydata.getCount(), page_size);
                        hideNoMoreDataFooter();
                        List<Dingjuti> lists = mydata.getLists();
                        // When lists is null, no rows are added and the empty or no-more footers
                        // are not shown. After a refresh, the list was still cleared above.
                        if (lists != null) {
                            Ding_list.addAll(mydata.getLists());
                            if (Ding_list.size() == 0) {
                                showwudataFooter();
                            } else {
                                hidewudataFooter();
                                // Once the rows shown reach the server's total, scroll loading
                                // stops and the no-more footer appears. Example: a count of 23 is
                                // reached after the third page of 10, 10 and 3 rows.
                                if (page_count <= Ding_list.size()) {
                                    isloading = false;
                                    System.out.println("没有更多");
                                    showNoMoreDataFooter();
                                }
                            }
                            myDingAdapter.notifyDataSetChanged();
                        }
                    } else if (code == -1) {
                        // The login flag is cleared and the token removed before finish, so the
                        // login screen opens with the session already dropped.
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(DinglistActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        Toasty.normal(DinglistActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:"+e);

                }
            }
            @Override
            public void onFailure(Throwable t) {
                // A failure stops the spinner and hides the loading footer for refresh and scroll
                // requests alike.
                refresh_layout.setRefreshing(false);
                hideLoadingFooter();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                isloading = false;
                Toasty.normal(DinglistActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }
    /**
     * Ceiling division done in double. 23 items with size 10 give 2.3, which rounds up to 3, and 0
     * items give 0. By Java's double-to-int cast rules, a fetchSize of 0 yields Integer.MAX_VALUE
     * for a positive count and 0 for a zero count.
     */
    public static int calculateNumberOfFetches(int numberOfItems, int fetchSize) {
        return (int) Math.ceil((double) numberOfItems / fetchSize);
    }
}
