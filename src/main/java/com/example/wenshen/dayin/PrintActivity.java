/*
 * Connects the printer and lets the user choose an image on one screen. onCreate hides the
 * connection panel when KzlApp already holds a connected printer. Otherwise lianjie either opens
 * the chosen device's MAC directly or scans by its model name and opens the first match. open
 * hands the attempt to the static printHandler, which broadcasts the result as "duanzhuye", and
 * showlianjie turns that into panel state. Meanwhile settyperequest fills typelist for the
 * horizontal pager, and a chosen image is loaded into KzlApp.choosebitmap before YuluanActivity
 * opens. The printer state lives in KzlApp statics that YuluanActivity shares, and it reuses open
 * and the same broadcast.
 */
package com.example.wenshen.dayin;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.example.wenshen.BaseActivity;
import com.example.wenshen.BluetoothOperation;
import com.example.wenshen.DeviceListActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.HorizontalVpAdapter;
import com.example.wenshen.bean.ImageTypeList;
import com.example.wenshen.bean.WentuJson;
import com.example.wenshen.bean.WentuList;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Connects the printer chosen on the devices page (KzlApp.choosedevice) and lists the tattoo
 * images by type; a chosen image opens the print preview.
 */
public class PrintActivity extends BaseActivity {
    CustomToolBar myTabr;
    RecyclerView rv;
    RelativeLayout onelayout;
    ImageView searcimage;
    ImageView home_chacha;
    TextView searctxt;
    RelativeLayout againlayout;
    SwipeRefreshLayout refresh_layout;
    ImageView chooseimgi;
    /**
     * Label text of the retry state: a tap on the icon or the label starts lianjie again only
     * while the label equals this text, so taps while "connecting" is shown do nothing.
     */
    String bandingchengong;

    /**
     * Created lazily on the first lianjie and reused afterwards; it stays null until then, which
     * is why showlianjie checks it before cancelling.
     */
    ObjectAnimator Myanimator;
    BroadcastReceiver receiver;
    /**
     * The adapter holds this same list, so settyperequest clears and refills it in place instead
     * of replacing it, then calls notifyDataSetChanged.
     */
    private final List<ImageTypeList> typelist = new ArrayList<>();
    private HorizontalVpAdapter vpAdapter;

    /** The printer being connected; its messages go to the handler below. */
    static BluetoothOperation lianjieOpertion;

