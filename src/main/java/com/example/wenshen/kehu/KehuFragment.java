/*
 * Shows two paged lists fetched from api/customer/lists, one with is_show "1" and one with is_show
 * "2", each in its own ListView inside a SwipeRefreshLayout, plus a keyword search list from the
 * same endpoint. setrquest is the single loader for both paged lists. A refresh call (false)
 * replaces a list and a scroll call (true) appends the next page, and each response updates that
 * list's page counter, total, page limit and loading gate. Footer views mark loading, no more data
 * and empty results. Rows are removed through a confirm dialog that calls api/customer/delete and
 * then edits the local lists. A response code of -1 from any loader logs the user out to
 * LoginActivity.
 */
package com.example.wenshen.kehu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.KehuAdapter;
import com.example.wenshen.bean.KehuData;
import com.example.wenshen.bean.Kehujson;
import com.example.wenshen.bean.KehulistData;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host must be an AppCompatActivity because onAttach casts it. Views are bound by ButterKnife
 * in onCreateView, so the list, footer and request methods assume onCreateView has already run.
 */
public class KehuFragment extends Fragment {

    /**
     * Callback type the host can register through setButtonClickListener.
     */
    public interface OnButtonClickListener {
        void onButtonClickedInFragmentA();
    }

    /**
     * Held for the host and assigned only through setButtonClickListener.
     */
    private OnButtonClickListener buttonClickListener;
    /**
     * Takes no arguments, so nothing is put in a Bundle and all state starts from the field
     * defaults.
     */
    public static KehuFragment newInstance() {
        return new KehuFragment();
    }

