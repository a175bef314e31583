/*
 * Loads the user's device lists from the server into shared KzlApp lists, shows them in a grid and
 * a toggleable list, and routes a tap to PrintActivity, TattoActivity or a Bluetooth LE scan for
 * the tapped model. A matching scan result is connected, its notify characteristic is subscribed,
 * and its write characteristic is sent a timed series of hex frames posted on mHandler.
 * Notifications are hex-formatted, reassembled into frames by chekyuanshi and setLoudiao, and
 * decoded by updateView into KzlApp fields. Connection state lives in KzlApp static fields, which
 * disworkview clears on disconnect. Grid columns and height follow screen width and are recomputed
 * after each load and rotation.
 */
package com.example.wenshen.wen;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.example.wenshen.KzlApp;
import com.example.wenshen.Observer;
import com.example.wenshen.ObserverManager;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.WodesheAdapter;
import com.example.wenshen.bean.CtenterData;
import com.example.wenshen.bean.CtenterJson;
import com.example.wenshen.bean.HomeData;
import com.example.wenshen.bean.HomejsonData;
import com.example.wenshen.bean.LanyaData;
import com.example.wenshen.bean.Mydevice;
import com.example.wenshen.bean.ZongData;
import com.example.wenshen.dayin.PrintActivity;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.DisplayUtils;
import com.example.wenshen.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Holds the UI, the Bluetooth callbacks and the parsing state for one screen. Implementing
 * Observer lets ObserverManager reach it through disConnected. Several fields written here, such
 * as KzlApp.TbleDevice, KzlApp.XieCharacter and KzlApp.lastdevice, are static and outlive the
 * fragment, so other screens see the same connection.
 */