    /**
     * Connection results of the printer (101 connected, 102 failed, 103 closed). It outlives the
     * screens: it only sets the app-wide printer state and tells every page by the "duanzhuye"
     * broadcast (shuaxin 1 connected, 2 not connected).
     */
    static final Handler printHandler = new Handler(Looper.getMainLooper()) {
        // Only a 101 with an operation present promotes that operation to the app-wide printer. A
        // 101 arriving while lianjieOpertion is null, like any code other than 102 or 103, returns
        // early and sends no broadcast.
        @Override
        public void handleMessage(Message msg) {
            int shuaxin = 2;
            if (msg.what == 101 && lianjieOpertion != null) {
                KzlApp.myOpertion = lianjieOpertion;
                KzlApp.mPrinter = lianjieOpertion.getPrinter();
                KzlApp.isConnect = true;
                // Records which catalogue device is now connected, taken from the device the user
                // had chosen.
                KzlApp.lastdevice = KzlApp.choosedevice;
                shuaxin = 1;
            } else if (msg.what == 102 || msg.what == 103) {
                KzlApp.isConnect = false;
                KzlApp.mPrinter = null;
                KzlApp.myOpertion = null;
            } else {
                return;
            }
            // Every open page with a "duanzhuye" receiver learns the result, including this
            // activity and YuluanActivity, whichever started the attempt.
            Intent intent = new Intent("duanzhuye");
            intent.putExtra("shuaxin", shuaxin);
            KzlApp.getContext().sendBroadcast(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.dayin));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra defaults to 2 and counts as not connected.
                showlianjie(intent.getIntExtra("shuaxin", 2) == 1);
            }
        };
        registerReceiver(receiver, new IntentFilter("duanzhuye"), Context.RECEIVER_NOT_EXPORTED);

        // Horizontal layout plus PagerSnapHelper makes the pager settle on one type page at a
        // time.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(rv);
        vpAdapter = new HorizontalVpAdapter(this, typelist, 3);
        vpAdapter.setOnImageChooseListener(new HorizontalVpAdapter.OnImageChooseListener() {
            @Override
            public void onChoose(WentuList item) {
                chooseimage(item);
            }
        });
        rv.setAdapter(vpAdapter);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                settyperequest();
            }
        });
        // With a printer already connected the panel is hidden and no new connection is tried; the
        // image types load in both cases.
        if (KzlApp.isConnect && KzlApp.mPrinter != null) {
            onelayout.setVisibility(View.GONE);
        } else {
            lianjie();
        }
        settyperequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the scan is cancelled only if it is still
        // looking for a device.
        unregisterReceiver(receiver);
        if (issearch) {
            BleManager.getInstance().cancelScan();
        }
    }

    public void buttonClicks(View v) {
        switch (v.getId()) {
            case R.id.wenshen_searchimg:
            case R.id.wenshen_searctxt:
                if (searctxt.getText().equals(bandingchengong)) {
                    lianjie();
                }
                break;
            case R.id.home_chacha:
                // Closing the panel stops a running scan, but an attempt already passed to open
                // goes on, and its result still reaches printHandler and the broadcast.
                if (issearch) {
                    BleManager.getInstance().cancelScan();
                }
                onelayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * True from a successful scan start until the first match or the end of the scan; it makes
     * sure only the first device found is used.
     */
    boolean issearch = false;

    /**
     * Shows the panel and connects the chosen printer: by its MAC, or, when the device list gave
     * none, by the first printer found under its model name.
     */
    void lianjie() {
        onelayout.setVisibility(View.VISIBLE);
        searcimage.setImageResource(R.drawable.jiazai);
        searctxt.setText(CommonUtil.getString(R.string.shebei_lianjiezhong));
        if (Myanimator == null) {
            // Rotates the loading icon from 360 to 0 degrees once a second, repeating until
            // showlianjie cancels it.
            Myanimator = ObjectAnimator.ofFloat(searcimage, "rotation", 360f, 0f);
            Myanimator.setDuration(1000);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        Myanimator.start();
        // No chosen device gives "", which is empty, so the code falls through to the null check
        // below and shows the retry state. A chosen device with a MAC is opened directly and no
        // scan runs.
        String mac = KzlApp.choosedevice == null ? "" : KzlApp.choosedevice.getMac();
        if (!TextUtils.isEmpty(mac)) {
            open(this, mac);
            return;
        }
        if (KzlApp.choosedevice == null) {
            showlianjie(false);
            return;
        }
        // The manager is initialised before the scan rule is set and before the scan starts.
        BleManager.getInstance().init(getApplication());
        // Matches advertised names against the chosen device's model (the first argument asks for
        // a fuzzy match) and gives up after 10000 ms, which leads to onScanFinished.
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setDeviceName(true, new String[]{KzlApp.choosedevice.getModel()})
                .setScanTimeOut(10000)
                .build());
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // A scan that fails to start leaves issearch false, so later callbacks do nothing,
                // and the retry state is shown at once.
                issearch = success;
                if (!success) {
                    showlianjie(false);
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (issearch) {
                    // issearch is cleared before cancelScan, so the onScanFinished that follows
                    // the cancel does not report a failure for a device that was actually found.
                    issearch = false;
                    // Kept so that YuluanActivity can reconnect by this device's MAC without
                    // scanning again.
                    KzlApp.pringDevice = bleDevice;
                    BleManager.getInstance().cancelScan();
                    open(PrintActivity.this, bleDevice.getMac());
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (issearch) {
                    issearch = false;
                    showlianjie(false);
                }
            }
        });
    }

    /** Opens the printer at this address; the result reaches printHandler. */
    static void open(Activity activity, String mac) {
        // Each call replaces the static operation, so printHandler promotes only the most recent
        // attempt on a 101; being static also lets YuluanActivity call open.
        lianjieOpertion = new BluetoothOperation(activity, printHandler);
        Intent intent = new Intent();
        intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, mac.toUpperCase());
        lianjieOpertion.open(intent);
    }

    /** The panel after a connection result: connected hides it, anything else offers a retry. */
    void showlianjie(boolean connected) {
        // The animator is null if lianjie never ran, for example when onCreate found a printer
        // already connected.
        if (Myanimator != null) {
            Myanimator.cancel();
        }
        if (connected) {
            searctxt.setText(CommonUtil.getString(R.string.shebei_yilianjie));
            onelayout.setVisibility(View.GONE);
        } else {
            // Not connected: the refresh icon and the retry text let a tap on either start lianjie
            // again.
            searcimage.setImageResource(R.drawable.shuaxin);
            searctxt.setText(bandingchengong);
        }
    }

    /** Loads the image types; each page of the pager then loads its own images. */
    private void settyperequest() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the first page is asked for; this screen uses just the type list under data.extend,
        // and each adapter page loads its own images.
        hashMap.put("page_no", "1");
        hashMap.put("page_size", "6");
        RetrofitUtils.get("api/images/lists", hashMap, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // The refresh spinner is stopped on success and on failure alike, before the reply
                // is parsed.
                refresh_layout.setRefreshing(false);
                try {
                    WentuJson json = new Gson().fromJson(response, WentuJson.class);
                    if (json.getCode() == 1) {
                        againlayout.setVisibility(View.GONE);
                        // The list is cleared even when data, extend or the type list is missing,
                        // so such a reply leaves the pager empty instead of showing stale types.
                        typelist.clear();
                        if (json.getData() != null && json.getData().getExtend() != null
                                && json.getData().getExtend().getImageTypeList() != null) {
                            typelist.addAll(json.getData().getExtend().getImageTypeList());
                        }
                        vpAdapter.notifyDataSetChanged();
                    } else if (json.getCode() == -1) {
                        // Code -1 ends the session: the login flag is cleared, the login screen
                        // opens, the token is removed and this screen closes.
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(PrintActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        Toasty.normal(PrintActivity.this, json.getMsg()).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                refresh_layout.setRefreshing(false);
                // A network failure shows the retry layout; a successful code-1 reply hides it
                // again.
                againlayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Loads the chosen image for printing, shows it and opens the preview. */
    private void chooseimage(WentuList item) {
        // The path is stored before loading starts, so it is set even if the bitmap never arrives.
        KzlApp.imgFilePath = item.getImg();
        // Only onLoadingComplete is handled, so a failed or cancelled load neither sets the bitmap
        // nor opens the preview.
        ImageLoader.getInstance().loadImage(item.getImg(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // YuluanActivity reads this bitmap in its onCreate, so it must be set before the
                // activity is started.
                KzlApp.choosebitmap = loadedImage;
                chooseimgi.setImageBitmap(loadedImage);
                startActivity(new Intent(PrintActivity.this, YuluanActivity.class));
            }
        });
    }
}