    public void setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }


    /**
     * kehulistview and refresh_layout hold the first list (is_show 1), wanchenglistview and
     * wanrefresh_layout the second (is_show 2), and sousu_listview the search results. fuwutxt and
     * wanchengtxt are the tab labels, which also show the totals.
     */
    @BindView(R.id.kehu_listview)
    ListView kehulistview;
    @BindView(R.id.kehu_fuwzhong)
    TextView fuwutxt;
    @BindView(R.id.kehu_wancheng)
    TextView wanchengtxt;
    /**
     * Cancel control for search: it is shown when the search box gains focus and hidden again by
     * its own click.
     */
    @BindView(R.id.kehu_chanle)
    TextView chageButton;
    @BindView(R.id.kehu_tianjia)
    ImageView tianjiaimage;
    @BindView(R.id.kehu_searedit)
    EditText editsearchtxt;
    @BindView(R.id.sousu_listview)
    ListView sousu_listview;

    @BindView(R.id.kehu_refresh_layout)
    SwipeRefreshLayout refresh_layout;

    @BindView(R.id.wancheng_listview)
    ListView wanchenglistview;

    @BindView(R.id.wancheng_refresh_layout)
    SwipeRefreshLayout wanrefresh_layout;



    /**
     * Set in onAttach. It is the Context for intents, dialogs, toasts and the input method
     * service, and it is finished on logout.
     */
    private AppCompatActivity myActivity;
    /**
     * Each adapter wraps one of the lists below. The lists are changed in place and then notified,
     * so the list fields must not be reassigned.
     */
    private KehuAdapter kehuAdapter;
    private KehuAdapter wanchengAdapter;

    private KehuAdapter sosuAdapter;
    private ACProgressFlower dialog;
    /**
     * Holds 1 or 2. It is set to 2 when the add screen opens and to 1 when a detail screen opens,
     * and triggerMethodInFragmentB reads it to pick which list to reload.
     */
    private int isxiang = 1;
    /**
     * Row positions are saved when a row's remove action is tapped. yichurequest reads them again
     * in its success callback, so the lists must not shift between the tap and the response.
     */
    private int index;
    private int wanchengindex;

    private int sosuindex;

    List<KehulistData> kehu_list = new ArrayList<>();
    List<KehulistData> wancheng_list = new ArrayList<>();

    List<KehulistData> sosu_list = new ArrayList<>();

    /**
     * Next page to request for the first list. It is reset to 1 on refresh and set to the server's
     * page_no + 1 after each successful load.
     */
    private int page_no = 1;
    /**
     * Page size shared by both lists; it is also the divisor passed to calculateNumberOfFetches.
     */
    private int page_size = 10;
    /**
     * Total reported by the server for the first list. It is shown in the tab label and lowered
     * locally when a search removal matches a row.
     */
    private int page_count = 0;

    /**
     * Second-list counterparts of page_no and page_count, updated the same way.
     */
    private int pagewan_no = 1;

    private int pagewan_count = 0;

    /**
     * 0 or 1, recording the tab last tapped.
     */
    private int chooseindex = 0;
    /**
     * Pages available per list, computed as ceil(count / page_size). Scrolling loads another page
     * only while the next page number does not exceed this.
     */
    int numberOfFetches = 0;
    int wannumberOfFetches = 0;
    /**
     * Each spinner animator is created and started once, when its loading footer is first shown.
     */
    ObjectAnimator Myanimator;
    ObjectAnimator wanchengMyanimator;


    /***************************************上下拉刷新*******************************************/
    View footerjiazaiView;
    /**
     * Footer views are inflated on first show and reused, so the show and hide methods add and
     * remove the same instances.
     */
    View footernomoreView;
    View footerkongView;
    View sousukongView;
    View wanchengjiazaiView;
    View wanchengnomoreView;
    View wanchengkongView;
    /**
     * Loading gates: true lets a scroll to the bottom start a request. A gate closes as soon as a
     * request starts or no pages remain. It reopens on a successful response (closing again if all
     * rows are held) or on an unparseable one.
     */
    private Boolean isloading = true;
    private Boolean iswanchengloading = true;




    /**
     * Tab switches only swap which refresh layout is visible. Both lists are already loaded in
     * onCreateView, so no request is made here.
     */
    @OnClick({R.id.kehu_tianjia, R.id.kehu_fuwzhong, R.id.kehu_wancheng, R.id.kehu_chanle})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.kehu_fuwzhong:
                fuwutxt.setTextColor(CommonUtil.getColor(R.color.white));
                wanchengtxt.setTextColor(CommonUtil.getColor(R.color.yiwanclor));
                refresh_layout.setVisibility(View.VISIBLE);
                wanrefresh_layout.setVisibility(View.GONE);
                chooseindex = 0;
                System.out.println("点击k");
                break;
            case R.id.kehu_wancheng:
                fuwutxt.setTextColor(CommonUtil.getColor(R.color.yiwanclor));
                wanchengtxt.setTextColor(CommonUtil.getColor(R.color.white));
                refresh_layout.setVisibility(View.GONE);
                wanrefresh_layout.setVisibility(View.VISIBLE);
                chooseindex = 1;
                System.out.println("点击w");
                break;
            // Cancel hides the keyboard, drops focus and empties the box. setText also fires the
            // TextWatcher, which calls setSearequest with an empty string and clears the results
            // without a request.
            case R.id.kehu_chanle:
                InputMethodManager imm = (InputMethodManager) myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editsearchtxt.getWindowToken(), 0);
                }
                editsearchtxt.clearFocus();
                editsearchtxt.setText(null);
                sosu_list.clear();
                sosuAdapter.notifyDataSetChanged();
                chageButton.setVisibility(View.GONE);
                hidewudataFootersosu();
                sousu_listview.setVisibility(View.GONE);
                break;
            // Add sends isadd "10" with no id. Setting isxiang to 2 makes a later
            // triggerMethodInFragmentB reload the first list.
            case R.id.kehu_tianjia:
                Intent intent = new Intent(myActivity,KehuaddActivity.class);
                intent.putExtra("isadd","10");
                isxiang = 2;
                startActivity(intent);
                break;

        }
    }

    public KehuFragment() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppCompatActivity.
        myActivity = (AppCompatActivity) context;
    }

    /**
     * Reloads the first list from page 1. The list is cleared and the footers removed before the
     * request, and the false flag makes setrquest stop the refresh spinner when it answers.
     */
    public void triggerMethodInFragmentA() {
        kehu_list.clear();
        kehuAdapter.notifyDataSetChanged();
        page_no = 1;
        hideLoadingFooter();
        hideNoMoreDataFooter();
        setrquest(false,0);
    }
    /**
     * Reloads the second list if the last screen opened was a detail (isxiang 1), otherwise the
     * first list. Both paths do the same reset as triggerMethodInFragmentA.
     */
    public void triggerMethodInFragmentB() {
        if (isxiang == 1){
            wancheng_list.clear();
            wanchengAdapter.notifyDataSetChanged();
            pagewan_no = 1;
            hideLoadingFooterwan();
            hideNoMoreDataFooterwan();
            setrquest(false,1);
        } else {
            kehu_list.clear();
            kehuAdapter.notifyDataSetChanged();
            page_no = 1;
            hideLoadingFooter();
            hideNoMoreDataFooter();
            setrquest(false,0);
        }


    }

    /**
     * Reruns the search for the current text; an empty box just leaves the results cleared.
     */
    public void triggerMethodInFragmentC() {
        sosu_list.clear();
        sosuAdapter.notifyDataSetChanged();
        setSearequest(editsearchtxt.getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Pages needed for count rows: count 21 with pageSize 10 gives ceil(2.1) = 3, count 20 gives
     * exactly 2, and count 0 gives 0.
     */
    public static int calculateNumberOfFetches(int count, int pageSize) {

        return (int) Math.ceil(count / (double) pageSize);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int num = calculateNumberOfFetches(21,10);
        System.out.println("jiaitao=="+num);



        // Binding must come before the init methods, which attach adapters and listeners to the
        // bound views. The adapters must exist before the two initial loads, whose callbacks
        // notify them.
        View contentview = inflater.inflate(R.layout.fragment_kehu, container, false);
        ButterKnife.bind(this, contentview);
        initdata();
        initView();
        initViewwancheng();
        initsosuView();
        // Both initial loads pass true (append) onto empty lists. Each response also sets the page
        // counters and the tab totals.
        setrquest(true,0);
        setrquest(true,1);

        return contentview;
    }

    /**
     * Search rows open the detail screen with isindex 3 and can be removed with
     * showExistDialog(3). No paging or refresh is attached to this list.
     */
    void initsosuView(){
        sosuAdapter = new KehuAdapter(sosu_list);
        sosuAdapter.setOnDeviceClickListener(new KehuAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(int position) {
                int kehuid = sosu_list.get(position).getId();
                Intent intent = new Intent(myActivity,KehuaddActivity.class);
                intent.putExtra("isid",kehuid);
                intent.putExtra("isadd","11");
                intent.putExtra("isindex",3);
                isxiang = 1;
                startActivity(intent);
            }

            @Override
            public void onDadianhua(int position) {

            }

            @Override
            public void yichu(int position) {
                sosuindex = position;
                showExistDialog(3);
            }
        });
        sousu_listview.setAdapter(sosuAdapter);

    }
    /**
     * Sets up the first list's adapter and row actions, pull-to-refresh and bottom-of-list paging,
     * and also the search box listeners.
     */
    void initView() {
        kehuAdapter = new KehuAdapter(kehu_list);
        kehuAdapter.setOnDeviceClickListener(new KehuAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(int position) {
                // isindex 1 tells the detail screen the row came from the first list; the second
                // list passes 2 and search passes 3.
                int kehuid = kehu_list.get(position).getId();
                Intent intent = new Intent(myActivity,KehuaddActivity.class);
                intent.putExtra("isid",kehuid);
                intent.putExtra("isadd","11");
                intent.putExtra("isindex",1);
                startActivity(intent);
                isxiang = 1;
            }

            @Override
            public void onDadianhua(int position) {

            }

            @Override
            public void yichu(int position) {
                // The position is kept in a field because the dialog's answer arrives later.
                index = position;
                showExistDialog(1);


            }
        });


        kehulistview.setAdapter(kehuAdapter);


        refresh_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // 改变加载显示的状态
                        System.out.println("刷新等等");
                        // Removes the no-more footer first; a successful load adds it back if all
                        // rows are held.
                        kehulistview.removeFooterView(footernomoreView);
                        // Refresh restarts from page 1 and passes false, so the response replaces
                        // the rows instead of appending.
                        page_no = 1;
                        setrquest(false,0);
                    }

                });
        kehulistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            // firstVisibleItem     ：当前滑动的时候，最上面男的那个item的位置
            // visibleItemCount ：当前能看见的列表项个数（小半个也算）
            // totalItemCount       ： 列表项共数
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the last item, footers included: with 5 rows
                // on screen starting at position 7 of 12, 7 + 5 = 12 matches. onScroll repeats
                // while at the bottom, so isloading blocks a second request until the first
                // answers.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    // 这里最好也判断一下当前页面看是否能够加载更多以及页面时候到了最后一页
                    System.out.println("到底了服务中");
                    System.out.println("islogd" + String.valueOf(isloading));
                    if (isloading) {
                        // Example: count 21 gives 3 pages. After page 1 page_no is 2, and after
                        // page 3 it is 4; since 4 > 3, loading stops.
                        if (page_no <= numberOfFetches){
                            isloading = false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setrquest(true,0);
                        }else {
                            // Closes the gate with nothing left to load; only a later response,
                            // such as one from a refresh, reopens it.
                            isloading = false;
                            System.out.println("到底了没有了");
                        }
                    }
                }

            }
        });
        // The search key hides the keyboard and runs the search. Other actions return false and
        // keep their default handling.
        editsearchtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editsearchtxt.getWindowToken(), 0);
                    }
                    editsearchtxt.clearFocus();
                    setSearequest(editsearchtxt.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Gaining focus reveals the search list and the cancel control. Losing focus leaves them
        // visible until cancel is tapped.
        editsearchtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    System.out.println("jianpan");
                    chageButton.setVisibility(View.VISIBLE);
                    sousu_listview.setVisibility(View.VISIBLE);
                } else {
                    System.out.println("jianpandown");
                }
            }
        });
        editsearchtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs a search on every edit, so each change sends a request, and each response
                // replaces the current results.
                setSearequest(s.toString());
                System.out.println("chagedfishi:"+s);

            }
        });


    }
    /**
     * Mirror of initView for the second list, using the wan-suffixed counters, gate and footers.
     */
    void initViewwancheng(){
        wanchengAdapter = new KehuAdapter(wancheng_list);
        wanchengAdapter.setOnDeviceClickListener(new KehuAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(int position) {
                int kehuid = wancheng_list.get(position).getId();
                Intent intent = new Intent(myActivity,KehuaddActivity.class);
                intent.putExtra("isid",kehuid);
                intent.putExtra("isadd","11");
                intent.putExtra("isindex",2);
                startActivity(intent);
                isxiang = 1;
            }

            @Override
            public void onDadianhua(int position) {

            }

            @Override
            public void yichu(int position) {
                wanchengindex = position;
                showExistDialog(2);

            }
        });

        wanchenglistview.setAdapter(wanchengAdapter);
        wanrefresh_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // 改变加载显示的状态
                        System.out.println("刷新等等");
                        // Removes both the no-more and the empty footer before reloading; a
                        // successful load re-adds whichever one applies.
                        wanchenglistview.removeFooterView(wanchengnomoreView);
                        wanchenglistview.removeFooterView(wanchengkongView);
                        pagewan_no = 1;
                        setrquest(false,1);

                    }

                });
        wanchenglistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            // firstVisibleItem     ：当前滑动的时候，最上面男的那个item的位置
            // visibleItemCount ：当前能看见的列表项个数（小半个也算）
            // totalItemCount       ： 列表项共数
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                System.out.println("totalItemCount：一万"+ totalItemCount);
                // Same bottom test and page limit as the first list, using pagewan_no and
                // wannumberOfFetches.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    // 这里最好也判断一下当前页面看是否能够加载更多以及页面时候到了最后一页
                    System.out.println("到底了");


                    if (iswanchengloading) {
                        if (pagewan_no <= wannumberOfFetches){
                            iswanchengloading = false;
                            showLoadingFooterwan();
                            System.out.println("到底了刷新已完");
                            setrquest(true,1);
                        }else {
                            iswanchengloading = false;
                            System.out.println("到底了没有了已完成");
                        }
                    }
                }

            }
        });
    }

    /**
     * The first call inflates the footer and starts an endless linear spin of its image, 900 ms
     * per turn. Later calls only re-add the same view, whose animator keeps running.
     */
    private void showLoadingFooter() {
        if (footerjiazaiView == null) {
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            kehulistview.addFooterView(footerjiazaiView);
            ImageView image = footerjiazaiView.findViewById(R.id.jiazaigengimg);

            Matrix matrix = new Matrix();
            float[] values = new float[9];
            image.getImageMatrix().getValues(values);
            // Sets the image matrix to a translation of half the image's current width and height
            // in pixels.
            matrix.setTranslate(image.getWidth() / 2, image.getHeight() / 2);
            image.setImageMatrix(matrix);

            Myanimator = ObjectAnimator.ofFloat(image, "rotation", 0f, 360f);
            Myanimator.setDuration(900);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE); //无限循环,不断转圈
            Myanimator.setRepeatMode(ValueAnimator.RESTART);
            Myanimator.start();
        } else {
            kehulistview.addFooterView(footerjiazaiView);
        }
    }
    private void hideLoadingFooter() {
        kehulistview.removeFooterView(footerjiazaiView);

    }
    /**
     * Shown once the loaded rows reach the server total.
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
     * Empty-list footer. Removing it before re-adding keeps a single copy when it is shown by
     * consecutive empty loads or deletes.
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
     * Second-list loading footer, built the same way with its own animator, wanchengMyanimator.
     */
    private void showLoadingFooterwan() {
        if (wanchengjiazaiView == null) {
            wanchengjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            wanchenglistview.addFooterView(wanchengjiazaiView);
            ImageView image = wanchenglistview.findViewById(R.id.jiazaigengimg);

            Matrix matrix = new Matrix();
            float[] values = new float[9];
            image.getImageMatrix().getValues(values);
            matrix.setTranslate(image.getWidth() / 2, image.getHeight() / 2);
            image.setImageMatrix(matrix);

            wanchengMyanimator = ObjectAnimator.ofFloat(image, "rotation", 0f, 360f);
            wanchengMyanimator.setDuration(900);
            wanchengMyanimator.setInterpolator(new LinearInterpolator());
            wanchengMyanimator.setRepeatCount(ObjectAnimator.INFINITE); //无限循环,不断转圈
            wanchengMyanimator.setRepeatMode(ValueAnimator.RESTART);
            wanchengMyanimator.start();
        } else {
            wanchenglistview.addFooterView(wanchengjiazaiView);
        }
    }
    private void hideLoadingFooterwan() {
        wanchenglistview.removeFooterView(wanchengjiazaiView);

    }
    /**
     * The second list's no-more and empty footers use the same layouts as the first list's.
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
    /**
     * Search-empty footer, inflated from its own layout and shown when a search returns no rows.
     */
    private void showwudataFootersousu() {
        if (sousukongView == null) {
            sousukongView = getLayoutInflater().inflate(R.layout.nosearch, null);
            sousu_listview.addFooterView(sousukongView);
        } else {
            sousu_listview.addFooterView(sousukongView);
        }

    }
    private void hidewudataFootersosu() {
        sousu_listview.removeFooterView(sousukongView);

    }

    /**
     * leixing picks the source list (1 first, 2 second, 3 search) and is passed unchanged to
     * yichurequest by the confirm button. The cancel button and dismissal do nothing.
     */
    protected void showExistDialog(final int leixing) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("是否删除用户");
        //把左右两个按钮加上去，并做出相应的处理
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                yichurequest(leixing);

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        //创建出Dialog并且显示出来
        AlertDialog dialog = builder.create();
        dialog.show();
        // The window is sized after show(): it is widened to the full screen width in pixels and
        // centered.
        Window window = dialog.getWindow();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        //getMetrics.widthPixels和getMetrics.heightPixels分别就是屏幕的分辨率
        int width = metrics.widthPixels;
        System.out.println("屏幕宽=="+width);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置Dialog宽度为屏幕宽度
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Shows a progress dialog that cannot be cancelled, looks up the row id at the position saved
     * for leixing, and sends it to api/customer/delete. The dialog is dismissed on both success
     * and failure.
     */
    private void yichurequest(int leixing){
        dialog = new ACProgressFlower.Builder(myActivity)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).text("移除中...").build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("移除中...");
        dialog.setCancelable(false);
        dialog.show();
        // Stays 0 if leixing is not 1, 2 or 3.
        int kehuid = 0;
        if (leixing == 1){
            kehuid = kehu_list.get(index).getId();
        }else if (leixing == 2){
            kehuid = wancheng_list.get(wanchengindex).getId();
        }else if (leixing == 3){
            kehuid = sosu_list.get(sosuindex).getId();
        }

        HashMap<String, String> map = new HashMap<>();
        // The id is sent as a string, so 42 becomes "42".
        map.put("id", kehuid+"");
        System.out.println("index:" + kehuid);
        RetrofitUtils.get("api/customer/delete", map,  new StringCallback() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();


            System.out.println("onsucc:" + s);
            // Only the local lists change; no reload is requested. When the last row goes, the
            // no-more footer is swapped for the empty footer.
            if (leixing == 1){
                kehu_list.remove(index);
                kehuAdapter.notifyDataSetChanged();
                if (kehu_list.size() == 0){
                    hideNoMoreDataFooter();
                    showwudataFooter();
                }
            }else if (leixing == 2){

                wancheng_list.remove(wanchengindex);
                wanchengAdapter.notifyDataSetChanged();
                if (wancheng_list.size() == 0){
                    hideNoMoreDataFooterwan();
                    showwudataFooterwan();
                }
            }else if (leixing == 3){
                // A search hit is also removed from either loaded main list when an entry has the
                // same id. Each such removal lowers that list's total by one, clamped at 0, and
                // rewrites its tab label.
                KehulistData kehudatata = sosu_list.get(sosuindex);
                for (int i = 0;i<kehu_list.size();i++){
                    KehulistData mdata = kehu_list.get(i);
                    if (kehudatata.getId() == mdata.getId()){
                        kehu_list.remove(i);
                        kehuAdapter.notifyDataSetChanged();
                        page_count--;
                        if (page_count < 0){
                            page_count = 0;
                        }
                        fuwutxt.setText("服务中（"+page_count+")");
                    }
                }
                for (int i = 0;i<wancheng_list.size();i++){
                    KehulistData mdata = wancheng_list.get(i);
                    if (kehudatata.getId() == mdata.getId()){
                        wancheng_list.remove(i);
                        wanchengAdapter.notifyDataSetChanged();
                        pagewan_count--;
                        if (pagewan_count < 0){
                            pagewan_count = 0;
                        }
                        wanchengtxt.setText("已完成（"+pagewan_count+")");
                    }
                }
                // sosuindex still points at the deleted row, since the loops above only change the
                // other two lists.
                sosu_list.remove(sosuindex);
                sosuAdapter.notifyDataSetChanged();
            }

            }

            @Override
            public void onFailure(Throwable e) {
                dialog.dismiss();
            }
        });
    }
    /**
     * An empty query clears the results locally. Any other query hides the empty footer and asks
     * api/customer/lists by keyword, with no paging fields.
     */
    private void setSearequest(String search){
        if (search.isEmpty()){
            sosu_list.clear();
            sosuAdapter.notifyDataSetChanged();
        }else {
            hidewudataFootersosu();
            HashMap<String, String> map = new HashMap<>();
            map.put("keyword", search);
            RetrofitUtils.get("api/customer/lists", map, new StringCallback() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("搜索客户列表:" + s);
                    // Clearing first means each response replaces the previous results instead of
                    // adding to them.
                    sosu_list.clear();
                    sosuAdapter.notifyDataSetChanged();
                    Kehujson kehubean;
                    try {
                        Gson gson = new Gson();
                        kehubean = gson.fromJson(s, Kehujson.class);
                        int code = kehubean.getCode();
                        String msg = kehubean.getMsg();

                        if (code == 1) {
                            KehuData mdata = kehubean.getData();
                            // A null lists field leaves the results empty and the footers
                            // unchanged; an empty one shows the search-empty footer.
                            if (mdata.getLists() != null){
                                sosu_list.addAll(mdata.getLists());
                                if (sosu_list.size() == 0){
                                    showwudataFootersousu();
                                }else {
                                    hidewudataFootersosu();
                                }
                                sosuAdapter.notifyDataSetChanged();
                            }
                        } else if (code == -1) {
                            // Code -1 clears the stored login flag, opens LoginActivity, drops the
                            // token and finishes the host.
                            SpUtil.setBoolean("userinfo", "islogin", false);
                            startActivity(new Intent(myActivity, LoginActivity.class));
                            RetrofitUtils.removeToken();
                            myActivity.finish();
                        } else {
                            // Any other code shows the server's message.
                            Toasty.normal(myActivity, msg).show();
                        }

                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is only printed, and the results stay cleared.
                        System.out.println("异常:" + e);
                    }
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
        }
    }

    /**
     * isadddata false replaces the list (refresh) and true appends the next page. chooseonindex 0
     * sends is_show "1" for the first list; 1 sends "2" for the second.
     */
    private void setrquest(Boolean isadddata,int chooseonindex){


        HashMap<String, String> map = new HashMap<>();
            if (chooseonindex == 0){
                // The page number comes from the list's counter, so callers set page_no or
                // pagewan_no before calling.
                map.put("page_no", page_no + "");
                map.put("page_size", page_size + "");
                map.put("is_show", "1");
            }else {
                map.put("page_no", pagewan_no + "");
                map.put("page_size", page_size + "");
                map.put("is_show", "2");
            }
        RetrofitUtils.get("api/customer/lists", map, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                System.out.println("客户列表:" + s);
                Kehujson kehubean;
                try {

                        Gson gson = new Gson();
                        kehubean = gson.fromJson(s, Kehujson.class);
                        int code = kehubean.getCode();
                        String msg = kehubean.getMsg();

                        if (code == 1) {
                            if (chooseonindex == 0){
                                // On refresh the old rows are dropped only when the response
                                // arrives, so they stay visible while loading.
                                if (isadddata == false){
                                    System.out.println("清除了吗");
                                    kehu_list.clear();
                                    System.out.println("kehu_list.size"+kehu_list.size());
                                    refresh_layout.setRefreshing(false);
                                }
                                hideLoadingFooter();
                                KehuData data = kehubean.getData();
                                // The next page is the server's page plus one, not the local
                                // counter plus one, so reloading page 1 leaves page_no at 2.
                                page_no = data.getPage_no();
                                page_no++;
                                page_count = data.getCount();
                                // Reopens the scroll gate; it closes again below if the rows
                                // already cover the total.
                                isloading = true;
                                numberOfFetches = calculateNumberOfFetches(data.getCount(),page_size);
                                System.out.println("number:"+numberOfFetches+"page_no:"+page_no);
                                if (data.getLists() != null){
                                    kehu_list.addAll(data.getLists());
                                    if (kehu_list.size() == 0){
                                        fuwutxt.setText("服务中（0）");
                                        showwudataFooter();
                                    }else {
                                        fuwutxt.setText("服务中（"+page_count+")");
                                        hidewudataFooter();
                                        // All rows are loaded, for example count 21 with 21 rows
                                        // held, so the gate closes and the no-more footer is
                                        // shown.
                                        if (page_count <= kehu_list.size()) {
                                            isloading = false;
                                            showNoMoreDataFooter();

                                        }
                                    }
                                    kehuAdapter.notifyDataSetChanged();
                                }
                            }else if (chooseonindex == 1){
                                if (isadddata == false){
                                    wancheng_list.clear();
                                    wanrefresh_layout.setRefreshing(false);
                                }
                                // The second list follows the same steps, calling
                                // hideLoadingFooterwan after setting the counters.
                                KehuData wandata = kehubean.getData();
                                pagewan_no = wandata.getPage_no();
                                pagewan_no++;
                                pagewan_count = wandata.getCount();
                                iswanchengloading = true;
                                hideLoadingFooterwan();
                                wannumberOfFetches = calculateNumberOfFetches(wandata.getCount(),page_size);
                                System.out.println("numberwan:"+wannumberOfFetches+"page_nowan:"+pagewan_no);
                                if (wandata.getLists() != null){
                                    wancheng_list.addAll(wandata.getLists());
                                    if (wancheng_list.size() == 0){
                                        wanchengtxt.setText("已完成（0）");
                                        showwudataFooterwan();
                                    }else {
                                        wanchengtxt.setText("已完成（"+pagewan_count+")");
                                        hidewudataFooterwan();
                                        if (pagewan_count <= wancheng_list.size()) {
                                            iswanchengloading = false;
                                            showNoMoreDataFooterwan();

                                        }
                                    }
                                    wanchengAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (code == -1) {
                            SpUtil.setBoolean("userinfo", "islogin", false);
                            startActivity(new Intent(myActivity, LoginActivity.class));
                            RetrofitUtils.removeToken();
                            myActivity.finish();
                        }else {
                            Toasty.normal(myActivity,msg).show();
                        }

                } catch (JsonSyntaxException e) {
                    // Unparseable response: hides the first list's loading footer and reopens the
                    // gate of the list that asked, so a later scroll can retry. On a refresh it
                    // also stops that list's spinner.
                    hideLoadingFooter();
                    if (chooseonindex == 0){
                        isloading = true;
                    }else if (chooseonindex == 1){
                        iswanchengloading = true;
                    }
                    if (isadddata == false) {
                        if (chooseonindex == 0){
                            refresh_layout.setRefreshing(false);
                        }else if (chooseonindex == 1){
                            wanrefresh_layout.setRefreshing(false);
                        }
                    }
                    System.out.println("异常:"+e);

                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Network failure stops the spinner and removes the loading footer of the list
                // that asked.
                if (chooseonindex == 0){
                    refresh_layout.setRefreshing(false);
                    hideLoadingFooter();
                    // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                    isloading = false;
                }else {
                    wanrefresh_layout.setRefreshing(false);
                    hideLoadingFooterwan();
                    // no page loads on scroll until a refresh succeeds: a failed reload left pagewan_no at 1
                    iswanchengloading = false;
                }
                // Both lists show the same service-error toast after their own cleanup.
                Toasty.normal(myActivity, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });


    }

    /**
     * Called first in onCreateView; its body is empty.
     */
    void initdata() {

    }



}
