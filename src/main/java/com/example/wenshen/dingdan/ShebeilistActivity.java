/*
 * Shows the device catalogue from /api/index/typedevices in a swipe-to-refresh ListView and lets
 * the user add or remove a device through the adapter's callbacks. onCreate binds the views, wires
 * the toolbar, the refresh gesture and the adapter, then loads the list once. An add or remove
 * call sends the tapped device id and, on server code 1, reloads the whole list quietly; every
 * request here treats code -1 as a lost session. The list object is shared with the adapter, so
 * each reload changes it in place and then notifies the adapter.
 */
package com.example.wenshen.dingdan;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.ShebeiAdapter;
import com.example.wenshen.bean.ShebeiData;
import com.example.wenshen.bean.ShebeiJson;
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

public class ShebeilistActivity extends BaseActivity {


    View footerjiazaiView;
    View footerkongView;
    View footernomoreView;
    @BindView(R.id.yuyuerefresh_layout)
    SwipeRefreshLayout refresh_layout;
    @BindView(R.id.shebei_list)
    ListView shebei_listview;
    @BindView(R.id.addyuyue_tabrel)
    CustomToolBar myTabr;
    ObjectAnimator Myanimator;
    private ShebeiAdapter shebeiAdapter;
    /**
     * The adapter built in onCreate holds this same instance, so setshebeilist clears and refills
     * it instead of assigning a new list; a new list would never reach the adapter.
     */
    List<ShebeiData> shebeiData_list = new ArrayList<>();
    private int page_no = 1;
    private int page_size = 10;
    private int page_count = 0;
    int numberOfFetches = 0;
    private  Boolean  isloading = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shebeilist);
        // Must run after setContentView: the binding class looks up the toolbar, the list and the
        // refresh layout in the window's view tree and fills these fields.
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText("产品库");
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新等等");
                // Passes false so the reply turns off the swipe spinner that this gesture started.
                setshebeilist(false);
            }
        });
        shebeiAdapter = new ShebeiAdapter(ShebeilistActivity.this,shebeiData_list);
        shebeiAdapter.setOnDeviceClickListener(new ShebeiAdapter.OnDeviceClickListener() {
            @Override
            public void rmove(int deviceId) {
                System.out.println("删除的是:"+deviceId);
                HashMap<String, String> params = new HashMap<String, String>();
                // The adapter passes the tapped device's id (Devices.getId); it is the
                // device_id the server expects.
                params.put("device_id",""+deviceId);
                // The delete is sent as a GET with device_id as its only parameter; the reply code
                // picks one of the three outcomes below.
                RetrofitUtils.get("api/user_device/delete", params, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        System.out.println("删除设备:"+result);
                        if (CommonUtil.parseJSONcode(result) == 1){
                            Toast.makeText(ShebeilistActivity.this,"已保存", Toast.LENGTH_LONG).show();
                            // Reloads with quiet true because no swipe spinner is running after a
                            // tap.
                            setshebeilist(true);
                        }else if (CommonUtil.parseJSONcode(result) == -1){
                            // Code -1 ends the session: the islogin flag in the userinfo
                            // preferences is cleared, the login screen is opened, the stored token
                            // is dropped and this screen is finished so Back does not return to
                            // it.
                            SpUtil.setBoolean("userinfo", "islogin",false);
                            Intent tointent   = new Intent(ShebeilistActivity.this, LoginActivity.class);
                            startActivity(tointent);
                            RetrofitUtils.removeToken();
                            finish();
                        } else{
                            Toast.makeText(ShebeilistActivity.this,CommonUtil.parseJSONmsg(result), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Throwable t)
                    {
                        // A failed request is only logged; the list stays as it was and the user
                        // sees no message.
                        System.out.println("onFailure:"+t);
                    }
                });
            }

            @Override
            public void onadd(int deviceId) {
                System.out.println("添加的是:"+deviceId);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("device_id",""+deviceId);
                // The add request sends the tapped id with an empty mac value; its reply is
                // handled the same way as the delete reply above.
                params.put("mac","");
                RetrofitUtils.post("api/user_device/add", params, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        System.out.println("添加设备:"+result);
                        if (CommonUtil.parseJSONcode(result) == 1){
                            Toast.makeText(ShebeilistActivity.this,"已保存", Toast.LENGTH_LONG).show();
                            setshebeilist(true);
                        }else if (CommonUtil.parseJSONcode(result) == -1){
                            SpUtil.setBoolean("userinfo", "islogin",false);
                            Intent tointent   = new Intent(ShebeilistActivity.this, LoginActivity.class);
                            startActivity(tointent);
                            RetrofitUtils.removeToken();
                            finish();
                        } else{
                            Toast.makeText(ShebeilistActivity.this,CommonUtil.parseJSONmsg(result), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Throwable t)
                    {
                        System.out.println("onFailure:"+t);
                    }
                });
            }
        });
        // The adapter is set before the first load, so the notify calls in the reply reach a list
        // that already shows this adapter.
        shebei_listview.setAdapter(shebeiAdapter);
        // The initial load is quiet: no spinner was started, so the reply does not touch it.
        setshebeilist(true);
    }
    /**
     * Reloads the full list. With quiet false, the reply stops the swipe spinner. A network
     * failure leaves the list unchanged, stops the spinner and says the server failed.
     */
    private void setshebeilist( final Boolean quiet){

        RetrofitUtils.get("/api/index/typedevices", new StringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!quiet){
                    refresh_layout.setRefreshing(false);
                }
                System.out.println("设备列表:"+result);
                try {

                    // Parses the whole reply into ShebeiJson; code 1 replaces the rows, -1 logs
                    // out, and any other code shows the server's msg and keeps the current rows.
                    ShebeiJson findshebei_json = new Gson().fromJson(result, ShebeiJson.class);
                    int code = findshebei_json.getCode();
                    String msg = findshebei_json.getMsg();
                    if (code == 1){
                        // Clears on any success, so a success with null data empties the list.
                        shebeiData_list.clear();
                        shebeiAdapter.notifyDataSetChanged();
                        if (findshebei_json.getData()!= null){
                            shebeiData_list.addAll(findshebei_json.getData());
                            shebeiAdapter.notifyDataSetChanged();
                        }
                    }else if (code == -1){
                        SpUtil.setBoolean("userinfo", "islogin",false);
                        Intent tointent   = new Intent(ShebeilistActivity.this, LoginActivity.class);
                        startActivity(tointent);
                        RetrofitUtils.removeToken();
                        finish();
                    }else{
                        Toasty.normal(ShebeilistActivity.this,msg).show();
                    }
                }catch (JsonSyntaxException e){
                    System.out.println("异常:"+e);
                }

            }
            @Override
            public void onFailure(Throwable t) {
                refresh_layout.setRefreshing(false);
                Toasty.normal(ShebeilistActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
            }
        });
    }
    /**
     * Ceiling division in double arithmetic: 23 items at 10 per fetch gives 2.3, rounded up to 3;
     * 20 gives exactly 2 and 0 gives 0. With itemsPerFetch 0, a positive total becomes Infinity
     * and casts to Integer.MAX_VALUE, while 0/0 is NaN and casts to 0.
     */
    public static int calculateNumberOfFetches(int totalItems, int itemsPerFetch) {
        return (int) Math.ceil((double) totalItems / itemsPerFetch);
    }
}
