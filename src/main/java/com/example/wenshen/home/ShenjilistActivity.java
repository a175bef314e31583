/*
 * Shows the paged list of upgrade messages fetched from api/version/lists, with pull-to-refresh
 * and load-more on scroll. Both paths call setshenjilist: a refresh resets page_no to 1 and
 * replaces the list, while a scroll to the bottom appends the next page. page_no, numberOfFetches,
 * page_count and isloading are shared between the scroll listener and the response callback.
 * isloading is cleared before each scroll request and set again on success, so only one scroll
 * load runs at a time. Footer views for loading and empty data are added and removed around each
 * response, and tapping a row opens RuanActivity with that entry's id.
 */
package com.example.wenshen.home;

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
import com.example.wenshen.adapter.ShenjilistAdapter;
import com.example.wenshen.bean.ShejijsonData;
import com.example.wenshen.bean.ShenjiData;
import com.example.wenshen.bean.Shenjishuju;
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

public class ShenjilistActivity extends BaseActivity {
    @BindView(R.id.addyuyue_tabrel)
    CustomToolBar myTabr;
    @BindView(R.id.dingxuan_listview)
    ListView dingxuanlistview;//展示的列表
    @BindView(R.id.yuyuerefresh_layout)
    SwipeRefreshLayout refresh_layout;
    /**
     * Owned here and handed by reference to the adapter; it is changed in place and then
     * notifyDataSetChanged redraws the rows.
     */
    List<Shenjishuju> shenji_list = new ArrayList<>();
    /**
     * The next page to request; after each success it becomes the server's page number plus one.
     */
    private int page_no = 1;
    private int page_size = 10;
    private int page_count = 0;
    /**
     * Total pages on the server for the last reported count, e.g. 23 items at 10 per page gives 3.
     */
    int numberOfFetches = 0; //总共刷新的次数
    /**
     * Gate for scroll loading: true lets the next bottom-reach request a page, false blocks
     * further requests.
     */
    private Boolean isloading = true;
    private ShenjilistAdapter shenjiAdapter;
    View footerjiazaiView;//底部的一个加载的图标
    View footernomoreView;//底部的一个没有更多数据的图标
    View footerkongView;//空的话底部的一个没有数据的图标
    ObjectAnimator Myanimator;//旋转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinglist);
        ButterKnife.bind(this);//绑定
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.me_shengjixiaoxi));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shenjiAdapter = new ShenjilistAdapter(shenji_list);
        shenjiAdapter.setOnDeviceClickListener(new ShenjilistAdapter.OnDeviceClickListener() {
            @Override
            public void yichu(int pos) {

            }

            @Override
            public void onDetail(int pos) {
                Intent intent = new Intent(ShenjilistActivity.this, RuanActivity.class);
                // pos indexes shenji_list, which is the same list the adapter holds, so both stay in
                // step.
                intent.putExtra("mydangid", shenji_list.get(pos).getId());
                startActivity(intent);
            }

            @Override
            public void onDadianhua(int pos) {

            }

        });
        dingxuanlistview.setAdapter(shenjiAdapter);//给ListView设置Adapter.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                System.out.println("刷新等等");
                // Removes the end-of-list footer before a reload, since the first page will
                // replace the whole list.
                dingxuanlistview.removeFooterView(ShenjilistActivity.this.footernomoreView);
                page_no = 1;
                setshenjilist(false);//重新获取升级消息列表
            }
        });
        dingxuanlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            //firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
            //visibleItemCount：当前能看见的列表项个数（小半个也算）
            //totalItemCount：列表项共数
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires each time the last visible row is the last row, so the isloading gate
                // below keeps repeated scroll events from sending duplicate requests.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {//当滑动到底部加载

                    System.out.println("到底了服务中");
                    System.out.println("islogd" + String.valueOf(isloading));
                    if (isloading) {
                        // Stops once page_no passes the page total, e.g. with 3 pages the request
                        // for page 4 is never sent.
                        if (page_no <= numberOfFetches) {
                            isloading = false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setshenjilist(true);//去加载数据
                        } else {
                            isloading = false;
                            System.out.println("到底了没有了");
                        }
                    }
                }
            }
        });
        // Initial load in append mode: the list is empty anyway, and the refresh spinner is left
        // untouched.
        setshenjilist(true);//获取升级消息列表

    }

    /**
     * Appends when istianjia is true, or clears the list before adding when it is false, which is
     * a pull-to-refresh.
     */
    private void setshenjilist(final Boolean istianjia) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_no", page_no + "");
        map.put("page_size", page_size + "");
        RetrofitUtils.get("api/version/lists", map, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // Only a pull-to-refresh turns the spinner on, so only that path turns it off.
                if (!istianjia) {
                    refresh_layout.setRefreshing(false);
                }
                System.out.println("shenjilist:" + response);
                try {
                    ShejijsonData jsonData = new Gson().fromJson(response, ShejijsonData.class);
                    int code = jsonData.getCode();
                    String msg = jsonData.getMsg();
                    // Code 1 is success, -1 ends the session, and any other code shows the
                    // server's msg as a toast.
                    if (code == 1) {
                        if (!istianjia) {//重新加载pull down to refresh的
                            shenji_list.clear();
                        }
                        ShenjiData data = jsonData.getData();
                        // The next page is taken from the server's page_no, not from the local
                        // counter, so a refresh that returns page 1 sets page_no to 2.
                        page_no = data.getPage_no();
                        page_no = page_no + 1;
                        page_count = data.getCount();
                        isloading = true;
                        hideLoadingFooter();
                        numberOfFetches = calculateNumberOfFetches(data.getCount(), page_size);//计算需要刷新的次数
                        hideNoMoreDataFooter();//隐藏没有更多数据的图片
                        if (data.getLists() != null) {
                            shenji_list.addAll(data.getLists());//将获取的列表添加到list里面
                            if (shenji_list.size() == 0) {//如果没有获取到消息就显示空数据
                                showwudataFooter();//显示空数据
                            } else {//否则就隐藏
                                hidewudataFooter();//空数据隐藏
                                // Turns scroll loading off once the list holds the server's full
                                // count, e.g. 23 items after pages 1 to 3.
                                if (page_count <= shenji_list.size()) {
                                    isloading = false;
                                    System.out.println("没有更多");
                                }
                            }
                            shenjiAdapter.notifyDataSetChanged();
                        }
                    } else if (code == -1) {
                        // Marks the user logged out, opens the login screen, drops the stored
                        // token and closes this screen.
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(ShenjilistActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        Toasty.normal(ShenjilistActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                refresh_layout.setRefreshing(false);
                hideLoadingFooter();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                isloading = false;
                Toasty.normal(ShenjilistActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Myanimator is set only once the loading footer has been shown, so it may still be null
        // here.
        if (Myanimator != null) {
            Myanimator.cancel();
        }
    }

    //计算刷新次数
    public static int calculateNumberOfFetches(int itemCount, int itemsPerFetch) {
        return (int) Math.ceil((double) itemCount / itemsPerFetch);
    }

    //显示滑动底部加载框
    private void showLoadingFooter() {
        // The first call inflates the footer and starts its spinner; later calls re-add the same
        // view, and the animator keeps running.
        if (footerjiazaiView == null) {
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            dingxuanlistview.addFooterView(footerjiazaiView);

            ImageView jiazaiImageView = footerjiazaiView.findViewById(R.id.jiazaigengimg);
            Matrix matrix = new Matrix();
            float[] values = new float[9];
            jiazaiImageView.getImageMatrix().getValues(values);
            matrix.setTranslate(jiazaiImageView.getWidth() / 2, jiazaiImageView.getHeight() / 2);
            jiazaiImageView.setImageMatrix(matrix);
            // One full turn every 900 ms, repeated until onDestroy cancels it, even while the footer
            // is removed.
            Myanimator = ObjectAnimator.ofFloat(jiazaiImageView, "rotation", 0, 360);
            Myanimator.setDuration(900);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ValueAnimator.INFINITE);
            Myanimator.setRepeatMode(ValueAnimator.RESTART);
            Myanimator.start();
        } else {
            dingxuanlistview.addFooterView(footerjiazaiView);
        }
    }

    //隐藏底部滑动加载框
    private void hideLoadingFooter() {
        dingxuanlistview.removeFooterView(footerjiazaiView);
    }

    //显示到底了底部加载框
    private void showNoMoreDataFooter() {
        if (footernomoreView == null) {
            footernomoreView = getLayoutInflater().inflate(R.layout.nomore, null);
            dingxuanlistview.addFooterView(footernomoreView);
        } else {
            dingxuanlistview.addFooterView(footernomoreView);
        }
    }

    //隐藏底部到底了加载框
    private void hideNoMoreDataFooter() {
        dingxuanlistview.removeFooterView(footernomoreView);
    }

    //底部加载空数据
    private void showwudataFooter() {
        if (footerkongView == null) {
            footerkongView = getLayoutInflater().inflate(R.layout.kongkong, null);
            dingxuanlistview.addFooterView(footerkongView);
        } else {
            // Removes the footer before adding it again so the empty-data view is never attached
            // twice.
            dingxuanlistview.removeFooterView(footerkongView);
            dingxuanlistview.addFooterView(footerkongView);
        }
    }

    //底部隐藏空数据
    private void hidewudataFooter() {
        dingxuanlistview.removeFooterView(footerkongView);
    }
}
