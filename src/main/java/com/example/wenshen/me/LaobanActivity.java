/*
 * Shows a team screen with two swipe-refresh lists behind a two-tab header: members from
 * api/user/teamuser and orders from api/user/teamorder, paged by page_no and page_size. onCreate
 * starts both loads, registers a receiver that reloads them on the "showgengchengyuan" broadcast,
 * then wires adapters, refresh listeners and a scroll listener in initView. A member row's delete
 * button posts to api/user/removeteam and then reloads the orders from page 1; its phone row dials
 * the number. Order paging is guarded by isloading and numberOfFetches, and footer views mark
 * loading, end of data or an empty list. A reply code of -1 on either list logs the user out.
 */
package com.example.wenshen.me;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.ItemMenuAdapter;
import com.example.wenshen.adapter.TuandinglistAdapter;
import com.example.wenshen.bean.ChenyuanData;
import com.example.wenshen.bean.ChenyuanJson;
import com.example.wenshen.bean.TuanData;
import com.example.wenshen.bean.TuanJson;
import com.example.wenshen.bean.Tuanlist;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.kehu.ShenqinActivity;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.view.ItemMenuView;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaobanActivity extends BaseActivity {
    @BindView(R.id.laoban_tabrel)
    CustomToolBar myTabr;


    @BindView(R.id.laoban_dianputx)
    TextView dianputx;
    @BindView(R.id.laoban_wenshentx)
    TextView wenshentx;
    @BindView(R.id.laoban_lineyou)
    View rightline;
    @BindView(R.id.laoban_linezuo)
    View leftline;
    @BindView(R.id.wancheng_refresh_layout)
    SwipeRefreshLayout wanrefresh_layout;
    @BindView(R.id.kehu_refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @BindView(R.id.wancheng_listview)
    ListView dinglist;
    @BindView(R.id.kehu_listview)
    ListView wenlist;
    private TuandinglistAdapter dingdanAdapter;
    private BroadcastReceiver receiver;

    /**
     * The two tabs swap which refresh layout is visible, which underline shows and which label is
     * white: dianpu_left shows the member list, dianpu_right the order list; yuyue_tianjia opens
     * ShenqinActivity.
     */
    @OnClick({R.id.dianpu_left, R.id.dianpu_right, R.id.yuyue_tianjia})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.dianpu_left:
                wanrefresh_layout.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.VISIBLE);
                leftline.setVisibility(View.VISIBLE);
                rightline.setVisibility(View.GONE);
                wenshentx.setTextColor(getResources().getColor(R.color.white));
                dianputx.setTextColor(getResources().getColor(R.color.dianpucloro));
                break;
            case R.id.dianpu_right:
                wanrefresh_layout.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.GONE);
                leftline.setVisibility(View.GONE);
                rightline.setVisibility(View.VISIBLE);
                wenshentx.setTextColor(getResources().getColor(R.color.dianpucloro));
                dianputx.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.yuyue_tianjia:
                startActivity(new Intent(this, ShenqinActivity.class));
                break;
        }
    }

    /**
     * page_no is the next order page to request; it is reset to 1 before every full reload and set
     * to the server's page plus one after each successful reply.
     */
    private int page_no = 1;
    private int page_size = 10;
    /**
     * Total number of orders as reported by the server; compared with Ding_list.size() to detect
     * the end of data.
     */
    private int page_count = 0;
    /**
     * Total page count derived from the server count, e.g. 23 orders at 10 per page gives 3.
     */
    int numberOfFetches = 0;
    /**
     * true means reaching the bottom may start the next page; it is set false while a page loads,
     * when every row is loaded, or after a failure.
     */
    private Boolean isloading = true;
    /**
     * Ding_list backs dingdanAdapter and kehu_list backs chenyuanAdapter; both are only changed on
     * the main thread and must be followed by notifyDataSetChanged.
     */
    List<Tuanlist> Ding_list = new ArrayList<>();
    List<ChenyuanData> kehu_list = new ArrayList<>();
    /**
     * Swipe-menu adapter over kehu_list; getCount and getItemView read the list directly, so it
     * reflects every change once notified.
     */
    private ItemMenuAdapter chenyuanAdapter = new ItemMenuAdapter() {

        @Override
        public int getCount() {
            return kehu_list.size();
        }

        // Removes by position from the local list only; the server removal is sent from the delete
        // button instead.
        @Override
        public void onDeleteItem(int position) {

            System.out.println("删除了吗");
            kehu_list.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ItemMenuView getItemView(int position, ItemMenuView convertView, ViewGroup parent) {
            // Recycled rows are reused, but every listener below is replaced on each call, so no
            // listener keeps an earlier position's member.
            ItemMenuView view = convertView;
            if (view == null) {
                view = (ItemMenuView) getLayoutInflater().inflate(R.layout.chengyuanitem, null);
            }
            View delete = view.findViewById(R.id.delete);
            final TextView nickitem = view.findViewById(R.id.kehunick_item);
            CircleImageView imageitem = view.findViewById(R.id.kehuimage_item);
            RelativeLayout dianhuarel = view.findViewById(R.id.dadianlayout);
            TextView times = view.findViewById(R.id.kehushichang_item);
            TextView dianhua = view.findViewById(R.id.kehubeizhu_item);

            RelativeLayout xiangrel = view.findViewById(R.id.xianglayout);
            final ChenyuanData data = kehu_list.get(position);
            times.setText(data.getLogin_time());
            dianhua.setText(CommonUtil.getString(R.string.me_dianhua)+":" + data.getMobile());
            String phe = data.getMobile();
            // A null or blank mobile hides the dial row, so callphone is reached only with a
            // non-blank number, and the label is reset so it shows no number.
            if (phe != null && !phe.trim().isEmpty()) {
                dianhuarel.setVisibility(View.VISIBLE);
            } else {
                dianhuarel.setVisibility(View.GONE);
                dianhua.setText(CommonUtil.getString(R.string.me_dianhua)+":");
            }
            nickitem.setText(data.getNickname());
            xiangrel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dianhuarel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callphone(data.getMobile());
                }
            });
            // The default avatar is set before ImageLoader starts, so a recycled row does not keep
            // showing the previous member's image while the new one loads.
            imageitem.setImageDrawable(CommonUtil.getDrawable(R.drawable.moutou));
            ImageLoader.getInstance().displayImage(data.getAvatar(), imageitem);
            final ItemMenuView finalView = view;
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The server id is sent, not the list position. Any reply reloads the order list
                    // from page 1; a refused removal or a failed request reloads the member list, so
                    // the row comes back.
                    yichurequest(data.getId());
                    finalView.hideMenu();
                    deleteItem(position, finalView);

                }
            });
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laoban);
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.me_wodetuandui));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both lists load at once; true for the orders means the page is appended and the refresh
        // spinner is left alone.
        setchengyuanrequest();
        setdingdanlist(true);
        // On the broadcast the members reload and the orders restart at page 1 with false, so a
        // successful reply replaces the rows; the end-of-data footer is dropped first so it is not
        // left under the new list.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("showgengchengyuan")) {
                    System.out.println("showgengchengyuan");
                    setchengyuanrequest();
                    dinglist.removeFooterView(footernomoreView);
                    page_no = 1;
                    setdingdanlist(false);
                }
            }
        };
        IntentFilter filterss = new IntentFilter();
        filterss.addAction("showgengchengyuan");
        // The receiver is not exported: only this app's broadcasts with this action trigger a reload.
        registerReceiver(receiver, filterss, Context.RECEIVER_NOT_EXPORTED);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (Myanimator != null) {
            Myanimator.cancel();
        }
    }

    /**
     * Sends the member's server id as a string form value, e.g. id 42 is posted as "42".
     */
    void yichurequest(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        System.out.println("index:" + id);
        RetrofitUtils.post("api/user/removeteam", map, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("移除成:" + result);
                // Any code other than 1 counts as a refused removal: the server message is shown
                // before the members reload.
                if (CommonUtil.parseJSONcode(result) != 1) {
                    Toasty.normal(LaobanActivity.this, CommonUtil.parseJSONmsg(result)).show();
                    setchengyuanrequest();
                }
                // The orders reload whatever the removal outcome, restarting at page 1 without the
                // end-of-data footer.
                dinglist.removeFooterView(footernomoreView);
                page_no = 1;
                setdingdanlist(false);
            }

            @Override
            public void onFailure(Throwable t) {
                Toasty.normal(LaobanActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                setchengyuanrequest();
            }
        });
    }

    /**
     * Identifies this app's CALL_PHONE request in the permission result the system delivers to the
     * activity.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 1;

    void callphone(String phone) {
        // The call is placed only when the permission is already granted. If it is not, the
        // permission is requested (again, after an earlier refusal) and nothing is dialed, so the
        // user must tap again after granting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
            }
        } else {
            // ACTION_CALL dials at once without a confirmation step, which is why CALL_PHONE must
            // be granted; resolveActivity keeps startActivity from throwing when no app handles
            // tel: URIs.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    void initdata() {
    }

    /**
     * Must run before any list reply is handled, since the replies notify the adapters set here.
     * The member refresh reloads the whole list; the order refresh restarts at page 1 and replaces
     * the rows.
     */
    void initView() {
        wenlist.setAdapter(chenyuanAdapter);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                setchengyuanrequest();

            }
        });


        dingdanAdapter = new TuandinglistAdapter(Ding_list);
        dinglist.setAdapter(dingdanAdapter);
        wanrefresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                dinglist.removeFooterView(footernomoreView);
                page_no = 1;
                setdingdanlist(false);

            }
        });
        dinglist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The bottom is reached when the last visible position meets the item count,
                // footers included: first 5 plus 6 visible equals a total of 11. totalItemCount >
                // 0 skips a list with no rows.
                if ((firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)) {
                    System.out.println("到底了服务中");
                    System.out.println("islogd" + String.valueOf(isloading));
                    // isloading is cleared before the request, so further scroll events during the
                    // load start nothing; a successful reply sets it true again.
                    if (isloading) {
                        // Pages remain while page_no is at most numberOfFetches: with 3 pages and
                        // page_no 4 nothing is fetched, and isloading stays false until a reload
                        // succeeds.
                        if (page_no <= numberOfFetches) {
                            isloading = false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setdingdanlist(true);
                        } else {
                            isloading = false;
                            System.out.println("到底了没有了");

                        }
                    }
                }

            }
        });

    }

    View footerjiazaiView;
    View footernomoreView;
    View footerkongView;
    View footerkongViewwensheng;




    //    底部加载
    private void showLoadingFooter() {

        // Only the first call inflates the footer and starts the spinning animation. Later calls
        // re-add the same view; the animator runs until onDestroy cancels it.
        if (footerjiazaiView == null) {
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            dinglist.addFooterView(footerjiazaiView);
            ImageView routeimg = footerjiazaiView.findViewById(R.id.jiazaigengimg);
            Matrix excMatrix = new Matrix();
            float[] matrixValues = new float[9];
            routeimg.getImageMatrix().getValues(matrixValues);
            excMatrix.setTranslate(routeimg.getWidth() / 2, routeimg.getHeight() / 2);
            routeimg.setImageMatrix(excMatrix);
            // Rotates the spinner image from 0 to 360 degrees every 900 ms at constant speed,
            // restarting with no end.
            Myanimator = ObjectAnimator.ofFloat(routeimg, "rotation", 0f, 360f);
            Myanimator.setDuration(900);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE);
            Myanimator.setRepeatMode(ObjectAnimator.RESTART);
            Myanimator.start();
        } else {
            dinglist.addFooterView(footerjiazaiView);
        }
    }

    /**
     * Created only with the first loading footer, so it stays null until a scroll load starts;
     * onDestroy checks for that.
     */
    ObjectAnimator Myanimator;

    private void hideLoadingFooter() {
        dinglist.removeFooterView(footerjiazaiView);
    }

    /**
     * Inflated once and reused; setdingdanlist removes it before deciding to show it again, which
     * keeps a single copy under the list.
     */
    private void showNoMoreDataFooter() {
        if (footernomoreView == null) {
            footernomoreView = getLayoutInflater().inflate(R.layout.nomore, null);
            dinglist.addFooterView(footernomoreView);
        } else {
            dinglist.addFooterView(footernomoreView);
        }

    }

    private void hideNoMoreDataFooter() {

        dinglist.removeFooterView(footernomoreView);
    }

    /**
     * Unlike the other show methods, a reused empty-list footer is removed before being added, so
     * repeated empty replies leave one copy.
     */
    private void showwudataFooter() {
        if (footerkongView == null) {
            footerkongView = getLayoutInflater().inflate(R.layout.kongkong, null);
            dinglist.addFooterView(footerkongView);
        } else {
            dinglist.removeFooterView(footerkongView);
            dinglist.addFooterView(footerkongView);
        }

    }

    private void hidewudataFooter() {

        dinglist.removeFooterView(footerkongView);
    }

    /**
     * Empty-member footer for wenlist; setchengyuanrequest removes it before each request, so
     * adding it again leaves a single copy.
     */
    private void showwudataFooterwenshen() {
        if (footerkongViewwensheng == null) {
            footerkongViewwensheng = getLayoutInflater().inflate(R.layout.kongkong, null);
            wenlist.addFooterView(footerkongViewwensheng);
        } else {
            wenlist.addFooterView(footerkongViewwensheng);
        }

    }

    private void hidewudataFooterwenshen() {

        wenlist.removeFooterView(footerkongViewwensheng);
    }

    public static int calculateNumberOfFetches(int totalRecords, int recordsPerFetch) {
        // 使用 Math.ceil 确保结果是一个整数，表示需要的最小整数次取数操作
        return (int) Math.ceil((double) totalRecords / recordsPerFetch);
    }
    /**
     * Loads the whole member list in one request, with no paging. On code 1 kehu_list is replaced
     * by the reply's data, and the empty footer returns only when data is present but holds no
     * members. Code -1 clears the login flag and token, opens LoginActivity and closes this
     * screen; other codes show msg.
     */
    private void setchengyuanrequest(){
        hidewudataFooterwenshen();
        RetrofitUtils.get("api/user/teamuser", new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // The spinner stops before parsing, so it also stops when the reply cannot be
                // parsed.
                refresh_layout.setRefreshing(false);
                System.out.println("成员列表:" + result);
                try {
                    Gson gson = new Gson();
                    ChenyuanJson json = gson.fromJson(result, ChenyuanJson.class);
                    int code = json.getCode();
                    String msg = json.getMsg();
                    if (code == 1) {
                        kehu_list.clear();
                        // A null data field leaves the list empty without the empty footer.
                        if (json.getData() != null) {
                            kehu_list.addAll(json.getData());
                            if(kehu_list.size()==0){
                                showwudataFooterwenshen();
                            }
                        }
                        chenyuanAdapter.notifyDataSetChanged();
                    } else if (code == -1) {
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(LaobanActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {

                        Toasty.normal(LaobanActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                refresh_layout.setRefreshing(false);
                Toasty.normal(LaobanActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }
    /**
     * istianjia true appends the reply's page (first load and scroll loads); false replaces
     * Ding_list and stops the refresh spinner. The paging state is rebuilt from every code-1
     * reply.
     */
    private void setdingdanlist(Boolean istianjia){
        Map<String, String> map = new HashMap<>();
        map.put("page_no", "" + page_no);
        map.put("page_size", "" + page_size);
        RetrofitUtils.get("api/user/teamorder", map, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("订单列表:" + result);
                if (!istianjia) {
                    wanrefresh_layout.setRefreshing(false);
                }
                try {
                    Gson gson = new Gson();
                    TuanJson json = gson.fromJson(result, TuanJson.class);
                    int code = json.getCode();
                    String msg = json.getMsg();
                    if (code == 1) {
                        if (!istianjia) {
                            Ding_list.clear();
                        }

                        TuanData data = json.getData();
                        // The next page comes from the server's page, not the local counter: a
                        // reply for page 2 sets page_no to 3.
                        page_no = data.getPage();
                        page_no = page_no + 1;
                        page_count = data.getCount();
                        // Paging is re-enabled and the loading footer removed before the
                        // end-of-data check below can disable paging again.
                        isloading = true;
                        hideLoadingFooter();
                        //总页数
                        numberOfFetches = calculateNumberOfFetches(data.getCount(), page_size);
                        hideNoMoreDataFooter();
                        // A null list leaves the rows and adapter untouched, although the paging
                        // state above is already updated.
                        if (data.getList() != null) {
                            System.out.println("有了");
                            Ding_list.addAll(data.getList());
                            // The empty footer shows only when no rows exist after the append.
                            if(Ding_list.size()==0){
                                showwudataFooter();
                            }else{
                                hidewudataFooter();
                                // Once loaded rows reach the server count, paging stops: with a
                                // count of 23 and 23 rows, isloading turns false and the end
                                // footer shows.
                                if (page_count <= Ding_list.size()) {
                                    isloading = false;
                                    System.out.println("没有更多");
                                    showNoMoreDataFooter();
                                }
                            }
                            dingdanAdapter.notifyDataSetChanged();
                        }
                    } else if (code == -1) {
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(LaobanActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {

                        Toasty.normal(LaobanActivity.this, msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // The spinner stops and the loading footer is removed whether this request came
                // from a refresh or a scroll load.
                wanrefresh_layout.setRefreshing(false);
                hideLoadingFooter();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                isloading = false;
                Toasty.normal(LaobanActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }
}