public class WenFragment extends Fragment implements Observer {
    public static WenFragment newInstance() {
        return new WenFragment();
    }
    /**
     * Picks the background image for the new orientation, with separate drawables for large
     * screens (isPad) and phones. The grid is re-measured only once sheibeicout is above zero,
     * which happens after setrquest has loaded the device list; before that there is nothing to
     * size. Android delivers this callback only when the hosting activity handles configuration
     * changes itself instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //当屏幕改变的时候，获取屏幕的方向（横向，纵向）
        System.out.println("屏幕改变");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("横屏");
            if(isPad(myActivity)){
                wenbeiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.padeheng));
            }else{
                wenbeiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.phoneheng));
            }
            if(sheibeicout>0){
                setScreenOrientationListener();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            System.out.println("竖屏");
            if(isPad(myActivity)){
                wenbeiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.padeshu));
            }else{
                wenbeiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.phoneshu));
            }
            if(sheibeicout>0){
                setScreenOrientationListener();
            }

        }
    }

    /**
     * Host activity captured in onAttach. Dialogs, the broadcast receiver, display metrics and
     * intents all go through it, so none of those methods may run before the fragment is attached.
     */
    private AppCompatActivity myActivity;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is an AppCompatActivity.
        myActivity= (AppCompatActivity) context;
    }
    /**
     * Invoked by ObserverManager when a device disconnects. It only resets this screen's state and
     * lists through disworkview and does not touch the Bluetooth link itself.
     */
    @Override
    public void disConnected(BleDevice bleDevice) {
        System.out.println("监听到蓝牙设备断开");
        disworkview();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order here matters. ButterKnife must bind the views before initview builds adapters
        // on them. initview must create wodesheAdapter and sheAdapter before setrquest runs,
        // because its success callback notifies both adapters and resizes rv_shebei.
        View view=inflater.inflate(R.layout.fragment_wen, container, false);
        ButterKnife.bind(this,view);
            // The team flag is read with a default of 0 when no value is stored under "userinfo".
            KzlApp.is_team=SpUtil.getInt("userinfo","is_team",0);
            System.out.println("是什么身份:"+KzlApp.is_team);
            initdata();
            initview();
            setrquest();
            setrquestgeren();
            // BleManager is a singleton. Initialising it with the Application context ties it to
            // the app rather than to this activity, and the scan, connect, notify and write calls
            // below all use this instance.
            BleManager.getInstance().init(myActivity.getApplication());
            // Per the FastBle builder: a lost link gets one reconnect attempt after 5000 ms, a
            // connection attempt gives up after 20000 ms, and each notify or write operation times
            // out after 5000 ms.
            BleManager.getInstance().enableLog(true).setReConnectCount(1, 5000).setConnectOverTime(20000).setOperateTimeout(5000);
            // Registration lets disConnected run when ObserverManager broadcasts a disconnect,
            // including the notifyObserver call made from this fragment's own onDisConnected.
            ObserverManager.getInstance().addObserver(this);
                // Created with the no-argument constructor, so it is bound to the looper of the
                // thread running onCreateView, which is the main thread. Every delayed Runnable
                // posted from connect and every what=3 message from startTimer therefore runs on
                // the UI thread.
                mHandler=new MainHandler();
            // Reacts to the "duanzhuye" action sent from elsewhere in the app. An int extra
            // shuaxin of 1 reloads the lists from the server. Any other value, including the
            // default 2 when the extra is missing, marks every device in both lists as not
            // connected and redraws both views.
            receiver=  new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getAction().equals("duanzhuye")){
                        System.out.println("断开了打印主页");
                        int shuaxin=intent.getIntExtra("shuaxin",2);
                        if(shuaxin==1){
                            //刷新列表
                            System.out.println("刷新列表");
                            setrquest();
                        }else{
                            System.out.println("断开蓝牙主页");
                            // Only the connected icons are cleared. chooseindex and
                            // KzlApp.lastdevice stay as they were, so the selected device keeps
                            // its highlight.
                            for(int i=0;i<KzlApp.alldevice_list.size();i++){
                                KzlApp.alldevice_list.get(i).setShifouconnect(0);
                            }
                            for(int ik=0;ik< KzlApp.device_list.size();ik++){
                                KzlApp.device_list.get(ik).setShifouconnect(0);
                            }
                            wodesheAdapter.notifyDataSetChanged();
                            sheAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };
            // The receiver is registered as not exported, so only broadcasts from within the app
            // reach it.
            IntentFilter filter=new IntentFilter();//创建IntentFilter对象
            filter.addAction("duanzhuye");
            //注册一个广播并传入intentFilter
            myActivity.registerReceiver(receiver,filter, Context.RECEIVER_NOT_EXPORTED);
        // onConfigurationChanged fires only when the orientation changes, so the starting image is
        // chosen here from the display's current size. A width greater than the height counts as
        // landscape; equal sides fall to the portrait images.
        Display defaultDisplay = myActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        if(point.x>point.y){
            if(isPad(myActivity)){
                wenbeiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.padeheng));
            }else{
                wenbeiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.phoneheng));
            }
        }else{
            if(isPad(myActivity)){
                wenbeiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.padeshu));
            }else{
                wenbeiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.phoneshu));
            }
        }
        //点击任意地方
    view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
                // Any press while a device is connected raises both interaction flags, which
                // disworkview clears again. Returning true consumes every touch that reaches the
                // root view.
                if ( event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (KzlApp.shifoulianjie) {
                        hasUserInteracted = true;
                        hasclearInteracted = true;
                        System.out.println("点击了几次");
                    }
                }
            return  true;
        }
    });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws both device views on every return to this screen, since other screens can change the
     * shared KzlApp lists and connection flags that the adapters display.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        wodesheAdapter.notifyDataSetChanged();
        sheAdapter.notifyDataSetChanged();

    }
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

    private boolean isPaused=true;
    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onPause");
        // stopNotify takes its service and characteristic UUIDs from KzlApp.DuCharacter, which
        // connect assigns when it finds the notify characteristic.
        if(KzlApp.shifoulianjie){
            //停止notify
            BleManager.getInstance().stopNotify(KzlApp.TbleDevice, KzlApp.DuCharacter.getService().getUuid().toString(),
                    KzlApp.DuCharacter.getUuid().toString());

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE (17) marks the image selector's result. A null data intent, as on cancel,
        // is ignored, and only the first selected path is used.
        if(requestCode==REQUEST_CODE){
            if(data!=null){
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            boolean isCameraImage = data.getBooleanExtra("is_camera_image", false);
            if (images.size() > 0) {
                System.out.println("图片地址:"+images.get(0));
                //先把图片的角度转换为正确的
                try {
                    ExifInterface exif = new ExifInterface(images.get(0));
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    System.out.println("方向是:"+orientation);
                    // The image is decoded twice. The first pass, with inJustDecodeBounds set,
                    // fills only outWidth and outHeight without allocating pixels; the second
                    // pass, after the flag is reset, loads the full bitmap.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(images.get(0), options);
                    //先获取宽高
                    int  width = options.outWidth;
                    int height = options.outHeight;
                    //得到bitmap => "转换后的"正确的bitmap
                    Matrix matrix = new Matrix();

                    // Only the three rotation tags change the matrix. Mirrored and other EXIF
                    // orientations fall through with an identity matrix, and the image is shown as
                    // stored.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_NORMAL:
                            //正常,无需操作
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            //旋转90度
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            //旋转180度
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            //旋转270度
                            matrix.postRotate(270);
                            break;



                    }
                    options.inJustDecodeBounds = false;
                    Bitmap newbm = BitmapFactory.decodeFile(images.get(0), options);
                    // The rotation is applied while copying the full width and height, so a
                    // 4000x3000 photo tagged ROTATE_90 comes out 3000x4000, with filtering turned
                    // on.
                    Bitmap OkImage = Bitmap.createBitmap(newbm, 0, 0, width, height, matrix, true);
                    wenbeiimage.setImageBitmap(OkImage);
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("错误");
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(images.get(0));
            }
            }
        }


    }

    /**
     * Uses the same two-pass decode and rotation as onActivityResult, but returns the result and
     * leaves any IOException from ExifInterface to the caller. A 3000x4000 photo tagged ROTATE_270
     * returns 4000x3000; any other tag, including the mirrored ones, returns the bitmap unrotated.
     */
    public Bitmap getOrientedBitmap(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //先获取宽高
        int  width = options.outWidth;
        int height = options.outHeight;
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }
        options.inJustDecodeBounds = false;
        Bitmap newbm = BitmapFactory.decodeFile(path, options);
        return Bitmap.createBitmap(newbm, 0, 0, width, height, matrix, true);
    }

    /**
     * Routes permission answers by request code. Code 18 preloads the image selector or warns that
     * access was refused. REQUEST_LOCATION_PERMISSION continues the scan through
     * onPermissionGranted, but only when the first result is granted. A denied location answer
     * does nothing more, leaving the search label on the retry text set by checkPermissions. Codes
     * 5 and 6 from the Android 12 requests fall through without action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("有反应吗");
        if(requestCode==PERMISSION_WRITE_EXTERNAL_REQUEST_CODE){
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                ImageSelector.preload(myActivity);
            }else{
                Toasty.normal(myActivity,"您已拒绝读取权限").show();
            }
        }else if(requestCode==REQUEST_LOCATION_PERMISSION&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            // checkPermissions asks for one permission per request with this code, so
            // permissions[0] is the one that was just answered.
            onPermissionGranted(permissions[0]);
        }
    }

    /**
     * Unlike the two methods above, this reads pixels through the ContentResolver with
     * Uri.parse(path), so the path must work as a URI string, while ExifInterface opens the same
     * string as a file path. Each of the eight EXIF orientations maps to a rotation, a mirror or
     * both; TRANSPOSE turns the image 90 degrees and then mirrors it left to right. Returns null
     * when a read throws IOException.
     */
    public Bitmap adjustImageOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(myActivity.getContentResolver(), Uri.parse(path));
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(90);
                    matrix.postScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                // Normal or unknown tags return the decoded bitmap itself, without making a
                // transformed copy.
                default:
                    return bitmap;
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("错误");
            return null;
        }
    }

    /**
     * Fetches the user-centre record with no query parameters. Only a response with code 1 changes
     * state, storing its symbol in KzlApp.huobi. A response that parseJSONcode marks as -1,
     * malformed JSON, or a network failure leaves KzlApp.huobi unchanged.
     */
    private void setrquestgeren() {
        HashMap<String,String> map=new HashMap<>();
        RetrofitUtils.get("/api/user/center", map, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("个人中心:"+response);
                int isjson=CommonUtil.parseJSONcode(response);
                if(isjson==-1){
                    return;
                }
                try {
                    Gson gson = new Gson();
                    CtenterJson baseData = gson.fromJson(response, CtenterJson.class);
                    int code=baseData.getCode();
                    String msg=baseData.getMsg();
                    CtenterData data=baseData.getData();
                    if(code==1){
                        KzlApp.huobi=data.getSymbol();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:"+e);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });

    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private void checkPermissions() {
        // Gate before every scan. Bluetooth must be switched on, Android 12 and above also needs
        // both BLUETOOTH_SCAN and BLUETOOTH_CONNECT, and Android 6 and above also needs fine
        // location. Each early exit puts the retry text back on searctxt, the only label
        // buttonClicks accepts for another attempt, so the user can tap again once the answer
        // arrives.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Toast.makeText(myActivity, getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
            return;
        }

        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 适配 Android 12 权限
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // The two requests are made separately. Codes 5 and 6 are not acted on in
                // onRequestPermissionsResult, so granting them does not start a scan by itself.
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.BLUETOOTH_SCAN}, REQUEST_SCAN_PERMISSION);
            }
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_CONNECT_PERMISSION);
            }
            // the requests answer later: scan only on a tap once both are held
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
                return;
            }
        }

        // Below Android 6, location is granted at install time, so the scan starts at once without
        // the loop below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else {
            setScanRule();
            startScan();
            System.out.println("没有");
            return;
        }

        boolean isAllGranted = true;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
                // isquanxian stays false until the first refusal. The first attempt with a missing
                // permission only asks for it; every later attempt also shows the dialog that
                // leads to the location settings screen. The loop breaks after the first missing
                // permission, so at most one request is made per call.
                if (isquanxian) {
                    new android.app.AlertDialog.Builder(myActivity)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .setPositiveButton(R.string.setting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })

                            .setCancelable(false)
                            .show();
                }
                // Set before the request, so the dialog appears from the next failed attempt
                // onward, whatever the user answers now.
                isquanxian = true;
                // the fragment's own request, so that its answer comes to onRequestPermissionsResult
                requestPermissions(new String[]{permission}, REQUEST_LOCATION_PERMISSION);
                break;
            }
        }

        // Reached only with every permission held. setScanRule must come before startScan, because
        // it creates Myanimator and installs the name filter that startScan relies on.
        if (isAllGranted) {
            setScanRule();
            startScan();
            System.out.println("没有");
        }
    }
    /**
     * Only ACCESS_FINE_LOCATION is handled, the single permission checkPermissions requests with
     * this code. With GPS off, a non-cancelable dialog offers the location settings, and
     * cancelling it closes the whole host activity. With GPS on, the scan starts directly.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new android.app.AlertDialog.Builder(myActivity)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            myActivity.finish();
                                        }
                                    })
                            .setPositiveButton(R.string.setting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })

                            .setCancelable(false)
                            .show();
                } else {
                    setScanRule();
                    startScan();
                }
                break;
        }
    }
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * Checks only the GPS provider, so network-based location being on still counts as off. A
     * missing location service returns false, which sends onPermissionGranted into the settings
     * dialog.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) myActivity.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null)
            return false;

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Request codes. REQUEST_LOCATION_PERMISSION and REQUEST_CODE_OPEN_GPS share the value 1, but
     * one returns through onRequestPermissionsResult and the other through onActivityResult.
     * onActivityResult handles only REQUEST_CODE, so coming back from the settings screen starts
     * nothing.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private static final int REQUEST_CODE = 17;
    private static int REQUEST_PERMISSION_CODE = 1;
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private static final int REQUEST_SCAN_PERMISSION = 5;
    private static final int REQUEST_CONNECT_PERMISSION = 6;
    private static final String Service_write = "0000FFE5-0000-1000-8000-00805F9B34FB";
    private static final String characteristic_write = "0000FFE9-0000-1000-8000-00805F9B34FB";
    private static final String Service_red = "0000FFE0-0000-1000-8000-00805F9B34FB";
    private static final String Characteristic_red = "0000FFE4-0000-1000-8000-00805F9B34FB";
    /**
     * connect compares each discovered service and characteristic with these UUIDs. TX_CHAR_UUID
     * or TX_CHAR_UUID_MAST becomes the notify characteristic, and RX_CHAR_UUID or
     * RX_CHAR_UUID_MAST the write characteristic.
     */
    public static final UUID RX_CHAR_UUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_CHAR_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID RX_CHAR_UUID_MAST = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_CHAR_UUID_MAST = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID RX_SERVICE_UUID = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * Wires the two adapters onto the shared KzlApp lists and sizes the grid. The list adapter
     * holds KzlApp.alldevice_list and the grid adapter holds KzlApp.device_list by reference,
     * which is why setrquest refills those lists in place instead of replacing them.
     */
    private void initview() {

        wodesheAdapter=new WodesheAdapter(KzlApp.alldevice_list);

        wodesheAdapter.setOnDeviceClickListener(new WodesheAdapter.OnDeviceClickListener() {
            @Override
            public void onxiangqing(final int postion) {
                // Routing for the full device list. Type 3 goes to PrintActivity when no Bluetooth
                // device is connected; other types start the scan flow when neither link is open.
                // KzlApp.isConnect and KzlApp.shifoulianjie are checked separately, and a switch
                // dialog appears only when the other link or another device blocks the choice.
                final Mydevice mydevice= KzlApp.alldevice_list.get(postion);
                int type=mydevice.getType();
                int star=mydevice.getStar();
            if(type==3){
                //打印机
                if(!KzlApp.shifoulianjie){
                    Intent intnet=new Intent(myActivity, PrintActivity.class);
                    startActivity(intnet);
                    // Assigning choosedevice after startActivity still comes before PrintActivity
                    // is created, because creation runs later on the main thread once this
                    // callback returns.
                    KzlApp.choosedevice=mydevice;
                    System.out.println("Kzlappmode"+KzlApp.choosedevice.getModel());

                }else{
                    //连接了其他设备 并且不是当前设备
                    if(!KzlApp.isConnect){
                        // A type 3 tap while a Bluetooth device is connected shows the disconnect
                        // dialog only when KzlApp.isConnect is false; with both flags true the tap
                        // does nothing.
                        showExistDialog();
                    }
                }

            }else{
                if(!KzlApp.shifoulianjie){
                    if(KzlApp.isConnect){
                        showExistdayiDialog();
                    }else{
                        // mychoostianjiadevice must be set before checkPermissions, because
                        // setScanRule reads its model for the name filter and startScan reads its
                        // id for the suffix check.
                        mychoostianjiadevice=mydevice;
                        showonelayout();
                        checkPermissions();
                    }

                }else{
                    // Tapping the device already connected (the same name as KzlApp.lastdevice)
                    // does nothing; only a different name offers to disconnect.
                    if(!mydevice.getName().equals(KzlApp.lastdevice.getName())){
                        showExistDialog();
                    }
                }
            }

            }
        });


        wdshelistview.setAdapter(wodesheAdapter);


        // Grid of the user's own devices. A tap records the device as KzlApp.lastdevice, gives it
        // chooseindex 1 by name and clears every other entry to 0, then opens PrintActivity for
        // type 3 or TattoActivity otherwise.
        sheAdapter=new ShebeiRecyclerAdapter(myActivity,KzlApp.device_list);
        sheAdapter.setOnItemClickListener(new OnShebeiClickListener() {
            @Override
            public void onClick(int position) {
                final Mydevice mydevice= KzlApp.device_list.get(position);
                int type=mydevice.getType();
                if(type==3){
                    //打印机
                    if(!KzlApp.shifoulianjie){
                        KzlApp.lastdevice=mydevice;
                        KzlApp.choosedevice=mydevice;
                        Intent intnet=new Intent(myActivity, PrintActivity.class);
                        startActivity(intnet);
                           // Matching is by name, so two devices that share a name are both marked
                           // as chosen.
                           for(int iz=0;iz< KzlApp.device_list.size();iz++){
                                Mydevice my=KzlApp.device_list.get(iz);
                                my.setChooseindex(0);
                                System.out.println("myname"+KzlApp.lastdevice.getName());
                                if(my.getName().equals(KzlApp.lastdevice.getName())){
                                    my.setChooseindex(1);
                                }
                            }
                            sheAdapter.notifyDataSetChanged();
                    }else{
                        //连接了其他设备
                        showExistDialog();
                    }

                }else{
                    // A non-printer tap with no Bluetooth link opens TattoActivity directly,
                    // without scanning. With a printer link open, the printer dialog appears
                    // instead.
                    if(!KzlApp.shifoulianjie){
                        if(KzlApp.isConnect){
                            showExistdayiDialog();
                        }else{
                            KzlApp.lastdevice=mydevice;
                            for(int i=0;i< KzlApp.device_list.size();i++){
                                Mydevice my=KzlApp.device_list.get(i);
                                my.setChooseindex(0);
                                System.out.println("myname"+KzlApp.lastdevice.getName());
                                if(my.getName().equals(KzlApp.lastdevice.getName())){
                                    my.setChooseindex(1);
                                }
                            }
                            sheAdapter.notifyDataSetChanged();
                            Intent intnet=new Intent(myActivity, TattoActivity.class);
                            startActivity(intnet);

                        }

                    }else{
                        // While connected, only the tile whose name matches KzlApp.lastdevice
                        // reopens TattoActivity; any other tile offers to disconnect.
                        if(mydevice.getName().equals(KzlApp.lastdevice.getName())){
                            Intent intnet=new Intent(myActivity, TattoActivity.class);
                            startActivity(intnet);
                        }else{
                            showExistDialog();
                        }
                }
            }
        }
        });

        // Phone columns are based on a 185 dp item width. Large screens use a fixed 3 columns
        // until setScreenOrientationListener recomputes them after the first load.
        int hengcout= maxhengcout(185);
       int hengjinju= dpToPx(10);

        if(isPad(myActivity)){
            int cont=3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity,cont, RecyclerView.VERTICAL,false);
            GridSpaceItemDecorationipad decoration = new GridSpaceItemDecorationipad(cont ,hengjinju,hengjinju);
            rv_shebei.setLayoutManager(gridLayoutManager);
            // Exactly one decoration is added here. setScreenOrientationListener later removes
            // index 0 before adding its own, so the count stays at one as long as this runs first.
            rv_shebei.addItemDecoration(decoration);
            rv_shebei.setAdapter(sheAdapter);

        }else{
            GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity,hengcout, RecyclerView.VERTICAL,false);
            GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(hengcout ,hengjinju,hengjinju);
            rv_shebei.setLayoutManager(gridLayoutManager);
            rv_shebei.addItemDecoration(decoration);
            rv_shebei.setAdapter(sheAdapter);

        }

    }
    /**
     * Set in connect when the advertising record carries a type-ff segment reading "5f50" for a
     * device whose id is not 5. It selects the longer startup sequence and is cleared by that
     * sequence's first step and by disworkview.
     */
    private Boolean shifoudagou=false;
    private  MainHandler mHandler;
    /**
     * Main-thread handler for the delayed writes and the timer ticks. Messages 1 and 2 do nothing;
     * message 3 arrives from startTimer once a second.
     */
    private class MainHandler extends Handler {
        private MainHandler() {
        }

        public MainHandler(Looper looper) {
            super(looper);

        }

        /**
         * 接收并处理消息
         * @param msg
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    break;
                case 2:

                    break;
                case 3:
                    //设置时间
                    int alltimecont=wodeshijiancont;
                    // Splits the seconds counter into hours, minutes and seconds, and pads a
                    // minute or second below 10 with a leading zero. For 3725 s: hour 1, minute
                    // (3725-3600)/60 = 2, second 125 % 60 = 5, giving "02" and "05".
                    int hour = alltimecont / 3600;
                    int minute = (alltimecont - hour * 3600) / 60;
                    int second = (alltimecont - hour * 3600) %60;
                    String minuteString;
                    String secondString ;
                    if (second >=0 && second <=9){
                        if (minute>=0 && minute<=9){
                            minuteString = "0" + minute;
                            secondString = "0" + second;
                        }else{
                            minuteString = minute + "";
                            secondString = "0" + second;
                        }
                    }else{
                        if (minute>=0 && minute<=9){
                            minuteString = "0" + minute;
                            secondString = second + "";
                        }else{
                            minuteString = minute + "";
                            secondString = second + "";
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Starts the spinner and installs the scan filter. It must run before startScan because it
     * creates Myanimator, which the scan callbacks start and cancel. It also needs
     * mychoostianjiadevice to be set.
     */
    private  void setScanRule( ) {
        Matrix mImgMat = new Matrix();
        float[] mImgValues = new float[9];
        searcimage.getImageMatrix().getValues(mImgValues);
        mImgMat.setTranslate(searcimage.getWidth() / 2, searcimage.getHeight() / 2);
        searcimage.setImageMatrix(mImgMat);
        // Rotates from 360 to 0 degrees, so the icon turns counter-clockwise, once per 1000 ms
        // with no pause, until cancelled.
        Myanimator= ObjectAnimator.ofFloat(searcimage, "rotation", 360f, 0f);
        Myanimator.setDuration(1000);// 控制动画结束时间
        Myanimator.setInterpolator(new LinearInterpolator());// 为了匀速效果

        Myanimator.setRepeatCount(ObjectAnimator.INFINITE);// 动画无限次数
        Myanimator.setRepeatMode(ObjectAnimator.RESTART);// 匀速无间隔
        Myanimator.start();
        // setDeviceName(true, names) asks FastBle for a fuzzy name match on the model string. The
        // scan stops after 10000 ms whatever it has found.
        String[] names={mychoostianjiadevice.getModel()};
        System.out.println("连接的蓝牙=="+mychoostianjiadevice.getModel());
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true,names)
   .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

    }

    /**
     * Runs the scan configured by setScanRule. Each reported device must pass a model-name check
     * and a per-model suffix check; a match becomes KzlApp.TbleDevice and is handed to connect,
     * and the scan itself is not cancelled here. When the scan ends with no link, the label and
     * spinner go back to the retry state.
     */
    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // Started again here because an earlier failed attempt may have cancelled it.
                Myanimator.start();
                searcimage.setImageResource(R.drawable.jiazai);
                searctxt.setText(CommonUtil.getString(R.string.shebei_lianjiezhong));
                issearch=true;
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                System.out.println("搜索到:"+bleDevice.getName());
                //按型号核对设备名后缀，其他型号不核对
                Boolean xiaoyuna=true;
                // Suffix rule by model id. Ids 1, 2, 4, 6 and 9 each accept one suffix, and ids 7
                // and 8 accept either of two. Any other id keeps xiaoyuna true, so only the
                // name-contains check applies. For id 7, a name that contains the model and ends
                // in "SEA" passes.
                int modelid=mychoostianjiadevice.getId();
                if(modelid==1){
                    xiaoyuna=bleDevice.getName().endsWith("052");
                }else if(modelid==2){
                    xiaoyuna=bleDevice.getName().endsWith("055");
                }else if(modelid==4){
                    xiaoyuna=bleDevice.getName().endsWith("050");
                }else if(modelid==6){
                    xiaoyuna=bleDevice.getName().endsWith("054");
                }else  if(modelid==7){
                    xiaoyuna=bleDevice.getName().endsWith("066")||bleDevice.getName().endsWith("SEA");
                }else  if(modelid==8){
                    xiaoyuna=bleDevice.getName().endsWith("132")||bleDevice.getName().endsWith("128");
                }else if(modelid==9){
                    xiaoyuna=bleDevice.getName().endsWith("130");
                }
                if(bleDevice.getName().contains(mychoostianjiadevice.getModel())&&xiaoyuna)
                {
                    // Stored before connecting, because writeCode and onPause reach the device
                    // only through KzlApp.TbleDevice.
                    KzlApp.TbleDevice=bleDevice;
                    connect(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // islianjie is set by onConnectSuccess, so a scan that ends after a successful
                // connection leaves the connected label and image alone.
                issearch=false;
             if(!islianjie){
                 searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
                 Myanimator.cancel();
                 searcimage.setImageResource(R.drawable.shuaxin);
             }
            }
        });
    }

    /**
     * Length-prefixed pieces of the advertising record, filled by setjiexi from
     * linsgstringguangbo. The list is cleared before each parse so segments from an earlier device
     * do not mix in.
     */
    List<String> segments = new ArrayList<>();
    String linsgstringguangbo;
    /**
     * Connects to the matched device and, on success, walks every service and characteristic. The
     * notify characteristic is subscribed, and its data goes to the parser for the device's id.
     * The write characteristic triggers advertising-record parsing and a timed burst of writes. A
     * disconnect resets the screen through disworkview and informs the observers.
     */
    private void connect(BleDevice tbleDevice) {
        BleManager.getInstance().connect(tbleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                System.out.println("开始连接");
            }

            // A failed attempt only restores the retry label and image; KzlApp state is untouched.
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
                Myanimator.cancel();
                searcimage.setImageResource(R.drawable.shuaxin);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                islianjie=true;
                // The service references are stored on this fragment, but later reads and writes
                // go through KzlApp.DuCharacter and KzlApp.XieCharacter instead.
                for (BluetoothGattService service : gatt.getServices()) {
                    UUID uuid_service = service.getUuid();
                    System.out.println("uuid=="+uuid_service);
                    if (TX_SERVICE_UUID.equals(uuid_service)) {
                        DuService = service;

                    } else if (RX_SERVICE_UUID.equals(uuid_service)) {
                        XieService = service;
                    }
                    for (BluetoothGattCharacteristic chara : service.getCharacteristics()) {
                        UUID uuid = chara.getUuid();
                        if (TX_CHAR_UUID.equals(uuid) || TX_CHAR_UUID_MAST.equals(uuid)) {
                            KzlApp.DuCharacter = chara;

                            // Pauses the calling thread for 100 ms before subscribing. A notify is
                            // issued for each matching characteristic the loop finds.
                            SystemClock.sleep(100);
                            BleManager.getInstance().notify(
                                    bleDevice,
                                    KzlApp.DuCharacter.getService().getUuid().toString(),
                                    KzlApp.DuCharacter.getUuid().toString(),
                                    new BleNotifyCallback() {
                                        @Override
                                        public void onNotifySuccess() {
                                            // Connection state is declared only after
                                            // notifications work. For device id 5, the device is
                                            // also registered with the server using Macdizhi,
                                            // which is filled from the advertising record in the
                                            // write-characteristic branch. A successful answer
                                            // refreshes the lists and adds a usage record.
                                            KzlApp.lastdevice=mychoostianjiadevice;
                                            KzlApp.shifoulianjie=true;
                                            System.out.println("打开通知");
                                            if(KzlApp.lastdevice.getId()==5){
                                                HashMap<String,String> map=new HashMap<>();
                                                map.put("device_id", KzlApp.lastdevice.getId()+"");
                                                System.out.println("传的device_id:"+KzlApp.lastdevice.getId());
                                                map.put("mac",Macdizhi);
                                                RetrofitUtils.post("api/user_device/add", map, new StringCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        System.out.println("设备添加:"+response);
                                                        //刷新列表
                                                        setrquest();
                                                        setjilurequest();
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable t) {
                                                        System.out.println("onFailure:"+t);

                                                    }
                                                });
                                            }

                                        }

                                        @Override
                                        public void onNotifyFailure(BleException exception) {

                                        }

                                        @Override
                                        public void onCharacteristicChanged(byte[] data) {
                                            // Bytes become lowercase hex with no separators, so a
                                            // 3-byte packet 0x78 0x00 0x04 reads "780004". The
                                            // parsers' comparisons against "ff", "f1", "5f50" and
                                            // "000068" rely on this form.
                                            String yuanshi=HexUtil.formatHexString(data,false);
                                            System.out.println("收到原始数据:"+yuanshi);

                                            // Id 5 sends fixed-layout status packets, which
                                            // jiexiwaimian reads directly. Every other id uses
                                            // framed replies that may be split across
                                            // notifications, so they go through the buffering
                                            // parser.
                                            if(KzlApp.lastdevice.getId()==5){
                                                jiexiwaimian(yuanshi);
                                            }else{
                                                //解析回复的数据
                                                chekyuanshi(yuanshi);
                                            }

                                        }
                                    });

                        } else if (RX_CHAR_UUID.equals(uuid) || RX_CHAR_UUID_MAST.equals(uuid)) {
                            // The write characteristic receives the startup writes. The
                            // advertising record captured during the scan is parsed here, so
                            // Macdizhi and shifoudagou are ready before the delayed writes run.
                            KzlApp.XieCharacter = chara;
                            segments.clear();
                            System.out.println("连接成功广播包:"+HexUtil.formatHexString(bleDevice.getScanRecord()));
                            linsgstringguangbo=HexUtil.formatHexString(bleDevice.getScanRecord());
                            setjiexi(linsgstringguangbo);
                            int sheid=mychoostianjiadevice.getId();
                            System.out.println("连接成功的deviceid=="+sheid);
                            // Looks for a segment whose type byte (chars 2–4) is "ff" and whose
                            // next two bytes are "5f50". For id 5, the six bytes that follow
                            // become Macdizhi in the order they appear; for other ids, the match
                            // only sets shifoudagou.
                            for (String value : segments) {
                                System.out.println(value);
                                if(value.length()>6){
                                    String youfactory=value.substring(2,4);
                                    if(youfactory.equals("ff")){
                                        System.out.println("有ff的数据");
                                        if(value.length()>8){
                                            String mosi=value.substring(4,8);
                                            System.out.println("moshi"+mosi);
                                            if(mosi.equals("5f50")){
                                            if(sheid==5){
                                                if(value.length()>=20){
                                                    String mac5= value.substring(8,10);
                                                    String mac4= value.substring(10,12);
                                                    String mac3= value.substring(12,14);
                                                    String mac2= value.substring(14,16);
                                                    String mac1= value.substring(16,18);
                                                    String mac0= value.substring(18,20);
                                                    // For the segment "09ff5f50a1b2c3d4e5f6" the result
                                                    // is "a1:b2:c3:d4:e5:f6". A segment shorter than 20
                                                    // chars leaves Macdizhi unchanged.
                                                    Macdizhi=mac5+":"+mac4+":"+mac3+":"+mac2+":"+mac1+":"+mac0;
                                                    System.out.println("mac地址:"+Macdizhi);
                                                   KzlApp.mymac=Macdizhi;
                                                }
                                            }else{
                                                //打钩
                                                shifoudagou=true;
                                            }
                                            }


                                        }
                                    }
                                }
                            }
                            // Both branches post their writes on mHandler with fixed delays
                            // counted from now, so they run in delay order rather than in the
                            // order written: here 300, 1300, 1500, 1800, 2100 and then 2300 ms.
                            // The 300 ms step cancels any running scan and hides the overlay, the
                            // 1300 ms step marks the device connected, and the 2100 ms step
                            // restores the main view.
                            if(shifoudagou){
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each payload has the frame shape the parser checks:
                                        // "7800" at the start, a length byte n at chars 6–8,
                                        // "000068" at the end, and 14 + 2n chars in all.
                                        // "780031020101000068" carries length 02 and is 18 chars
                                        // long.
                                        writeCode("780031020101000068");
                                        //退出正在搜索界面 显示其他界面
                                        if(issearch){
                                            BleManager.getInstance().cancelScan();
                                        }
                                        hideonelout();
                                        shifoudagou=false;
                                    }
                                }, 300);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800130101000068");
                                    }
                                }, 1500);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800150101000068");

                                    }
                                }, 1800);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideonelout();
                                        writeCode("7800130102000068");
                                        //返回到主界面 不要断开
                                        if(Myanimator!=null){
                                            searctxt.setText(CommonUtil.getString(R.string.shebei_yilianjie));
                                            Myanimator.cancel();
                                        }
                                        //关闭我的设备
                                        iszhangkai=false;
                                        qiehuantap.setImageDrawable(CommonUtil.getDrawable(R.drawable.tianjia));
                                        wodeshelayout.setVisibility(View.GONE);
                                        if(issearch){
                                            BleManager.getInstance().cancelScan();
                                        }
                                        sheAdapter.notifyDataSetChanged();
                                        wodesheAdapter.notifyDataSetChanged();
                                        hasclearInteracted=true;
                                    }
                                }, 2100);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KzlApp.lastdevice=mychoostianjiadevice;
                                        KzlApp.shifoulianjie=true;
                                        writeCode("7800010102000068");
                                    }
                                }, 1300);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800160101000068");

                                    }
                                }, 2300);

                            }else{
                                // Without shifoudagou, the steps run by delay at 300 ms (mark
                                // connected), 500, 800, 1100 (hide the overlay and restore the
                                // main view), 1300 and 1500 ms (mark connected again).
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800130101000068");
                                    }
                                }, 500);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800150101000068");

                                    }
                                }, 800);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideonelout();
                                        writeCode("7800130102000068");
                                        //返回到主界面 不要断开
                                        if(Myanimator!=null){
                                            searctxt.setText(CommonUtil.getString(R.string.shebei_yilianjie));
                                            Myanimator.cancel();
                                        }
                                        //关闭我的设备
                                        iszhangkai=false;
                                        qiehuantap.setImageDrawable(CommonUtil.getDrawable(R.drawable.tianjia));
                                        wodeshelayout.setVisibility(View.GONE);
                                        if(issearch){
                                            BleManager.getInstance().cancelScan();
                                        }
                                        sheAdapter.notifyDataSetChanged();
                                        wodesheAdapter.notifyDataSetChanged();
                                        hasclearInteracted=true;
                                    }
                                }, 1100);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KzlApp.lastdevice=mychoostianjiadevice;
                                        KzlApp.shifoulianjie=true;
                                        writeCode("7800010102000068");
                                    }
                                }, 300);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800160101000068");

                                    }
                                }, 1300);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KzlApp.lastdevice=mychoostianjiadevice;
                                        KzlApp.shifoulianjie=true;
                                        writeCode("7800010103000068");
                                    }
                                }, 1500);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, final BleDevice device, BluetoothGatt gatt, int status) {
            // Reached both when the link is lost and after disconnectAllDevice from
            // showExistDialog. Clearing islianjie lets a later scan that finds nothing restore the
            // retry label.
            Toasty.normal(myActivity,CommonUtil.getString(R.string.shebei_duankai)).show();
                islianjie=false;
                ObserverManager.getInstance().notifyObserver(device);
                disworkview();
            }
        });

    }

    /**
     * Reads a fixed-layout packet from device id 5: chars 4–6 hold the running state, 6–8
     * dianyaindex, 8–16 a 4-byte time, and 20–22 the mode. Packets under 22 chars are ignored. For
     * chars 4–22 reading "01" "28" "0000003c" "0000" "01", KzlApp.isqidong becomes true,
     * dianyaindex 40, totalTime 60, moshiindex 2 and dianyaindex_l 40. A time above 7fffffff makes
     * parseInt throw NumberFormatException; unknown state or mode codes leave those fields
     * unchanged.
     */
    private void jiexiwaimian(String yuanshi) {
        if(yuanshi.length()<12||yuanshi.length()<22){
            return;
        }else{
            String zhuangtai = yuanshi.substring(4, 6);
            String dianyaindexstr = yuanshi.substring(6, 8);
            KzlApp.dianyaindex= Integer.parseInt(dianyaindexstr,16);
            String moshistr = yuanshi.substring(20, 22);
            String shijian = yuanshi.substring(8, 16);
            int shijianindex = Integer.parseInt(shijian, 16);
            KzlApp.totalTime=totaltime=shijianindex;
            if(zhuangtai.equals("00")){
                KzlApp.isqidong=false;
            }else if(zhuangtai.equals("01")){
                KzlApp.isqidong=true;
            }
            if(moshistr.equals("00")){
                KzlApp.moshiindex=1;
                KzlApp.dianyaindex_s=KzlApp.dianyaindex;
            }else if(moshistr.equals("01")){
                KzlApp.dianyaindex_l=KzlApp.dianyaindex;
                KzlApp.moshiindex=2;
            }


        }
    }

    /**
     * Receive buffer shared by chekyuanshi and setLoudiao. It holds hex not yet consumed, so a
     * frame split over two notifications is completed by the next one.
     */
    private String lingshizhiling="";
    private String Macdizhi="";
    /**
     * Reassembles framed replies. A frame is "7800", two chars, a length byte n at chars 6–8, and
     * a "000068" ending, 14 + 2n chars in all. A complete frame with the right tail goes to
     * updateView. The remainder is kept, and when it is itself a whole frame ending the buffer, it
     * is handed to setLoudiao.
     */
    private void chekyuanshi(String yuanshi) {
        String pipeizhiling="";
        lingshizhiling=lingshizhiling+yuanshi;
        // A buffer under 4 chars, or one starting with "7800" but under 8 chars, is discarded
        // rather than kept for the next notification.
        if(lingshizhiling.length()<4){
            lingshizhiling="";
            return;
        }
        String biaoshi=lingshizhiling.substring(0,4);
        if(biaoshi.equals("7800")){
            if(lingshizhiling.length()<8){
                lingshizhiling="";
                return;
            }
            String changdutxt=lingshizhiling.substring(6,8);
            int changdint= Integer.parseInt(changdutxt, 16);
            // There are not yet enough chars for the declared length, so the buffer is kept as it
            // is and the next notification is appended. With n = 1 a frame needs 16 chars, so a
            // 12-char buffer waits.
            if(lingshizhiling.length()<(14+changdint*2)){
                return;
            }
            pipeizhiling=lingshizhiling.substring(0,(14+changdint*2));
            // A frame of the right length with a wrong tail is dropped but still consumed, so
            // parsing continues after it.
            String ishuijuanwei=pipeizhiling.substring((pipeizhiling.length()-6),pipeizhiling.length());
            if(ishuijuanwei.equals("000068")){
                //有了就判断解析
                updateView(pipeizhiling);
            }
            // Example: the buffer "7800040155000068" followed by "7800" sends the first 16 chars
            // to updateView and keeps "7800", which is under 8 chars and waits for more.
            lingshizhiling=lingshizhiling.substring(pipeizhiling.length(),lingshizhiling.length());
            if(lingshizhiling.length()<8){
                return;
            }
            String biao=lingshizhiling.substring(0,4);
            String wei=lingshizhiling.substring((lingshizhiling.length()-6),lingshizhiling.length());
            //判断指令头部
            String changdutxts=lingshizhiling.substring(6,8);
            int changdints= Integer.parseInt(changdutxts, 16);
            // The remainder is passed on only when it starts with "7800", is long enough for its
            // own length byte, and ends the buffer with "000068"; otherwise it stays buffered for
            // the next notification.
            if(biao.equals("7800")&&lingshizhiling.length()>=(14+changdints*2)){
                if(wei.equals("000068")){
                    //有了再调用
                    setLoudiao(lingshizhiling);
                }else{
                    return;
                }
            }else{
                return;
            }
        }else{
            lingshizhiling="";
            return;
        }
    }

    /**
     * Applies the same framing rules as chekyuanshi to a string that starts with a frame. It
     * consumes one frame, stores the rest in lingshizhiling, and calls itself while the rest still
     * holds a complete frame ending in "000068". An incomplete input is stored whole for the next
     * notification.
     */
    private void setLoudiao(String shouciguitou) {
        String pipeizhiling="";
        if(shouciguitou.length()<4){
            lingshizhiling="";
            return;
        }
        String biaoshi=shouciguitou.substring(0,4);
        if(biaoshi.equals("7800")){
            if(shouciguitou.length()<8){
                lingshizhiling="";
                return;
            }
            String changdutxt=shouciguitou.substring(6,8);
            int changdint= Integer.parseInt(changdutxt, 16);
            if(shouciguitou.length()<(14+changdint*2)){
                lingshizhiling=shouciguitou;
                return;
            }
            pipeizhiling=shouciguitou.substring(0,(14+changdint*2));
            String ishuijuanwei=pipeizhiling.substring((pipeizhiling.length()-6),pipeizhiling.length());
            if(ishuijuanwei.equals("000068")){
                //有了就判断解析
                updateView(pipeizhiling);
            }
            lingshizhiling=shouciguitou.substring(pipeizhiling.length(),shouciguitou.length());
            System.out.println("漏掉的剩余字符=="+lingshizhiling);

            if(lingshizhiling.length()<8){
                return;
            }
            String biao=lingshizhiling.substring(0,4);
            String wei=lingshizhiling.substring((lingshizhiling.length()-6),lingshizhiling.length());
            //判断指令头部
            String changdutxts=lingshizhiling.substring(6,8);
            int changdints= Integer.parseInt(changdutxts, 16);
            if(biao.equals("7800")&&lingshizhiling.length()>=(14+changdints*2)){
                if(wei.equals("000068")){
                    //有了再调用
                    setLoudiao(lingshizhiling);
                }else{
                    return;
                }
            }else{
                return;
            }

        }else{
            lingshizhiling="";
            return;
        }
    }

    /**
     * Posts a usage record with the id of KzlApp.lastdevice and the current Macdizhi; the answer
     * is only logged.
     */
    void setjilurequest(){
        HashMap<String,String> map=new HashMap<>();
        System.out.println("deviece_id"+KzlApp.lastdevice.getDevice_id());
        map.put("device_id",KzlApp.lastdevice.getId()+"");
        map.put("mac",Macdizhi);
        RetrofitUtils.post("api/use_device_record/add",map, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("使用记录添加:"+response);
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println("onFailure:"+t);

            }
        });
    }
    private Boolean isquanxian=false;
    /**
     * Loads the home data and rebuilds both device lists. If parseJSONcode returns -1 or the
     * response code is -1, the user is logged out: the login flag is cleared, LoginActivity opens,
     * the token is removed and the host activity finishes. Code 1 refills the lists and
     * highlights, any other code shows the server message, and unparsable JSON or a network
     * failure shows the retry layout.
     */
    private void setrquest() {
        System.out.println("发起请求刷新");
        RetrofitUtils.get("/api/index/index", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("onsucc:"+response);
                int isjson=CommonUtil.parseJSONcode(response);
                if(isjson==-1){
                    SpUtil.setBoolean("userinfo","islogin",false);
                    startActivity(new Intent(myActivity, LoginActivity.class));
                    RetrofitUtils.removeToken();
                    myActivity.finish();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    HomejsonData baseData = gson.fromJson(response, HomejsonData.class);
                    int code=baseData.getCode();
                    String msg=baseData.getMsg();
                    if(code==1){
                        againlayout.setVisibility(View.GONE);
                        myscroollview.setVisibility(View.VISIBLE);
                        //请求数据
                        HomeData data=baseData.getData();
                        //先清除所有 再加载
                        KzlApp.alldevice_list.clear();
                        // Cleared and refilled in place, because both adapters hold these same
                        // list objects.
                        KzlApp.device_list.clear();
                        // The server's last device replaces KzlApp.lastdevice only when no link is
                        // open, so an active connection keeps pointing at the device actually in
                        // use.
                        if(!KzlApp.shifoulianjie&&!KzlApp.isConnect){
                            //没有连接蓝牙 获取最后一次
                            KzlApp.lastdevice=data.getLastdevice();
                        }
                        List<Mydevice> alllist=data.getAlldevices();
                        if(alllist!=null){
                            KzlApp.alldevice_list.addAll(alllist);
                        }

                        List<Mydevice> mylist=data.getMydevice();
                        if(mylist!=null){
                            KzlApp.device_list.addAll(mylist);
                        }
                        System.out.println("搞嘛对对对");
                            // Both lists are matched to KzlApp.lastdevice by name. In device_list
                            // the match gets chooseindex 1, and in either list it gets the
                            // connected flag only while KzlApp.isConnect or KzlApp.shifoulianjie
                            // is true.
                            for(int iz=0;iz< KzlApp.device_list.size();iz++){
                                Mydevice my=KzlApp.device_list.get(iz);
                                my.setChooseindex(0);
                                my.setShifouconnect(0);
                                System.out.println("myname"+my.getName());
                                if(my.getName().equals(KzlApp.lastdevice.getName())){
                                    my.setChooseindex(1);
                                    if(KzlApp.isConnect||KzlApp.shifoulianjie){
                                        my.setShifouconnect(1);
                                    }
                                }
                            }
                        for(int iy=0;iy< KzlApp.alldevice_list.size();iy++){
                            Mydevice my=KzlApp.alldevice_list.get(iy);
                            my.setShifouconnect(0);
                            System.out.println("myname"+my.getName());
                            if(my.getName().equals(KzlApp.lastdevice.getName())){
                                if(KzlApp.isConnect||KzlApp.shifoulianjie){
                                    my.setShifouconnect(1);
                                }
                            }

                        }
                        // This count sets the grid height in setScreenOrientationListener and also
                        // enables the re-measure on rotation.
                        sheibeicout=KzlApp.alldevice_list.size();
                        setScreenOrientationListener();
                            sheAdapter.notifyDataSetChanged();
                            wodesheAdapter.notifyDataSetChanged();

                    }else if(code==-1){
                        //退出登录
                        SpUtil.setBoolean("userinfo","islogin",false);
                        startActivity(new Intent(myActivity, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        myActivity.finish();
                    }else{
                        Toasty.normal(myActivity,msg).show();
                    }
                } catch (JsonSyntaxException e) {
                    // A body that fails to parse shows the retry layout, and tapping it calls
                    // setrquest again.
                    againlayout.setVisibility(View.VISIBLE);
                    System.out.println("异常:"+e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                againlayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * True for large and xlarge screen layouts; normal and small screens count as phones.
     */
    public static boolean isPad(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * Sizes rv_shebei for sheibeicout items. Large screens use 220 dp items and 250 dp rows;
     * phones use 185 dp items and 210 dp rows. The row count is the ceiling of items over columns,
     * clamped to between 1 and 4. Example on a phone with 2 columns and 5 devices: 3 rows, width
     * (185+10)×2−10 = 380 dp, height 3×210+10 = 640 dp.
     */
    void setScreenOrientationListener(){
        Display defaultDisplay = myActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        //横向
        int hengcout;
        int itemdp;
        int chanigdiao;
        if(isPad(myActivity)){
            itemdp=220;
            hengcout= maxhengcout(220);
            chanigdiao=250;
        }else{
            hengcout= maxhengcout(185);
            itemdp=185;
            chanigdiao=210;
        }
        int shuqpu= calculateNumberOfFetches(sheibeicout,hengcout);
        System.out.println("sheibeicout"+sheibeicout);
        System.out.println("maxhengcout"+hengcout);
        System.out.println("mxheighout"+shuqpu);
        int mxheighout;
        if(shuqpu>4){
            mxheighout=4;
        }else{
            if(shuqpu<=0){
                mxheighout=1;
            }else{
                mxheighout=shuqpu;
            }
        }
        // Each column adds 10 dp of spacing; with exactly 2 columns, 10 dp is taken back off the
        // width.
        int dpwidth=(itemdp+10)*hengcout;
        int dpheight=mxheighout*chanigdiao+10;
        if(hengcout==2){
            dpwidth=dpwidth-10;
        }
            System.out.println(dpwidth+"dddddddd");
            System.out.println(dpheight+"ddddddddgggg");
            ViewGroup.LayoutParams layoutParams = rv_shebei.getLayoutParams();
            layoutParams.width=dpToPx(dpwidth);
            layoutParams.height=dpToPx(dpheight);
            rv_shebei.setLayoutParams(layoutParams);
            //横向
                int cont=hengcout;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity,cont, RecyclerView.VERTICAL,false);
                rv_shebei.setLayoutManager(gridLayoutManager);
                // Removes the single decoration installed by initview or by an earlier call before
                // adding the new one, so spacing is never applied twice.
                rv_shebei.removeItemDecorationAt(0);
                // More than two columns use the variant with no side offsets; two columns use the
                // variant that adds left spacing after the first column.
                if(hengcout>2){
                    GridSpaceItemDecorationipad decoration = new GridSpaceItemDecorationipad(cont ,dpToPx(10),dpToPx(10));
                    rv_shebei.addItemDecoration(decoration);

                }else{
                    GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(cont ,dpToPx(10),dpToPx(10));
                    rv_shebei.addItemDecoration(decoration);
                }

    }
    /**
     * Ceiling division: 5 items in rows of 2 give 3, 4 items give 2, and 0 items give 0, which
     * setScreenOrientationListener raises to one row.
     */
    public static int calculateNumberOfFetches(int totalItems, int fetchSize) {
        double numberOfFetches = (double) totalItems / fetchSize;
        return (int) Math.ceil(numberOfFetches);
    }

    //拆分广播包，每段以长度字节开头，直到某段以00结尾
    void setjiexi(String guangbo) {
        // Works on the field linsgstringguangbo rather than the argument, and consumes it one
        // segment from the front per call. A length byte n takes (n+1)×2 chars. For "0201060000",
        // "020106" is taken and ends in "06", so parsing continues; then "00" is taken and ends in
        // "00", which stops it. A segment longer than what remains stops parsing without being
        // added.
        if (linsgstringguangbo == null || linsgstringguangbo.length() < 2) {
            return;
        }
        int duanchang = Integer.parseInt(linsgstringguangbo.substring(0, 2), 16);
        int jiewei = (duanchang + 1) * 2;
        if (jiewei > linsgstringguangbo.length()) {
            return;
        }
        String yiduan = linsgstringguangbo.substring(0, jiewei);
        System.out.println("数据1:" + yiduan);
        segments.add(yiduan);
        linsgstringguangbo = linsgstringguangbo.substring(jiewei, linsgstringguangbo.length());
        // The stop test looks at the last byte of the segment, so a segment whose final data byte
        // is 00 also ends parsing.
        if (!yiduan.substring(yiduan.length() - 2, yiduan.length()).equals("00")) {
            setjiexi(linsgstringguangbo);
        }
    }

    /**
     * Fades the connecting overlay in over 300 ms. It is made visible first so the fade can be
     * seen.
     */
    private void showonelayout() {
        onelayout.setVisibility(View.VISIBLE);
        onelayout.animate()
                .alpha(1.0f)
                .setDuration(300)
                .start();
    }

    /**
     * The animation starts on its own without a call to start(). Visibility becomes GONE only at
     * the end, so the overlay stops taking touches after the fade.
     */
    private void hideonelout() {
        onelayout.animate()
                .alpha(0.0f)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onelayout.setVisibility(View.GONE);
                    }
                });
    }
    private void showworkview(){
    }
    /**
     * Returns this screen and the shared KzlApp state to the disconnected defaults. The connection
     * flag is turned off, values are zeroed, dianyaindex goes back to 40, every connected icon is
     * cleared, and the clear and schedule timers are cancelled. Called from the ObserverManager
     * callback and from connect's disconnect callback.
     */
    private void disworkview(){
        showworkview();
        KzlApp.shifoulianjie=false;
        KzlApp.dianyaindex_s=0;
        KzlApp.dianyaindex_l=0;

        KzlApp.hezhimoshi=1;
        KzlApp.totalTime=0;
        shifoudagou=false;
               for(int i=0;i<KzlApp.alldevice_list.size();i++){
                   KzlApp.alldevice_list.get(i).setShifouconnect(0);
               }
               for(int ik=0;ik< KzlApp.device_list.size();ik++){
                   KzlApp.device_list.get(ik).setShifouconnect(0);
               }
            sheAdapter.notifyDataSetChanged();
            wodesheAdapter.notifyDataSetChanged();
            totaltime=0;
            isones=false;
            islianjie=false;
            KzlApp.dengguang=0;
            KzlApp.dianyaindex=40;
            hasUserInteracted=false;
            hasclearInteracted=false;
        //恢复
        if (cleartimer != null) {
            cleartimer.cancel();
            cleartimer = null;
        }
        if (dingshitimer != null) {
            dingshitimer.cancel();
            dingshitimer = null;
        }

    }


    private void initdata() {
    }

    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> scheduledFuture;
    private int kuaicolor;


@BindView(R.id.home_shebei_recyclerview)
    RecyclerView rv_shebei;
    @BindView(R.id.myscroollview)
    ScrollView myscroollview;
    @BindView(R.id.againlayout)
    RelativeLayout againlayout;
    @BindView(R.id.qiehuantap)
    ImageView qiehuantap;
    @BindView(R.id.wdshelistview)
    ListView wdshelistview;
    @BindView(R.id.wodeshelayout)
    RelativeLayout wodeshelayout;
    @BindView(R.id.onelayout)
    RelativeLayout onelayout;
    @BindView(R.id.wenbeijinimage)
    ImageView wenbeiimage;
    @BindView(R.id.wenshen_searchimg)
    ImageView searcimage;
    @BindView(R.id.wenshen_searctxt)
    TextView searctxt;
    /**
     * The retry text. buttonClicks starts a new scan only while the search label shows exactly
     * this string.
     */
    @BindString(R.string.shebei_chongshi)
    String bandingchengong;


    /**
     * Seconds counter, increased on the Timer thread by startTimer and read on the main thread by
     * MainHandler message 3.
     */
    private int wodeshijiancont=0;
    private  Bitmap colorWheelBitmap;
    private Boolean isones=false;
    private int totaltime;
    private long startTimeMillis;
    private Timer jishitimer,dingshitimer,cleartimer;
    private ACProgressFlower dialog;
    private Boolean iszanting=false;
    private int sheibeicout=0;
    private String colorHexString="";
    private List<LanyaData>  bleDeviceList=new ArrayList<>();
    private List<ZongData>  zongsheList=new ArrayList<>();
    private String beijingurl;
    private WenRecyclerAdapter recycleAdapter;
    private WodesheAdapter wodesheAdapter;
    private ShebeiRecyclerAdapter sheAdapter;
    private ProgressDialog progressDialog;
    private AlertDialog searchDialog;
    @OnClick({R.id.againlayout,R.id.home_chacha,R.id.qiehuantap,R.id.wenshen_searchimg,R.id.wenshen_searctxt})
    public void buttonClicks(View v){
        switch (v.getId()){
            case R.id.wenshen_searchimg:
                // While a scan or connection is under way, the label shows other text, so repeated
                // taps cannot start a second scan.
                if(searctxt.getText().equals(bandingchengong)){
                    checkPermissions();
                }
                break;
            case R.id.wenshen_searctxt:
                if(searctxt.getText().equals(bandingchengong)){
                    checkPermissions();
                }
                break;
            // Closes the connecting overlay, first stopping the scan when one is running.
            case R.id.home_chacha:
                if(issearch){
                    BleManager.getInstance().cancelScan();
                }
                hideonelout();
                break;
            case R.id.againlayout:
                setrquest();
                break;
            // Toggles the "my devices" panel and swaps the arrow icon to match. The connect
            // sequence also closes the panel after a successful startup.
            case R.id.qiehuantap:
                if(iszhangkai){
                    iszhangkai=false;
                    qiehuantap.setImageDrawable(CommonUtil.getDrawable(R.drawable.tianjia));
                    wodeshelayout.setVisibility(View.GONE);
                }else{
                    iszhangkai=true;
                    qiehuantap.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_angle_up));
                    wodeshelayout.setVisibility(View.VISIBLE);
                }


                break;
        }

    }
    void getrequest() {
    }

    /**
     * Builds a non-cancelable white dialog, centred, with wrap-content size. The window calls
     * follow show(), where the dialog's content is replaced with the showsearch layout.
     */
    void showSearcDialog(){
        View view=LayoutInflater.from(myActivity).inflate(R.layout.showsearch,null);
        searchDialog=new AlertDialog.Builder(myActivity).create();
        searchDialog.setView(view);
        searchDialog.show();
        searchDialog.getWindow().setContentView(R.layout.showsearch);
        searchDialog.setCancelable(false);
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        Window window = searchDialog.getWindow();
        //设置window的layout
        window.setGravity(Gravity.CENTER);
        //设置default方式的宽度和高度
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = window.getAttributes();
        // 获取窗口的布局参数
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置窗口的宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置窗口的高度

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Asks whether to drop the current Bluetooth device. Confirming disconnects every FastBle
     * device, which reaches onDisConnected and resets the screen there. The dialog spans the full
     * screen width.
     */
    protected void showExistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        builder.setTitle(CommonUtil.getString(R.string.shebei_qiehuanshebeiduan));
        builder.setNegativeButton(CommonUtil.getString(R.string.shebei_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(CommonUtil.getString(R.string.shebei_duankaiba), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               BleManager.getInstance().disconnectAllDevice();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        AlertDialog exitDialog = builder.create();
        exitDialog.show();
        Window window = exitDialog.getWindow();
        WindowManager windowManager = (WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        System.out.println("屏幕宽=="+width);
        WindowManager.LayoutParams params = window.getAttributes();
        // 获取窗口的布局参数
        params.width = width;
        // 设置窗口的宽度

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
    /**
     * Same prompt for the printer link held in KzlApp.myOpertion. Confirming closes it and clears
     * KzlApp.myOpertion and KzlApp.mPrinter; KzlApp.isConnect itself is not changed here.
     */
    protected void showExistdayiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        builder.setTitle(CommonUtil.getString(R.string.shebei_qiehuanshebeiduan));
        builder.setNegativeButton(CommonUtil.getString(R.string.shebei_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(CommonUtil.getString(R.string.shebei_duankaiba), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(KzlApp.isConnect){
                    if(KzlApp.myOpertion!=null){
                        //退出按钮 断开蓝牙
                        KzlApp.myOpertion.close();
                        KzlApp.myOpertion=null;
                        KzlApp.mPrinter=null;
                    }
                }
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        AlertDialog exitDialog = builder.create();
        exitDialog.show();
        Window window = exitDialog.getWindow();
        WindowManager windowManager = (WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        System.out.println("屏幕宽=="+width);
        WindowManager.LayoutParams params = window.getAttributes();
        // 获取窗口的布局参数
        params.width = width;
        // 设置窗口的宽度

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
    /**
     * Confirmation that stops the seconds timer and clears iszanting; cancelling leaves the timer
     * running.
     */
    protected void showquxiaojishiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        builder.setTitle("蓝牙断开了是否暂停计算");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("暂时", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭计时
                stopTimer();
                iszanting=false;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        AlertDialog exitDialog = builder.create();
        exitDialog.show();
        Window window = exitDialog.getWindow();
        WindowManager windowManager = (WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        System.out.println("屏幕宽=="+width);
        WindowManager.LayoutParams params = window.getAttributes();
        // 获取窗口的布局参数
        params.width = width;
        // 设置窗口的宽度

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
    /**
     * Only one Timer runs at a time: a second call while jishitimer exists does nothing. After a
     * 1000 ms delay, and then every 1000 ms, the Timer thread increments wodeshijiancont and sends
     * message 3 to mHandler on the main thread.
     */
    private void startTimer() {
        if (jishitimer == null) {
            jishitimer = new Timer();
            System.out.println("开启定时器");
            jishitimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 3;
                    wodeshijiancont++;
                    mHandler.sendMessage(message);
                }
            }, 1000, 1000);// 设置定时器
        }
    }
    /**
     * Cancels and drops the Timer so that startTimer can create a new one.
     */
    private void stopTimer() {
        if (jishitimer != null) {
            jishitimer.cancel();
            jishitimer = null;
        }
    }
    /**
     * The device the user tapped to connect. It feeds the scan filter and the suffix check, and
     * becomes KzlApp.lastdevice once notifications work.
     */
    Mydevice mychoostianjiadevice;
    /**
     * True between scan start and scan finish; callers use it to decide whether cancelScan is
     * needed.
     */
    private Boolean issearch=false;
    ObjectAnimator Myanimator;
    private Boolean islianjie=false;
    private BluetoothGattService DuService;
    private BluetoothGattService XieService;
    private BluetoothGattCharacteristic DuCharacter;
    private BluetoothGattCharacteristic XieCharacter;
    private BroadcastReceiver receiver;
    /**
     * Raised by touches on the root view while connected, and reset by disworkview.
     */
    private Boolean hasUserInteracted = false;
    private Boolean hasclearInteracted=false;
    private Boolean iszhangkai=false;
    /**
     * Counts the columns that fit across the display for an item hengdi dp wide, with 10 dp
     * spacing and 15 dp padding on each side, never fewer than 2. At 1080 px and density 3: item
     * 555 px, step 585, usable width 990, 990/585 = 1 column, raised to 2. At 2560 px and density
     * 2: item 370, step 390, usable width 2500, 6 columns, and the leftover 2500−2220 = 280 px
     * keeps all 6.
     */
    int maxhengcout(int hengdi){
        Display defaultDisplay = myActivity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                int width = point.x;//屏幕的总宽度
                System.out.println( DisplayUtils.px2dip(myActivity,width));
                        int px=dpToPx(hengdi);
                        int spacing = dpToPx(10); // 设置间距的值

        // 计算一行可以容纳多少个项
                        int padding = dpToPx(15); // 获取左右的padding宽度
                        int availableWidth = width - padding * 2; // 可用宽度减去左右的padding宽度

        // 计算一行可以容纳多少个项（考虑到间距）
                        int itemsPerRow = availableWidth / (px + spacing);
                        System.out.println( availableWidth);
                        System.out.println( (px + spacing));
                        int zongpu=px*itemsPerRow;
                        int shengxia=availableWidth-zongpu;
        // One column is dropped when the space left after the items alone is narrower than one
        // spacing.
        if (shengxia < spacing) {
         itemsPerRow-=1;
        }
                        System.out.println("最大显示几个:"+itemsPerRow);
                        //手机启用下item数量上限
                        int max;
                        if(itemsPerRow>1){
                          max=itemsPerRow;
                        }else{
                          max=2;
                        }
                        return max;
    }
    /**
     * Rounds to the nearest whole unit, so 28 px at density 2.75 gives 10 dp.
     */
    public int pxToDp(int px) {
        return Math.round(px / this.getResources().getDisplayMetrics().density);
    }

    /**
     * 10 dp at density 2.75 is 27.5, which rounds to 28 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * this.getResources().getDisplayMetrics().density);
    }
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("点击发");
        hasUserInteracted=true;
        return true;
    }
    /**
     * Grid adapter over KzlApp.device_list. The Bluetooth icon follows shifouconnect, the arrow
     * follows chooseindex, the star is always on, and the image is loaded by URL through the image
     * loader.
     */
    public class ShebeiRecyclerAdapter extends RecyclerView.Adapter<ShebeiRecyclerAdapter.MyViewholder> {
        private Context mContext;
        private List<Mydevice> mDatas;
        private LayoutInflater mInflater;
        private OnShebeiClickListener mOnItemClickListener;

        public ShebeiRecyclerAdapter(Context context, List<Mydevice> datas) { //构造函数
            mContext = context;
            mDatas = datas;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
          View  view=mInflater.inflate(R.layout.homeshebei_item, parent, false);
          return new MyViewholder(view);
        }

        public class MyViewholder extends RecyclerView.ViewHolder {
            ImageView imgThumb,xingimg,goimg,lanyaimg;//图片
            TextView nametxt;//标题


            public MyViewholder(View view) {
                super(view);
                imgThumb = view.findViewById(R.id.img_thumb);
                nametxt = view.findViewById(R.id.home_nickitem);
                xingimg = view.findViewById(R.id.xingimg);
                goimg = view.findViewById(R.id.goimg);
                lanyaimg = view.findViewById(R.id.itemlanya);
            }
        }

        @Override
        public void onBindViewHolder( MyViewholder holder, int position) {
            Mydevice mydevice=mDatas.get(position);
            int  is_connect=mydevice.getShifouconnect();
            if(is_connect==1){
                holder.lanyaimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_bluetooth_on));
            }else{
                holder.lanyaimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_bluetooth_off));
            }
            int choose=mydevice.getChooseindex();
            if(choose==1){
                holder.goimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_go_on));
            }else{
                holder.goimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_go_off));
            }
            holder.xingimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_star_on));
            ImageLoader.getInstance().displayImage(mydevice.getImage(), holder.imgThumb );
            holder.nametxt.setText(mydevice.getName());

            // The listener captures the position at bind time. Every change to this adapter in
            // this class goes through notifyDataSetChanged, which rebinds all items and keeps that
            // position current.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
        public void setOnItemClickListener(OnShebeiClickListener listener) {
            this.mOnItemClickListener = listener;
        }
    }
       /**
        * Callback for grid taps; it receives the adapter position of the tapped tile.
        */
       public interface OnShebeiClickListener {
            void onClick(int position);
        }

    /**
     * Adapter over LanyaData items that shows an image and a connected or not-connected badge. An
     * item click is wired only if a listener was set before the item was bound.
     */
    public class WenRecyclerAdapter extends RecyclerView.Adapter<WenRecyclerAdapter.MyViewholder> {
        private Context mContext;
        private List<LanyaData> mDatas;
        private LayoutInflater mInflater;
        private OnItemClickListener onItemClickListener;

        public WenRecyclerAdapter(Context context, List<LanyaData> datas) { //构造函数
            mContext = context;
            mDatas = datas;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
          View  view=mInflater.inflate(R.layout.wenshen_item, parent, false);
          return new MyViewholder(view);
        }

        public class MyViewholder extends RecyclerView.ViewHolder {
            ImageView imgThumb,connetedimg;


            public MyViewholder(View view) {
                super(view);
                connetedimg=view.findViewById(R.id.connet_img);
                imgThumb = view.findViewById(R.id.wenshenimage_item);
            }
        }

        @Override
        public void onBindViewHolder( MyViewholder holder, int position) {
          LanyaData wendat=mDatas.get(position);
            ImageLoader.getInstance().displayImage(wendat.getImagurl(), holder.imgThumb );
            if(wendat.isIscoonect()){
                holder.connetedimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.yilian));
            }else{
                holder.connetedimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.weilian));
            }
            if(onItemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onClick(position);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }
    }
    public interface OnItemClickListener {
        public void onClick(int position);
    }
    /**
     * Spacing for the phone grid. First-column items get no side offsets, every other column gets
     * a left offset of the column spacing minus 13 px, and every item past the first row gets the
     * row spacing on top. With 30 px spacing, column 1 is pushed 17 px to the right.
     */
    private class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final String TAG = "GridSpaceItemDecoration";

        private int mSpanCount;
        private int mColumnSpacing;
        private int mRowSpacing;

        public GridSpaceItemDecoration(int mSpanCount, int mRowSpacing, int mColumnSpacing) {
            this.mSpanCount = mSpanCount;
            this.mRowSpacing = mRowSpacing;
            this.mColumnSpacing = mColumnSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int coulum = position % mSpanCount;
            int row = position / mSpanCount;
            System.out.println("coulum=="+coulum);
            int spacing=mColumnSpacing;
            System.out.println("spacing=="+spacing);
            System.out.println("columnSpacing=="+mColumnSpacing);
            if (coulum ==0) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                outRect.left = mColumnSpacing-13;
                outRect.right = 0;
            }
            if (position >= mSpanCount) {
                outRect.top = mRowSpacing;
                System.out.println("有几个啊"+position);
            }

        }


    }
    /**
     * Splits the gaps between columns. The first column gets spacing on its right, the last column
     * on its left, and middle columns on both sides; with 3 columns and 20 px spacing, a middle
     * item has 20 px on each side.
     */
    public class GridSpaceItemDecorationHeng extends RecyclerView.ItemDecoration {
        private final String TAG = "GridSpaceItemDecoration";

        private int mSpanCount;
        private int mColumnSpacing;

        public GridSpaceItemDecorationHeng(int mSpanCount, int mColumnSpacing) {
            this.mSpanCount = mSpanCount;
            this.mColumnSpacing = mColumnSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int coulum = position % mSpanCount;
            int width = parent.getWidth();
            int itemWidth = width / mSpanCount;
            int spacing = mColumnSpacing;
            if (coulum ==0) {
                outRect.left=0;
                outRect.right=spacing;
            } else if (coulum==mSpanCount-1) {
                outRect.left = spacing;
                outRect.right = 0;
            } else {
                outRect.left=spacing;
                outRect.right=spacing;
            }
        }

    }

    /**
     * Large-screen spacing. Every side offset is zero, so columns sit against each other, and only
     * items from the second row on get mRowSpacing on top.
     */
    private class GridSpaceItemDecorationipad extends RecyclerView.ItemDecoration {
        private final String TAG = "GridSpaceItemDecoration";
        private int mSpanCount; // 一行多少列
        private int mColumnSpacing; // 列与列的距离
        private int mRowSpacing; // 行与行的距离
        public GridSpaceItemDecorationipad(int mSpanCount, int mRowSpacing, int mColumnSpacing) {
            this.mSpanCount = mSpanCount;
            this.mRowSpacing=mRowSpacing;
            this.mColumnSpacing = mColumnSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int coulum = position % mSpanCount;
            int row = position / mSpanCount;
            System.out.println("coulum=="+coulum);
            int spacing=mRowSpacing;
            System.out.println("spacing=="+spacing);
            System.out.println("columnSpacing=="+mColumnSpacing);
            if (coulum ==0) {
                outRect.left = 0;
                outRect.right = 0;
            }else if(coulum ==1) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
            if (position >= mSpanCount	) {
                outRect.top = mRowSpacing;
            }

        }
    }

    /**
     * Sends one hex frame to the write characteristic of KzlApp.TbleDevice. It needs
     * KzlApp.XieCharacter, which connect sets. The result is only logged.
     */
    private void writeCode(String content) {
        BleManager.getInstance().write(
                KzlApp.TbleDevice,
                KzlApp.XieCharacter.getService().getUuid().toString(),
                KzlApp.XieCharacter.getUuid().toString(),
                HexUtil.hexStringToBytes(content),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        System.out.println("写入成功");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        System.out.println("写入失败");
                    }
                });
    }

    /**
     * Applies one complete frame to shared KzlApp fields. Chars 4–6 select the command and chars
     * 8–10 the sub-command. Example: "7800040155000068" has command 04, so KzlApp.dianliang
     * becomes 0x55 = 85.
     */
    private void updateView(String value) {
        System.out.println("处理后的数据:"+value);
        if(value.length()>12){
            String mysign = value.substring(4, 6);
            String changdu = value.substring(6, 8);
            String myretuencont = value.substring(8, 10);
            //获取设备电池
           if(mysign.equals("04")){
                KzlApp.dianliang=Integer.parseInt(value.substring(8, 10),16);
            }else if(mysign.equals("01")){
                // Under command 01, sub-command 01 is accepted and ignored, 02 carries a MAC, and
                // 03 carries a version.
                if(myretuencont.equals("01")){
                }else if(myretuencont.equals("02"))   {
                        System.out.println("str:" + value);
                        String dealmac1 = value.substring(10, 12);
                        String dealmac2 = value.substring(12, 14);
                        String dealmac3 = value.substring(14, 16);
                        String dealmac4 = value.substring(16, 18);
                        String dealmac5 = value.substring(18, 20);
                        String dealmac6 = value.substring(20, 22);
                        // The six bytes are written in reverse order: chars 10–22 "112233445566"
                        // give "66:55:44:33:22:11". The MAC then registers the device with the
                        // server, and a successful answer refreshes the lists and adds a usage
                        // record.
                        Macdizhi=dealmac6+":"+dealmac5+":"+dealmac4+":"+dealmac3+":"+dealmac2+":"+dealmac1;
                        KzlApp.mymac=Macdizhi;
                        HashMap<String,String> map=new HashMap<>();
                        map.put("device_id", KzlApp.lastdevice.getId()+"");
                        System.out.println("传的device_id:"+KzlApp.lastdevice.getId());
                        map.put("mac",Macdizhi);
                        RetrofitUtils.post("api/user_device/add", map, new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("设备添加:"+response);
                                //刷新列表
                                setrquest();
                                //请求使用记录
                                setjilurequest();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                System.out.println("onFailure:"+t);

                            }
                        });
                    }else if(myretuencont.equals("03")){
                    // 固件版本号
                    KzlApp.myversion="20"+value.substring(10, 16);
                    // The version string is "20" followed by chars 10–16, so "123456" gives
                    // "20123456".
                    System.out.println("获取到了固件地址:"+KzlApp.myversion);
                }
            }else if(mysign.equals("13")){
                //获取电压
                if(myretuencont.equals("01")){
                    // Command 13, sub-command 01: chars 10–12 give dianyaindex and chars 12–14 the
                    // running state, "00" for off and "01" for on. Any other state value leaves
                    // KzlApp.isqidong as it was.
                    KzlApp.dianyaindex= Integer.parseInt(value.substring(10, 12), 16);
                    String zhuangtaistr= value.substring(12, 14);
                    if(zhuangtaistr.equals("00")){
                        KzlApp.isqidong=false;
                    }else if(zhuangtaistr.equals  ("01")){
                        KzlApp.isqidong=true;
                    }


                }else if(myretuencont.equals("02"))   {//获取灯光
                        // The light level is parsed and logged but not stored.
                        int dengguang= Integer.parseInt(value.substring(10, 12), 16);
                    System.out.println("灯光"+dengguang);

                }else if(myretuencont.equals("f1"))   {
                    System.out.println("有状态了");

                    // Sub-command f1 needs more than 18 chars. Chars 10–12 pick hezhimoshi 1 or 2,
                    // chars 14–16 give dianyaindex, and chars 16–18 pick moshiindex 1 or 2;
                    // unknown codes keep the old values.
                    if(value.length()>18){
                        String zhuangtaistr=  value.substring(16, 18);
                        String moduanhao=  value.substring(10, 12);
                        if(moduanhao.equals("01")){
                            KzlApp.hezhimoshi=1;
                        }else if(moduanhao.equals("02")){
                            KzlApp.hezhimoshi=2;
                        }
                        KzlApp.dianyaindex= Integer.parseInt(value.substring(14, 16), 16);
                        System.out.println("  KzlApp.dianyaindex"+ KzlApp.dianyaindex);

                        if(zhuangtaistr.equals("01")){
                            KzlApp.moshiindex=1;
                        }else if(zhuangtaistr.equals ("02"))   {
                            KzlApp.moshiindex=2;
                        }
                    }
                }

            }else if(mysign.equals("15")){
                //时间
                    int shijian= Integer.parseInt(value.substring(10, 14), 16);
                // Command 15 carries a 2-byte time in chars 10–14: "012c" gives 300, which is
                // stored in both KzlApp.totalTime and totaltime.
                KzlApp.totalTime=totaltime=shijian;
            }

        }

    }
}
