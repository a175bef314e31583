/*
 * Runs the screen that creates an order. The user picks a customer from a paged list shown in an
 * overlay, uploads one image, and enters a price, a prepayment and a remark. showkehulist loads
 * page 1 through setrquest, and scrolling to the end of the list loads the following pages.
 * Tapping a row stores its id in ids and fades the overlay out. onActivityResult uploads the
 * picked image and keeps the returned uri in avalurl. startaddrequest checks the customer, image
 * and price, then posts them, and isdabao decides which price field carries the amount. page_no,
 * numberOfFetches and isloading are shared by the scroll listener and the list request, and they
 * control paging.
 */
package com.example.wenshen.dingdan;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.KehuAdapter;
import com.example.wenshen.bean.KehuData;
import com.example.wenshen.bean.Kehujson;
import com.example.wenshen.bean.KehulistData;
import com.example.wenshen.bean.PubleData;
import com.example.wenshen.bean.Puborderjson;
import com.example.wenshen.bean.UpimageData;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingaddActivity extends BaseActivity {

    /**
     * Server URI of the uploaded image. It is null until an upload reply with code 1 sets it, and
     * startaddrequest refuses to save while it is empty.
     */
    String avalurl;
    String isadd;
    private String yuyueid;
    /**
     * Id of the customer picked in the list, sent as customer_id. It is -1 until a row is tapped.
     */
    private int ids = -1;
    /**
     * Next page to request. It is reset to 1 for a full reload, and after each successful load it
     * becomes the server's page_no plus one.
     */
    private int page_no = 1;
    /**
     * Rows asked for per request. It is also the divisor that turns the total count into
     * numberOfFetches.
     */
    private int page_size = 10;
    /**
     * Total number of pages, from the last reply. Scrolling loads another page only while page_no
     * <= this; with count 23 and page_size 10 it is 3, so after page 3 page_no is 4 and loading
     * stops.
     */
    int numberOfFetches = 0;
    /**
     * Total customer count reported by the server. It is compared with the rows held so far to
     * decide whether to show the no-more footer.
     */
    private int page_count = 0;
    private String shijian;
    private String riqi;
    /**
     * Gate for scroll loading. It is cleared before each page load so that repeated onScroll calls
     * at the end start only one request. A successful reply sets it back to true and a failure
     * leaves it false.
     */
    private Boolean isloading = true;
    private String jiage;
    private String beizhu;
    private String yufukuai;
    private ACProgressFlower dialog;
    private ACProgressFlower saveDialog;
    /**
     * 1 sends the entered price as once_price and 2 sends it as single_price; the other field is
     * sent as "0". The two option layouts set it.
     */
    private int isdabao = 1;

    @BindView(R.id.addyuyue_age)
    EditText jiagetxt;
    @BindView(R.id.addyuyue_beizhu)
    EditText beizhutxt;
    @BindView(R.id.adddingyufutx)
    EditText yufetxt;
    /**
     * The first option layout; tapping it selects isdabao 1 and swaps the two backgrounds to mark
     * the choice.
     */
    @BindView(R.id.kehunanlayout)
    RelativeLayout kehunanlayout;
    @BindView(R.id.kehunvlayout)
    RelativeLayout kehunvlayout;
    /**
     * The customer list overlay. It is shown together with addkehu_layout and faded in and out
     * through its alpha.
     */
    @BindView(R.id.yuyueaddrefresh_layout)
    SwipeRefreshLayout refresh_layout;
    /**
     * Shows the picked customer's name. An empty text here is the "no customer chosen" check when
     * saving.
     */
    @BindView(R.id.addyuyuenametxt)
    TextView nametxt;
    @BindView(R.id.addyuyue_tabrel)
    CustomToolBar myTabr;
    @BindView(R.id.kehuxuan_listview)
    ListView kehulistview;
    @BindView(R.id.addyuyye_chacha)
    ImageView chachaimage;
    @BindView(R.id.adddinglout)
    RelativeLayout addkehu_layout;
    @BindView(R.id.addkehu_image)
    ImageView upimageview;


    private KehuAdapter kehuAdapter;
    View footerjiazaiView;
    View footernomoreView;
    View footerkongView;
    /**
     * Infinite rotation of the loading footer's icon. It is created once and must be cancelled in
     * onDestroy.
     */
    ObjectAnimator Myanimator;


    /**
     * Rows of the customer overlay, given to KehuAdapter at creation. Every change below is
     * followed by notifyDataSetChanged.
     */
    List<KehulistData> kehu_list = new ArrayList<>();

    /**
     * Request code that ties the image picker's result to onActivityResult.
     */
    private static final int REQUEST_CODE = 17;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingadd);
        // Must follow setContentView so the @BindView fields exist before myTabr and the others
        // are used.
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.ding_tianjiadingdan));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The image selector is preloaded at once only if storage permission is already granted.
        // Otherwise it is requested, and onRequestPermissionsResult does the preload.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            ImageSelector.preload(this);
        } else {
            ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);

        }

        initview();
        // This hint matches the default isdabao 1, the same text the first option sets.
        jiagetxt.setHint(KzlApp.huobi + CommonUtil.getString(R.string.ding_dabaojia));
        yufetxt.setHint(KzlApp.huobi + CommonUtil.getString(R.string.ding_yufukuai));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The footer animator repeats forever, so it is stopped here to end it with the screen.
        if (Myanimator != null) {
            Myanimator.cancel();
        }
    }

    private void initview() {
        kehuAdapter = new KehuAdapter(kehu_list);
        kehuAdapter.setOnDeviceClickListener(new KehuAdapter.OnDeviceClickListener() {
            @Override
            public void yichu(int position) {

            }

            @Override
            public void onDetail(int position) {
                // Stores the picked row's name and id, then fades the overlay out over 100 ms.
                KehulistData item = kehu_list.get(position);
                nametxt.setText(item.getName());
                ids = item.getId();

                refresh_layout.animate()
                        .alpha(0f)
                        .setDuration(100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The views are hidden only if the fade really reached alpha 0.
                                if (refresh_layout.getAlpha() == 0) {
                                    refresh_layout.setVisibility(View.GONE);
                                    addkehu_layout.setVisibility(View.GONE);
                                }
                            }
                        }).start();

            }

            @Override
            public void onDadianhua(int position) {

            }
        });

        kehulistview.setAdapter(kehuAdapter);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                // The no-more footer is removed before a pull-to-refresh, which restarts from page
                // 1 in replace mode.
                kehulistview.removeFooterView(footernomoreView);
                page_no = 1;
                setrquest(false);
            }
        });

        kehulistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts the rows up to and including the last visible one. totalItemCount
                // includes footer views. For example, first 5, visible 6 and total 11 give 11,
                // which means the end has been reached.
                int lastVisibleItemPosition = firstVisibleItem + visibleItemCount;

                if (lastVisibleItemPosition == totalItemCount && totalItemCount > 0) {
                    System.out.println("到底了服务中");
                    System.out.println("islogd" + isloading.toString());
                    if (isloading) {
                        // A next page exists. The gate is closed, a spinner is shown and the page
                        // is appended.
                        if (page_no <= numberOfFetches) {
                            isloading = false;
                            showLoadingFooter();
                            System.out.println("到底了到底了服务中刷新");
                            setrquest(true);

                        } else {
                            // No pages are left. The gate stays closed until the next successful
                            // load reopens it.
                            isloading = false;
                            System.out.println("到底了没有了");
                        }
                    }
                }
            }
        });
    }


    @OnClick({R.id.adddingdan_imagelayout, R.id.addyuyue_kehulayout,
            R.id.addyuyye_chacha, R.id.kehusavelayout, R.id.kehunanlayout, R.id.kehunvlayout})
    public void buttonClicks(View v) {
        switch (v.getId()) {
            case R.id.adddingdan_imagelayout:
                // Opens a single-image picker with camera and preview and no cropping. Its result
                // returns to onActivityResult under REQUEST_CODE.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setCrop(false)  // 设置是否使用图片剪切功能。
                        .setCropRatio(1.0f)  // 图片剪切的宽高比。
                        .setSingle(true)  //设置是否单选
                        .canPreview(true) //是否可以预览图片
                        .start(this, REQUEST_CODE);


                break;
            case R.id.addyuyue_kehulayout:
                showkehulist();

                break;
            case R.id.addyuyye_chacha:
                // Closes the overlay with the same fade as picking a row, but keeps the current
                // selection.
                refresh_layout.animate()
                        .alpha(0f)
                        .setDuration(100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (refresh_layout.getAlpha() == 0) {
                                    refresh_layout.setVisibility(View.GONE);
                                    addkehu_layout.setVisibility(View.GONE);
                                }
                            }
                        }).start();
                break;
            case R.id.kehusavelayout:
                startaddrequest();


                break;
            case R.id.kehunanlayout:
                // The entered price is cleared because it was meant for the other pricing mode,
                // and the hint and backgrounds switch to match.
                jiagetxt.setText("");
                jiagetxt.setHint(KzlApp.huobi + CommonUtil.getString(R.string.ding_dabaojia));
                kehunanlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                kehunvlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv));
                isdabao = 1;


                break;
            case R.id.kehunvlayout:
                jiagetxt.setText("");
                // The hint shows a per-hour unit for the single_price mode.
                jiagetxt.setHint(KzlApp.huobi + " /"+CommonUtil.getString(R.string.ding_meixiaoshi));
                kehunanlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv));
                kehunvlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                isdabao = 2;
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data != null) {

                // Only the first path is used, since the picker was started in single mode.
                ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                boolean isCameraImage = data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
                if (images.size() > 0) {

                    System.out.println("图片地址:" + images.get(0));
                    // The file is decoded and shown before the upload. avalurl changes only if the
                    // upload reply has code 1.
                    Bitmap bm = BitmapFactory.decodeFile(images.get(0));
                    upimageview.setImageBitmap(bm);
                    // A dialog that cannot be cancelled blocks input until the upload reply
                    // arrives.
                    dialog = new ACProgressFlower.Builder(DingaddActivity.this)
                            .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                            .themeColor(Color.WHITE)
                            .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.kehu_tupianshangchuanzhong))
                            .build();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitle(CommonUtil.getString(R.string.kehu_tupianshangchuanzhong));
                    dialog.setCancelable(false);
                    dialog.show();
                    //上传图片:
                    RetrofitUtils.upLoadFile("/api/upload/image", images.get(0), "file", new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            System.out.println("onSucces:" + result);
                            try {
                                Gson gson = new Gson();
                                PubleData json = gson.fromJson(result, PubleData.class);
                                int code = json.getCode();
                                String msg = json.getMsg();
                                System.out.println("code===" + code);
                                if (code == 1) {

                                    UpimageData data = json.getData();
                                    avalurl = data.getUri();
                                    System.out.println("地址:" + avalurl);


                                } else {
                                    Toasty.normal(DingaddActivity.this, msg).show();
                                }
                            } catch (JsonSyntaxException e) {

                            }
                            // Hidden after any reply has been handled, including one that fails to
                            // parse.
                            dialog.hide();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            dialog.hide();
                            Toasty.normal(DingaddActivity.this, CommonUtil.getString(R.string.kehu_shagnchuanshibai)).show();
                            System.out.println("onFailure:" + throwable.getMessage());

                        }
                    });
                }


            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // A granted permission now allows the preload that onCreate skipped.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(this);
            } else {
                Toasty.normal(DingaddActivity.this, CommonUtil.getString(R.string.kehu_jujuequanxian)).show();
            }
        }
    }

    private void showkehulist() {
        // The old rows are cleared before the request, so the overlay opens empty rather than
        // showing the previous list.
        kehu_list.clear();
        kehuAdapter.notifyDataSetChanged();
        page_no = 1;
        setrquest(false);
        // The views are made visible before alpha goes to 1. The no-op listener replaces the
        // hiding listener that an earlier fade-out left on the view's animator, so the end of this
        // fade-in hides nothing.
        addkehu_layout.setVisibility(View.VISIBLE);
        refresh_layout.setVisibility(View.VISIBLE);
        refresh_layout.animate()
                .alpha(1f)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                }).start();
    }

    /**
     * Checks the customer name, then the uploaded image, then the price. The first failure shows a
     * toast and nothing is sent. The remark and prepayment may be empty.
     */
    void startaddrequest() {

        // All three inputs are trimmed, so text made only of spaces counts as empty.
        jiage = jiagetxt.getText().toString().trim();
        beizhu = beizhutxt.getText().toString().trim();
        yufukuai = yufetxt.getText().toString().trim();

        if (TextUtils.isEmpty(nametxt.getText())) {
            Toast.makeText(DingaddActivity.this, CommonUtil.getString(R.string.ding_xuankehu), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(avalurl)) {
            Toast.makeText(DingaddActivity.this, CommonUtil.getString(R.string.ding_shangwenshentu), Toast.LENGTH_LONG).show();

        } else if (TextUtils.isEmpty(jiage)) {
            Toast.makeText(DingaddActivity.this, CommonUtil.getString(R.string.ding_shurujiage), Toast.LENGTH_LONG).show();

        } else {

            // The save dialog blocks input until the post returns.
            saveDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.kehu_baocunzhong))
                    .build();
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setTitle(CommonUtil.getString(R.string.kehu_baocunzhong));
            saveDialog.setCancelable(false);
            saveDialog.show();


            Map<String, String> param = new HashMap<String, String>();
            param.put("customer_id", "" + ids);
            param.put("image", avalurl);
            //once_price 打包价格
            //single_price 每小时价格
            if (isdabao==1){
                param.put("once_price", jiage);
                param.put("single_price", "0");
            }else{
                param.put("single_price", jiage);
                param.put("once_price", "0");
            }

            param.put("pre_money", yufukuai);
            param.put("remark", beizhu);

            // Code 1 confirms the save and closes the screen. Code -1 clears the login flag, opens
            // LoginActivity, drops the token and closes the screen. Any other code shows the
            // server message.
            RetrofitUtils.post("api/order/add", param, new StringCallback() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("onsucess:" + result);
                    // Dismissed before parsing, so the dialog closes on every reply.
                    saveDialog.dismiss();
                    Gson gson = new Gson();

                    // A reply that is not JSON, or empty (Gson gives null), is a server failure.
                    try {
                        Puborderjson json = gson.fromJson(result, Puborderjson.class);
                        int code = json.getCode();
                        String msg = json.getMsg();

                        if (code == 1) {
                            Toast.makeText(DingaddActivity.this, CommonUtil.getString(R.string.kehu_yibaocun), Toast.LENGTH_LONG).show();
                            finish();
                        } else if (code == -1) {
                            SpUtil.setBoolean("userinfo", "islogin", false);
                            startActivity(new Intent(DingaddActivity.this, LoginActivity.class));
                            RetrofitUtils.removeToken();
                            finish();
                        } else {
                            Toast.makeText(DingaddActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JsonSyntaxException | NullPointerException e) {
                        Toasty.normal(DingaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Toasty.normal(DingaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                    saveDialog.dismiss();
                    System.out.println("onFailure:" + throwable);


                }
            });

        }
    }

    /**
     * With isaddkehu true, the next page is appended after a scroll. With false, the list is
     * replaced from page_no, which is 1 after an open or a refresh.
     */
    private void setrquest(final Boolean isaddkehu) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("page_no", page_no + "");
        param.put("page_size", page_size + "");

        RetrofitUtils.get("api/customer/lists", param, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("客户列表:" + result);
                // Only replace loads use the swipe spinner, so only they stop it.
                if (!isaddkehu)
                    refresh_layout.setRefreshing(false);
                try {
                    Gson gson = new Gson();
                    Kehujson json = gson.fromJson(result, Kehujson.class);
                    int code = json.getCode();
                    String msg = json.getMsg();
                    if (code == 1) {
                        // The list is cleared only after a good reply, so a failed refresh keeps
                        // the rows already shown.
                        if (!isaddkehu) {
                            kehu_list.clear();
                            kehuAdapter.notifyDataSetChanged();
                        }
                        System.out.println("锦来");
                        KehuData data = json.getData();
                        // The server's page number is used, not the local one. If the reply says
                        // page 2, the next request asks for page 3.
                        page_no = data.getPage_no();
                        page_no++;
                        page_count = data.getCount();
                        // The gate is reopened and the spinner footer removed once a page has
                        // arrived.
                        isloading = true;
                        hideLoadingFooter();
                        // Recomputed from each reply's count, so a changed total moves the paging
                        // limit.
                        numberOfFetches = calculateNumberOfFetches(data.getCount(), page_size);
                        // Removed first and added again below only when everything is loaded, so
                        // it is never attached twice.
                        hideNoMoreDataFooter();
                        if (data.getLists() != null) {
                            kehu_list.addAll(data.getLists());

                            // After addAll, a size of 0 means that even the first page returned no
                            // rows, so the empty footer is shown.
                            if (kehu_list.size() == 0) {
                                showwudataFooter();
                            } else {
                                hidewudataFooter();
                                // With a count of 23 and 23 rows held, every row is loaded, so the
                                // no-more footer appears.
                                if (page_count <= kehu_list.size()) {
                                    showNoMoreDataFooter();
                                }
                            }

                            // Every row, including rows from earlier pages, gets setAddkehu(10)
                            // before the adapter is notified.
                            for (KehulistData listData : kehu_list) {
                                listData.setAddkehu(10);
                            }
                            kehuAdapter.notifyDataSetChanged();

                        }


                    } else if (code == -1) {
                        // Code -1 logs the user out in the same way as the save request does.
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(DingaddActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();

                    } else {
                        Toasty.normal(DingaddActivity.this, msg).show();
                    }

                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Clears both kinds of spinner, because a failure can come from a refresh or from
                // a scroll load.
                refresh_layout.setRefreshing(false);
                hideLoadingFooter();
                // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
                isloading = false;
                Toasty.normal(DingaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });

    }

    /**
     * Rounds up to whole pages. 23 rows at 10 per page give 2.3, which becomes 3; 20 give 2; and 0
     * give 0.
     */
    public static int calculateNumberOfFetches(int totalCount, int eachFetchSize) {
        return (int) Math.ceil((double) totalCount / eachFetchSize);
    }

    private void showLoadingFooter() {
        // The loading footer is inflated and its rotation animator started only once. Later calls
        // re-attach the same view, and the animator keeps running until onDestroy.
        if (footerjiazaiView == null) {
            // The footer is inflated without a parent and attached as a list footer.
            footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
            kehulistview.addFooterView(footerjiazaiView);
            ImageView img = footerjiazaiView.findViewById(R.id.jiazaigengimg);
            Matrix matrix = new Matrix();//创建一个matrix对象
            float[] values = new float[9];
            img.getImageMatrix().getValues(values); //获取原图矩阵的9个值
            matrix.setTranslate(img.getWidth() / 2, img.getHeight() / 2);// 重新定位
            img.setImageMatrix(matrix);//保存变换

            // Turns the icon a full circle every 900 ms at constant speed, restarting at 0.
            Myanimator = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
            Myanimator.setDuration(900);//设置动画时间
            Myanimator.setInterpolator(new LinearInterpolator());//设置动画插入器，LinearInterpolator为匀速效果
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数，这里-1代表无限
            Myanimator.setRepeatMode(ObjectAnimator.RESTART);//动画重复模式

            Myanimator.start();


        } else {
            // Later calls attach the view made on the first call again.
            kehulistview.addFooterView(footerjiazaiView);
        }

    }

    private void hideLoadingFooter() {
        // Called after every reply, successful or failed, and before each refresh's new data is
        // shown.
        kehulistview.removeFooterView(footerjiazaiView);

    }

    private void showNoMoreDataFooter() {
        // The no-more view is inflated once and the same instance is attached on later calls.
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

    private void showwudataFooter() {
        if (footerkongView == null) {
            footerkongView = getLayoutInflater().inflate(R.layout.kongkong, null);
            kehulistview.addFooterView(footerkongView);

        } else {
            // The view is removed before it is added, so showing it again never attaches it twice.
            kehulistview.removeFooterView(footerkongView);
            kehulistview.addFooterView(footerkongView);
        }
    }

    private void hidewudataFooter() {
        // Removed whenever a load brings rows, so the empty footer never sits under real rows.
        kehulistview.removeFooterView(footerkongView);
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the device's default locale and time zone.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:MM");
        return format.format(date);
    }

    /**
     * Builds a new formatter per call, like getTime, with only a time-style pattern.
     */
    private String getTimeshiojian(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:MM");
        return format.format(date);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed arrive here. If a view has focus, the keyboard is
        // hidden and the call returns whether it was hidden; otherwise it returns true.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }

}
