/*
 * Shows a paged list of records from api/use_device_record/lists, with pull-to-refresh reloading
 * from page 1 and scrolling to the bottom appending the next page. onCreate wires the toolbar,
 * adapter and both listeners, then fetches the first page. setjilulist sends each request, and its
 * callback updates page_no, page_count, numberOfFetches and isloading, which the scroll listener
 * reads to decide whether to load more. Footer views mark loading, no more data and an empty
 * result. A response code of -1 logs the user out and opens the login screen.
 */
package com.example.wenshen.dingdan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.JilulistAdapter;
import com.example.wenshen.bean.JiluData;
import com.example.wenshen.bean.JilujsonData;
import com.example.wenshen.bean.Jilushuju;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JilulistActivity extends BaseActivity {
    /**
     * Assigned by JilulistActivity_ViewBinding during ButterKnife.bind in onCreate; the
     * package-private fields let that class set them.
     */
    @BindView(R.id.addyuyue_tabrel)
    CustomToolBar myTabr;

    /**
     * Rows given to the adapter; pages are added here before notifyDataSetChanged, and a
     * successful refresh clears it first.
     */
    List<Jilushuju> jilu_list = new ArrayList<>();
    private JilulistAdapter myJiluAdapter;

    /**
     * Next page to request: 1 at start and after pull-to-refresh, otherwise the server's page_no
     * plus one from the last successful response.
     */
    private int page_no = 1;
    private int page_size = 10;
    /**
     * Server's total row count; once the loaded rows reach it, scroll loading stops and the
     * no-more footer shows.
     */
    private int page_count = 0;
    /**
     * Total pages, e.g. 31 rows at 10 per page gives 4; a scroll loads only while page_no is at
     * most this.
     */
    int numberOfFetches = 0;
    /**
     * True lets a bottom scroll start a request; it is cleared before sending so repeated onScroll
     * calls do not start a second one, and it is set again on success.
     */
    private Boolean isloading = true;

    /**
     * Loading-footer spinner, created once in showLoadingFooter and cancelled in onDestroy.
     */
    ObjectAnimator Myanimator;
    /**
     * Footers are inflated lazily on first show and reused afterwards.
     */
    View footerjiazaiView;
    View footernomoreView;
    View footerkongView;

    @BindView(R.id.dingxuan_listview)
    ListView dingxuanlistview;
    @BindView(R.id.yuyuerefresh_layout)
    SwipeRefreshLayout refresh_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinglist);
        ButterKnife.bind(this);

        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.shiyongjilu));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        myJiluAdapter = new JilulistAdapter(jilu_list);
        myJiluAdapter.setOnDeviceClickListener(new JilulistAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(int i) {

            }

            @Override
            public void yichu(int i) {
            }

            @Override
            public void onDadianhua(int i) {
            }

        });
        dingxuanlistview.setAdapter(myJiluAdapter);
        //刷新控件的监听在下拉刷新的时候进行数据的刷新
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                // The reload's success callback re-adds this footer if the first page already
                // covers the count.
                dingxuanlistview.removeFooterView(footernomoreView);
                page_no = 1;
                // false means replace mode: success clears the rows and stops the refresh spinner.
                setjilulist(false);
            }
        });
        dingxuanlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible; totalItemCount > 0 ignores an empty list.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {// 到底了。
                    System.out.println("到底了服务中");
                    System.out.println("islogd"+String.valueOf(isloading));
                    if (isloading) {// 判断是不是正在加载中，否则会有加载两次的情况
                        // Example: count 31 gives 4 pages; after page 4 loads, page_no is 5 and
                        // this branch no longer runs.
                        if (page_no<=numberOfFetches) {
                            isloading = false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setjilulist(true);
                        }else{
                            // With all pages fetched, scroll loading stays off until a refresh
                            // succeeds.
                            isloading = false;
                            System.out.println("到底了没有了");
                        }
                    }
                }
            }
        });


        // Initial fetch in append mode; nothing needs clearing and no spinner is showing.
        setjilulist(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if no next page was ever requested, as the animator is made together with the
        // loading footer.
        if (Myanimator != null) {
            Myanimator.cancel();
        }
    }


    /**
     * istianjia true appends a page (first load and scrolling); false replaces all rows and ends
     * the refresh indicator (pull-to-refresh).
     */
    private void setjilulist(Boolean istianjia){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page_no", page_no+"");
        paramsMap.put("page_size",page_size+"");
        RetrofitUtils.get("api/use_device_record/lists", paramsMap, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!istianjia){
                    // Happens before parsing, so the spinner stops even if parsing fails.
                    refresh_layout.setRefreshing(false); //关闭刷新
                }
                System.out.println("订单列表:"+result);
                try {
                    Gson gson = new Gson();
                    JilujsonData jilujsonData = gson.fromJson(result, JilujsonData.class);
                    int code = jilujsonData.getCode();
                    String msg = jilujsonData.getMsg();
                    // 1 is success, -1 ends the session, and any other code shows the server
                    // message as a toast.
                    if (code == 1){
                        if (!istianjia){
                            // Clearing waits for a new page, so a failed refresh leaves the old
                            // rows visible.
                            jilu_list.clear();
                            myJiluAdapter.notifyDataSetChanged();
                        }

                        JiluData data = jilujsonData.getData();
                        // Uses the page number the server returns, then advances past it.
                        page_no = data.getPage_no();
                        page_no ++;
                        page_count = data.getCount();
                        isloading = true;
                        hideLoadingFooter();
                        // Recomputed from the latest count on every response.
                        numberOfFetches = calculateNumberOfFetches(data.getCount(), page_size);
                        // Always removed here and re-added below only when the rows reach the
                        // count.
                        hideNoMoreDataFooter();

                        if (data.getLists()!=null){
                            jilu_list.addAll(data.getLists());

                            // The empty footer shows only when no rows exist after this page. A
                            // null lists field skips this block.
                            if (jilu_list.size() == 0){
                                showwudataFooter();
                            }else{
                                hidewudataFooter();

                                // Example: count 31; after page 4 the list holds 31 rows, 31 <=
                                // 31, so loading stops and the no-more footer shows.
                                if (page_count<= jilu_list.size()){
                                    isloading = false;
                                    System.out.println("没有更多");
                                    showNoMoreDataFooter();
                                }
                            }
                            myJiluAdapter.notifyDataSetChanged();
                        }
                    }else if (code == -1){
                        // Clears the login flag, opens the login screen, removes the token and
                        // closes this screen.
                        SpUtil.setBoolean("userinfo","islogin",false);
                        Intent myintent = new Intent(JilulistActivity.this, LoginActivity.class);
                        startActivity(myintent);
                        RetrofitUtils.removeToken();
                        finish();
                    }else{
                        Toasty.normal(JilulistActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:"+e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Stops the spinner in either mode, unlike onSuccess, which does so only for a
                // refresh.
                refresh_layout.setRefreshing(false);
                hideLoadingFooter();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                isloading = false;
                Toasty.normal(JilulistActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }




    /**
     * Builds the footer and its rotation animator on the first call and later only re-attaches the
     * same view; removing the footer leaves the animator running until onDestroy cancels it.
     */
    private void showLoadingFooter() {
        if (footerjiazaiView == null) {
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            dingxuanlistview.addFooterView(footerjiazaiView);

            ImageView imageView = footerjiazaiView.findViewById(R.id.jiazaigengimg);
            //使用矩阵将原点放在中心
            Matrix matrix = new Matrix();
            float[] x = new float[9];
            imageView.getImageMatrix().getValues(x);
            //半径
            matrix.setTranslate(imageView.getWidth()/2, imageView.getHeight()/2);
            imageView.setImageMatrix(matrix);
            // One full turn every 900 ms at constant speed, repeated until cancelled.
            Myanimator = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0, 360});
            Myanimator.setDuration(900);
            //设置匀速旋转
            Myanimator.setInterpolator(new LinearInterpolator());
            //-1表示设置动画循环播放
            Myanimator.setRepeatCount(ValueAnimator.INFINITE);
            //ValueAnimator.RESTART表示从头开始，REVERSE表示反播放
            Myanimator.setRepeatMode(ValueAnimator.RESTART);
            //开始变换动画
            Myanimator.start();

        }else{
            // hideLoadingFooter detached this view after the previous response, so it is attached
            // again here.
            dingxuanlistview.addFooterView(footerjiazaiView);
        }
    }

    private void hideLoadingFooter() {
        // Runs on every response, even if the footer was never inflated.
        dingxuanlistview.removeFooterView(footerjiazaiView);
    }

    /**
     * Callers remove the footer first (onRefresh, or hideNoMoreDataFooter in the same callback),
     * so the else branch adds a detached view.
     */
    private void showNoMoreDataFooter() {
        if (footernomoreView == null){
            footernomoreView = getLayoutInflater().inflate(R.layout.nomore, null);
            dingxuanlistview.addFooterView(footernomoreView);
        }else{
            dingxuanlistview.addFooterView(footernomoreView);
        }
    }
    private void hideNoMoreDataFooter() {
        dingxuanlistview.removeFooterView(footernomoreView);
    }

    private void showwudataFooter() {
        if (footerkongView == null){
            footerkongView = getLayoutInflater().inflate(R.layout.kongkong, null);
            dingxuanlistview.addFooterView(footerkongView);
        }else{
            // Removal first keeps the view attached only once when the empty result repeats.
            dingxuanlistview.removeFooterView(footerkongView);
            dingxuanlistview.addFooterView(footerkongView);
        }
    }
    private void hidewudataFooter() {
        dingxuanlistview.removeFooterView(footerkongView);
    }

    /**
     * Rounds the page count up: 31 items at 10 per page is 3.1, giving 4; 0 items gives 0.
     */
    public static int calculateNumberOfFetches(int totalItems, int itemsPerPage) {
        return (int) Math.ceil((double) totalItems / itemsPerPage);
    }
}
