/*
 * Runs the device control screen. It scans for the BLE device whose advertised name matches the
 * selected model, connects through BleManager, finds the read and write characteristics by UUID
 * and sends hex command strings built from the shared KzlApp state. Notifications go through
 * chekyuanshi and setLoudiao, which cut the hex stream into frames, or through jiexiwaimian for
 * device id 5. The decoded values are written back to KzlApp and to the seek bar, timer text and
 * mode buttons. A Timer feeding MainHandler hides the control panel once a 15 second tick finds no
 * interaction since the previous one. Firmware updates go through FrBleOTASDK for device 5 and
 * through CH573OTAManager otherwise.
 */
package com.example.wenshen.wen;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import cn.zenmerel.blelib.ch573.callback.ConnectStatus;
import cn.zenmerel.blelib.ch573.ota.CH573OTAManager;
import cn.zenmerel.blelib.ch573.ota.callback.IProgress;
import cn.zenmerel.blelib.ch573.ota.entry.CurrentImageInfo;
import cn.zenmerel.blelib.ch573.ota.exception.CH573OTAException;
import cn.zenmerel.blelib.ch573.ota.util.FileParseUtil;
import cn.zenmerel.blelib.exception.BLELibException;
import cn.zenmerel.blelib.utils.LogUtil;

import com.bumptech.glide.Glide;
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
import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.Observer;
import com.example.wenshen.ObserverManager;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.WodesheAdapter;
import com.example.wenshen.bean.GujianData;
import com.example.wenshen.bean.GujianJson;
import com.example.wenshen.bean.HomeData;
import com.example.wenshen.bean.HomejsonData;
import com.example.wenshen.bean.LanyaData;
import com.example.wenshen.bean.Mydevice;
import com.example.wenshen.bean.ZongData;
import com.example.wenshen.dingdan.JiesuanaddActivity;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.DownLoadCallback;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.wen.other.ImageFile;
import com.callevio.ota.FRBleCallBack;
import com.callevio.ota.FrBleOTASDK;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.primitives.Ints;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class TattoActivity extends BaseActivity implements Observer {
    /**
     * Request code passed to ImageSelector; onActivityResult only decodes a picked image when this
     * code comes back with non-null data.
     */
    private static final int REQUEST_CODE = 17;
    /**
     * Request code for the storage permission asked in onCreate; onRequestPermissionsResult
     * preloads ImageSelector only when this code is granted, so a denial just leaves the picker
     * without its preload.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    /**
     * Used by progressChecker in two ways: as the repost interval, and as the minimum quiet time
     * in milliseconds before an unchanged seek bar counts as stopped.
     */
    private static final int DELAY_MILLIS = 50;

    private WenRecyclerAdapter recycleAdapter;
    @BindView(R.id.qiehuantap)
    ImageView qiehuantap;
    @BindView(R.id.modeT_txt)
    TextView modeT_txt;
    @BindView(R.id.modeL_txt)
    TextView modeL_txt;
    @BindView(R.id.wdshelistview)
    ListView wdshelistview;
    @BindView(R.id.wodeshelayout)
    RelativeLayout wodeshelayout;
    @BindView(R.id.choosetupianlayout)
    RelativeLayout choosetupianlayout;
    @BindView(R.id.wenshen_searctxt)
    TextView searctxt;
    @BindView(R.id.wenshen_searchimg)
    ImageView searcimage;

    @BindView(R.id.wenbeijinimage)
    PhotoView wenbeiimage;

    @BindView(R.id.beijingtu)
    ImageView beijingtu;
    @BindView(R.id.zantingimg)
    ImageView worke_kaishiimage;
    @BindView(R.id.jishitxt)
    TextView jishitxt;
    @BindView(R.id.chaozuolayout)
    RelativeLayout chaozuolayout;
    @BindView(R.id.dianyatxt)
    TextView dianyatxt;
    @BindView(R.id.searkdianyatx)
    TextView searkdianyatx;
    @BindView(R.id.seekBardianya)
    SeekBar dianyaSeek;
    @BindView(R.id.lanyanimg)
    ImageView work_lanyaimage;
    @BindView(R.id.onelayout)
    RelativeLayout onelayout;

    @BindView(R.id.kedubackimg)
    RelativeLayout kedubackimg;

    @BindView(R.id.main_layout)
    RelativeLayout main_layout;
    /**
     * Holds the retry label text. The search icon and search text rescan only while searctxt shows
     * exactly this text, which the permission, scan-finished and connect-failure paths set.
     */
    @BindString(R.string.shebei_chongshi)
    String bandingchengong;

    /**
     * One short sound loaded from R.raw.bofang plays on the step buttons and on seek bar drags;
     * onDestroy releases the pool and sets it to null, so nothing may play after that.
     */
    private SoundPool soundPool;
    private int soundId;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private BluetoothDevice btDev;
    private WodesheAdapter wodesheAdapter;
    private TextView seach_titletxt, versiontxt, mactxt,newversiontxt,shengjitxt, jindutxt;
    private AlertDialog searchDialog;
    ObjectAnimator Myanimator;
    List<Fragment> mFragments;
    List<String> segments = new ArrayList<>();
    private int BT_CODE = 111;
    private Boolean istongbu = false;//是否同步数据
    private MediaSource audioSource;
    private int lastProgress;
    private long lastUpdateTime;
    private int lastIndex;
    private float progressDelta;
    private SimpleExoPlayer player;
    /**
     * Set when the jinqianimg branch opens JiesuanaddActivity and cleared only after
     * setjilurequest's record post succeeds.
     */
    private Boolean gotojiesuan = false;
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Hex text left over from earlier notifications that did not yet form a whole frame.
     * chekyuanshi prepends it to the next notification, and any parse path that cannot find a
     * frame start empties it.
     */
    private String lingshizhiling = "";
    BleDevice connectBleDevice;
    private ProgressDialog progressDialog;
    private BluetoothAdapter mBluetoothAdapter;
    private Context context;
    private ACProgressFlower dialog, gujianDialog;
    private FrBleOTASDK ota;

    private CurrentImageInfo currentImageInfo;
    private File targetFile;

    private String beijingurl;
    /**
     * filePath is the file FrBleOTASDK flashes. FileRunnable, started from onCreate, sets it to
     * the copied asset, and copyFileFromExternalStorage overwrites it with the downloaded .bin
     * only for device id 5. gujian_url comes from the checkupdate reply.
     */
    private String filePath, gujian_url;
    private BroadcastReceiver receiver;
    /**
     * ischoosetupian keeps orientation changes from replacing the picked background. isquanxian
     * makes every location request after the first also offer the location settings screen.
     * shifoudagou picks the longer post-connect command schedule and is reset after that schedule
     * runs or on disconnect.
     */
    private Boolean ischoosetupian = false, isquanxian = false, iszanting = false, shifoudagou = false;
    private Timer jishitimer, cleartimer;
    /**
     * True for 200 ms after a seek bar release whose boundary step wrote 99 or 100 ahead of a
     * different target. While it is set, updateView and its status branch skip reported values of
     * 99 or 100, so the intermediate echo does not pull the slider back.
     */
    private Boolean shifouyaotan = false;

    private static final String TAG = TattoActivity.class.getSimpleName();
    /**
     * Hex text of the connected device's scan record. setjiexi consumes it from the front, so
     * after parsing it holds only what followed the last segment.
     */
    String linsgstringguangbo;
    private static final String Service_red = "0000FFE0-0000-1000-8000-00805F9B34FB"; //透传服务
    private static final String Characteristic_red = "0000FFE4-0000-1000-8000-00805F9B34FB";//透传读
    private static final String Service_write = "0000FFE5-0000-1000-8000-00805F9B34FB"; //透传服务
    /**
     * connect compares each discovered characteristic with these UUIDs. Either TX variant becomes
     * KzlApp.DuCharacter and gets notifications enabled; either RX variant becomes
     * KzlApp.XieCharacter, the target of every writeCode call.
     */
    public static final UUID RX_CHAR_UUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_CHAR_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID RX_CHAR_UUID_MAST = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_CHAR_UUID_MAST = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final String characteristic_write = "0000FFE9-0000-1000-8000-00805F9B34FB";//透传写
    /**
     * The service UUIDs only decide which discovered service lands in DuService or XieService;
     * characteristic matching runs over every service regardless of them.
     */
    public static final UUID RX_SERVICE_UUID = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private BluetoothGattService XieService, DuService;
    /**
     * 1 for portrait and 2 for landscape. It is set from the display size in setlayout and
     * setScreenOrientationListener, and from the configuration in onConfigurationChanged.
     */
    private int pingmuzhuangtai = 1;
    private Boolean hasUserInteracted = false;
    /**
     * Set by nearly every user action. cheClearanniu reads and clears it to decide between
     * restarting the 15 second hide timer and hiding main_layout.
     */
    private Boolean hasclearInteracted = false;
    private List<LanyaData> bleDeviceList = new ArrayList<>();
    private List<ZongData> zongsheList = new ArrayList<>();

    private final static int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private final static int REQUEST_SCAN_PERMISSION = 5;
    private final static int REQUEST_CONNECT_PERMISSION = 6;
    private final static int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * version starts at the default firmware string. It is replaced by KzlApp.myversion on create
     * when already connected, by a device reply in updateView, or by shengjiversion after a CH573
     * upgrade. Several branches behave differently only while it still equals the default.
     * Macdizhi is the MAC text sent to the server and used for the CH573 connection.
     */
    private String version = "20240310", shengjiversion = "20240310", Macdizhi = "";

    /**
     * Tracks whether the device list panel wodeshelayout is open. qiehuantap toggles it, and
     * device selection or the auto-hide forces it closed.
     */
    private Boolean iszhangkai = false;
    private Bitmap colorWheelBitmap;

    Boolean isones = false;
    /**
     * True between onScanStarted and onScanFinished, so cancelScan is only called while a scan
     * runs.
     */
    private Boolean issearch = false;
    /**
     * True from a successful GATT connection until disworkview. While it is true, the
     * scan-finished callback leaves the connecting label and spinner alone.
     */
    private Boolean islianjie = false;
    private int kuaicolor;

    /**
     * Dispatches every listed tap. Device-dependent branches first resolve device_id from
     * getDevice_id(), falling back to getId() when it is 0, and then pick a command form by that
     * id. Commands go out through writeCode only while KzlApp.shifoulianjie is true and carry
     * dianyaindex as two uppercase hex digits. The on-screen state changes only when the device's
     * reply reaches updateView.
     */
    @OnClick({R.id.gujianimg, R.id.home_chacha, R.id.jinqianimg, R.id.lanyanimg, R.id.leftimg, R.id.modeL_txt,
            R.id.modeT_txt, R.id.outtap, R.id.qiehuantap, R.id.rightimg, R.id.wenshen_searchimg,
            R.id.wenshen_searctxt, R.id.zantingimg, R.id.zhaoimg})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.gujianimg: {
                if (KzlApp.shifoulianjie) {
                    // Devices other than id 5 that are on the default firmware version get the
                    // firmware dialog with all upgrade controls hidden and no server query. Id 5,
                    // or any other version, asks the server through setgujian.
                    if (version.equals("20240310")) {
                        int device_id = KzlApp.lastdevice.getDevice_id();
                        if (KzlApp.lastdevice.getDevice_id() == 0) {
                            System.out.println("没有设备ID");
                            device_id = KzlApp.lastdevice.getId();
                        }
                        if (device_id == 5) {
                            setgujian();
                        } else {
                            showGujianDialog();
                            shengjitxt.setVisibility(View.GONE);
                            newversiontxt.setVisibility(View.GONE);
                            jindutxt.setVisibility(View.GONE);
                        }
                    } else {
                        setgujian();
                    }
                }
                break;
            }
            case R.id.home_chacha:
                // Closing the search overlay stops a scan that is still running, so no late result
                // triggers a connection.
                hasclearInteracted = true;
                if (issearch) {
                    BleManager.getInstance().cancelScan();
                }
                hideonelout();
                break;
            case R.id.jinqianimg:
                hasclearInteracted = true;
                // totalTime is in seconds, as updateView fills it, so the settlement screen needs
                // at least one minute of use; the value travels as a string extra.
                if (KzlApp.totalTime >= 60) {
                    Intent intent = new Intent(this, JiesuanaddActivity.class);
                    intent.putExtra("islongtime", "" + KzlApp.totalTime);
                    startActivity(intent);
                    if (KzlApp.shifoulianjie) {
                        String sendstr = "";
                        // Built only while the device runs, and it is the same form zantingimg
                        // sends when isqidong is true. Example: dianyaindex 80 formats as 50,
                        // giving 78002303015000000068.
                        if (KzlApp.isqidong) {
                            sendstr = "7800230301" + String.format("%02X", KzlApp.dianyaindex) + "00000068";
                        }
                        writeCode(sendstr);
                    }
                    gotojiesuan = true;
                } else {
                    Toast.makeText(this, CommonUtil.getString(R.string.shebei_liushimiao), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lanyanimg:
                hasclearInteracted = true;
                if (KzlApp.shifoulianjie) {
                    // When already connected, the same button disconnects; BleManager then reports
                    // onDisConnected, which resets the screen through disworkview.
                    if (BleManager.getInstance().isConnected(KzlApp.TbleDevice)) {
                        BleManager.getInstance().disconnect(KzlApp.TbleDevice);
                    }
                    break;
                }
                // Type 3 devices are refused here, as in the device list tap handler, before any
                // scan starts.
                if (KzlApp.lastdevice.getType() == 3) {
                    Toast.makeText(this, "当前选择的是打印机请切换设备", Toast.LENGTH_LONG).show();
                    break;
                }
                // Shows the search overlay and runs the permission chain, which ends in
                // setScanRule and startScan once Bluetooth is on and the permissions are held.
                showonelayout();
                checkPermissions();
                break;
            case R.id.leftimg: {
                hasclearInteracted = true;
                soundPool.play(soundId, 1, 1, 0, 0, 1f);
                int device_id = KzlApp.lastdevice.getDevice_id();
                if (KzlApp.lastdevice.getDevice_id() == 0) {
                    System.out.println("没有设备ID");
                    device_id = KzlApp.lastdevice.getId();
                }
                // Device 1 ignores steps while isqidong is false, and devices 7 and 9 ignore them
                // while hezhimoshi is 2; the click sound has already played by then.
                if (device_id == 1 && !KzlApp.isqidong) {
                    return;
                }
                if ((device_id == 7 || device_id == 9) && KzlApp.hezhimoshi == 2) {
                    return;
                }
                if (KzlApp.shifoulianjie) {
                    // The step is applied to the shared index before sending, and the lower clamp
                    // of 40 matches the seek bar minimum. Example: 40 steps to 39 and is clamped
                    // back to 40, so the same value is sent again.
                    KzlApp.dianyaindex--;
                    if (KzlApp.dianyaindex < 40) {
                        KzlApp.dianyaindex = 40;
                    }
                    String sendstr;
                    if (KzlApp.isqidong) {
                        // Device 5 uses the shorter 5431 form, with a 01 or 00 flag byte that
                        // follows isqidong; other devices use the 7800230301 form. Example: with
                        // isqidong true and dianyaindex 64, device 5 receives 54310140.
                        sendstr = "7800230301" + String.format("%02X", KzlApp.dianyaindex) + "01000068";
                        if (device_id == 5) {
                            sendstr = "543101" + String.format("%02X", KzlApp.dianyaindex);
                        }
                    } else {
                        sendstr = "7800230301" + String.format("%02X", KzlApp.dianyaindex) + "00000068";
                        if (device_id == 5) {
                            sendstr = "543100" + String.format("%02X", KzlApp.dianyaindex);
                        }
                    }
                    System.out.println("发送的是:" + sendstr);
                    writeCode(sendstr);
                }
                break;
            }
            case R.id.modeL_txt: {
                if (KzlApp.shifoulianjie) {
                    int device_id = KzlApp.lastdevice.getDevice_id();
                    if (KzlApp.lastdevice.getDevice_id() == 0) {
                        System.out.println("没有设备ID");
                        device_id = KzlApp.lastdevice.getId();
                    }
                    if ((device_id == 7 || device_id == 9) && KzlApp.hezhimoshi == 2) {
                        return;
                    }
                    // dianyaindex_l is 0 after disworkview, so the first press after connecting
                    // sends 75, formatted as 4B, unless jiexiwaimian has already stored a value.
                    if (KzlApp.dianyaindex_l == 0) {
                        KzlApp.dianyaindex_l = 75;
                    }
                    String sendstr;
                    if (KzlApp.isqidong) {
                        sendstr = "54330101" + String.format("%02X", KzlApp.dianyaindex_l);
                    } else {
                        sendstr = "54330001" + String.format("%02X", KzlApp.dianyaindex_l);
                    }
                    // Devices 7 and 9 replace the built command with a fixed string, so the index
                    // and isqidong do not affect what they receive.
                    if (device_id == 7 || device_id == 9) {
                        sendstr = "780023021102000068";
                    }
                    writeCode(sendstr);
                }
                break;
            }
            case R.id.modeT_txt: {
                if (KzlApp.shifoulianjie) {
                    int device_id = KzlApp.lastdevice.getDevice_id();
                    if (KzlApp.lastdevice.getDevice_id() == 0) {
                        System.out.println("没有设备ID");
                        device_id = KzlApp.lastdevice.getId();
                    }
                    if ((device_id == 7 || device_id == 9) && KzlApp.hezhimoshi == 2) {
                        return;
                    }
                    // Mirror of the modeL branch for dianyaindex_s, with 00 instead of 01 as the
                    // byte just before the index.
                    if (KzlApp.dianyaindex_s == 0) {
                        KzlApp.dianyaindex_s = 75;
                    }
                    String sendstr;
                    if (KzlApp.isqidong) {
                        sendstr = "54330100" + String.format("%02X", KzlApp.dianyaindex_s);
                    } else {
                        sendstr = "54330000" + String.format("%02X", KzlApp.dianyaindex_s);
                    }
                    if (device_id == 7 || device_id == 9) {
                        sendstr = "780023021101000068";
                    }
                    writeCode(sendstr);
                }
                break;
            }
            case R.id.outtap:
                finish();
                break;
            case R.id.qiehuantap:
                hasclearInteracted = true;
                System.out.println("专太" + iszhangkai);
                // Toggles the device list panel and swaps the arrow icon. iszhangkai must stay in
                // step with the panel's visibility, because cheClearanniu and the device list also
                // reset both.
                if (iszhangkai) {
                    iszhangkai = false;
                    System.out.println("专太" + iszhangkai);
                    qiehuantap.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_angle_down));
                    wodeshelayout.setVisibility(View.GONE);
                } else {
                    iszhangkai = true;
                    qiehuantap.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_angle_up));
                    System.out.println("专太" + iszhangkai);
                    wodeshelayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rightimg: {
                soundPool.play(soundId, 1, 1, 0, 0, 1f);
                hasclearInteracted = true;
                int device_id = KzlApp.lastdevice.getDevice_id();
                if (KzlApp.lastdevice.getDevice_id() == 0) {
                    System.out.println("没有设备ID");
                    device_id = KzlApp.lastdevice.getId();
                }
                if (device_id == 1 && !KzlApp.isqidong) {
                    return;
                }
                if ((device_id == 7 || device_id == 9) && KzlApp.hezhimoshi == 2) {
                    return;
                }
                if (KzlApp.shifoulianjie) {
                    // The upper clamp of 120 matches the seek bar maximum. Example: at the limit,
                    // 120 formats as 78 in the command.
                    KzlApp.dianyaindex++;
                    if (KzlApp.dianyaindex > 120) {
                        KzlApp.dianyaindex = 120;
                    }
                    String sendstr;
                    if (KzlApp.isqidong) {
                        sendstr = "7800230301" + String.format("%02X", KzlApp.dianyaindex) + "01000068";
                        if (device_id == 5) {
                            sendstr = "543101" + String.format("%02X", KzlApp.dianyaindex);
                        }
                    } else {
                        sendstr = "7800230301" + String.format("%02X", KzlApp.dianyaindex) + "00000068";
                        if (device_id == 5) {
                            sendstr = "543100" + String.format("%02X", KzlApp.dianyaindex);
                        }
                    }
                    writeCode(sendstr);
                }
                break;
            }
            case R.id.wenshen_searchimg:
                hasclearInteracted = true;
                // A rescan is offered only while the label shows the retry text, so taps during a
                // scan or after connecting do nothing.
                if (searctxt.getText().equals(bandingchengong)) {
                    checkPermissions();
                }
                break;
            case R.id.wenshen_searctxt:
                hasclearInteracted = true;
                if (searctxt.getText().equals(bandingchengong)) {
                    checkPermissions();
                }
                break;
            case R.id.zantingimg: {
                int device_id = KzlApp.lastdevice.getDevice_id();
                if (KzlApp.lastdevice.getDevice_id() == 0) {
                    System.out.println("没有设备ID");
                    device_id = KzlApp.lastdevice.getId();
                }
                if (KzlApp.shifoulianjie) {
                    hasclearInteracted = true;
                    String sendstr;
                    // The command carries the opposite of the current isqidong flag. The icon and
                    // isqidong change only once updateView or jiexiwaimian reads the device's
                    // reply.
                    if (KzlApp.isqidong) {//已经启动则发送停止
                        sendstr = "7800230301" + String.format("%02X", KzlApp.dianyaindex) + "00000068";
                        if (device_id == 5) {
                            sendstr = "543100" + String.format("%02X", KzlApp.dianyaindex);
                        }
                    } else {
                        sendstr = "7800230301" + String.format("%02X", KzlApp.dianyaindex) + "01000068";
                        if (device_id == 5) {
                            sendstr = "543101" + String.format("%02X", KzlApp.dianyaindex);
                        }
                    }
                    writeCode(sendstr);
                }
                break;
            }
            case R.id.zhaoimg:
                hasclearInteracted = true;
                // Single image, camera allowed, no crop; the chosen path comes back through
                // onActivityResult under REQUEST_CODE.
                ImageSelector.builder()
                        .useCamera(true)
                        .setCrop(false)
                        .setCropRatio(1.3f)
                        .setSingle(true)
                        .canPreview(true)
                        .start(this, REQUEST_CODE);
                System.out.println("第八集");
                break;
            default:
                break;
        }
    }

    /**
     * Binds views and configures sound, seek bar, image viewer and BleManager. It then either
     * restores a live connection from the KzlApp fields or loads the device lists from the server.
     * mHandler is created here, before initview and before any path that posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_tatto);
        ButterKnife.bind(this);
        int device_id = KzlApp.lastdevice.getDevice_id();
        if (KzlApp.lastdevice.getDevice_id() == 0) {
            System.out.println("没有设备ID");
            device_id = KzlApp.lastdevice.getId();
        }
        // Devices 7 and 9 label the two mode buttons the other way round; updateView applies the
        // same swap when a status frame arrives.
        if (device_id == 7 || device_id == 9) {
            modeL_txt.setText("S");
            modeT_txt.setText("L");
        }

        // The wake lock is only created here. onResume acquires it when it is not held, and
        // onDestroy releases it.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        //加载图片
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 已授予权限，加载图片
            ImageSelector.preload(this);// 预先加载图片
        } else {
            // 未授予权限，请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }
        // Lets the picked background be zoomed between three quarters and four times its fitted
        // size.
        wenbeiimage.setMinimumScale(0.75f); // 调整缩放的最小值
        wenbeiimage.setMaximumScale(4f);  // 调整缩放的最大值
        setScreenOrientationListener();

        // A pinch counts as interaction only while connected, which is when the auto-hide timer
        // runs.
        wenbeiimage.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                // 缩放比例发生变化时的操作
                if (KzlApp.shifoulianjie) {
                    hasclearInteracted = true;
                    System.out.println("监听列和");
                }
            }
        });
        // Tapping the image toggles main_layout with a 300 ms fade. Visibility becomes GONE only
        // in the end action, so a second tap during the fade still sees the layout as visible.
        wenbeiimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件处理
                System.out.println("点击效果");
                if (KzlApp.shifoulianjie) {
                    hasclearInteracted = true;
                    System.out.println("点击了几次");
                    if (main_layout.getVisibility() == View.VISIBLE) {
                        main_layout.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                main_layout.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        main_layout.setVisibility(View.VISIBLE);
                        main_layout.animate().alpha(1).setDuration(300).start();
                        cheClearanniu();
                    }
                }
            }
        });
        // When arriving from an order, its image is shown, and ischoosetupian stops orientation
        // changes from overwriting it.
        if (KzlApp.shifoudingdan) {
            choosetupianlayout.setVisibility(View.VISIBLE);
            ischoosetupian = true;
            Glide.with(this).load(KzlApp.dingdata.getImage()).into(wenbeiimage);
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 创建 SoundPool 对象
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10) // 最多播放 10 个音效
                .build();

        // load is asynchronous, so a play call made before loading finishes may produce no sound.
        soundId = soundPool.load(this, R.raw.bofang, 1);

        // Progress is shown in tenths of a volt: 40 to 120 displays as 4.0V to 12.0V, and 80 gives
        // 8.0V. setMin needs API 26.
        dianyaSeek.setMax(120);
        dianyaSeek.setMin(40);
        dianyaSeek.setProgress(80);
        dianyaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println(String.valueOf(progress));
                // Only drags by the user show the floating label. setProgress calls from device
                // replies arrive with fromUser false and leave the labels to updateView.
                if (fromUser) {
                    soundPool.play(soundId, 1, 1, 1, 0, 1f);
                    if (KzlApp.shifoulianjie) {
                        hasUserInteracted = true;
                        hasclearInteracted = true;
                        istongbu = true;
                        // Example: progress 87 gives 8.7 and the label 8.7V. The format follows
                        // the default locale, so some locales show a comma.
                        String currtxt = String.format("%.1f", progress / 10.0f) + "V";
                        searkdianyatx.setText(currtxt);
                        searkdianyatx.setVisibility(View.VISIBLE);
                        dianyatxt.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command goes out once, on release, with the final progress; dragging itself
                // sends nothing.
                stopSound();
                System.out.println("停止后" + String.valueOf(seekBar.getProgress()));
                int device_id = KzlApp.lastdevice.getDevice_id();
                if (KzlApp.lastdevice.getDevice_id() == 0) {
                    System.out.println("没有设备ID");
                    device_id = KzlApp.lastdevice.getId();
                }
                String sendstr;
                // Devices 7 and 9 ignore the slider in hezhimoshi 2. This return also skips the
                // delayed resets scheduled below.
                if (device_id == 7 || device_id == 9) {
                    if (KzlApp.hezhimoshi == 2) {
                        return;
                    }
                }
                // Device 5 gets the short 5431 form with the final progress; every other device
                // goes through the 7800230301 form with the boundary handling below.
                if (device_id == 5) {
                    if (KzlApp.shifoulianjie) {
                        if (KzlApp.isqidong) {
                            sendstr = "543101" + String.format("%02X", seekBar.getProgress());
                        } else {
                            sendstr = "543100" + String.format("%02X", seekBar.getProgress());
                        }
                        writeCode(sendstr);
                    }
                } else {
                    if (KzlApp.shifoulianjie) {
                        if (KzlApp.isqidong) {
                            sendstr = "7800230301" + String.format("%02X", seekBar.getProgress()) + "01000068";
                            String sendstr99 = "7800230301" + String.format("%02X", 99) + "01000068";
                            String sendstr100 = "7800230301" + String.format("%02X", 100) + "01000068";
                            // For device 1 on the default firmware, a move from 99 or above down
                            // to below 100 first writes 99 and blocks the UI thread for 100 ms
                            // before the target is written. Example: index 105, release at 95.
                            // Since 105 > 95, 105 >= 99 and 95 < 100, 63 (99) goes out, then 5F
                            // (95), and shifouyaotan is set because 95 is not 99.
                            if (KzlApp.dianyaindex > seekBar.getProgress() && KzlApp.dianyaindex >= 99 && seekBar.getProgress() < 100) {
                                if (device_id == 1 && version.equals("20240310")) {
                                    writeCode(sendstr99);
                                    System.out.println("设置了左一下");
                                    if (seekBar.getProgress() != 99) {
                                        shifouyaotan = true;
                                    }
                                    SystemClock.sleep(100);
                                }
                            }
                            // The upward case mirrors it: index 90, release at 110 writes 64
                            // (100), then 6E (110). A release exactly at 100 sends 100 twice and
                            // leaves shifouyaotan unset.
                            if (KzlApp.dianyaindex < seekBar.getProgress() && KzlApp.dianyaindex <= 99 && seekBar.getProgress() >= 100) {
                                if (device_id == 1 && version.equals("20240310")) {
                                    writeCode(sendstr100);
                                    System.out.println("设置了右一下");
                                    if (seekBar.getProgress() != 100) {
                                        shifouyaotan = true;
                                    }
                                    SystemClock.sleep(100);
                                }

                            }
                            writeCode(sendstr);
                        } else {
                            sendstr = "7800230301" + String.format("%02X", seekBar.getProgress()) + "00000068";
                            String sendstr99 = "7800230301" + String.format("%02X", 99) + "00000068";
                            String sendstr100 = "7800230301" + String.format("%02X", 100) + "00000068";
                            // Same boundary steps as the branch above, with the 00 flag byte.
                            if (KzlApp.dianyaindex > seekBar.getProgress() && KzlApp.dianyaindex >= 99 && seekBar.getProgress() < 100) {
                                if (device_id == 1 && version.equals("20240310")) {
                                    writeCode(sendstr99);
                                    System.out.println("设置了左一下");
                                    if (seekBar.getProgress() != 99) {
                                        shifouyaotan = true;
                                    }
                                    SystemClock.sleep(100);
                                }
                            }
                            if (KzlApp.dianyaindex < seekBar.getProgress() && KzlApp.dianyaindex <= 99 && seekBar.getProgress() >= 100) {
                                if (device_id == 1 && version.equals("20240310")) {
                                    writeCode(sendstr100);
                                    System.out.println("设置了右一下");
                                    if (seekBar.getProgress() != 100) {
                                        shifouyaotan = true;
                                    }
                                    SystemClock.sleep(100);
                                }

                            }
                            writeCode(sendstr);

                        }
                    }

                }

                // shifouyaotan is cleared 200 ms later; replies reporting 99 or 100 that arrive
                // before then are ignored by updateView.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shifouyaotan = false;
                    }
                }, 200);
                // After 500 ms the floating drag label gives way to the regular voltage text,
                // which updateView keeps current.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searkdianyatx.setVisibility(View.GONE);
                        dianyatxt.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        });


        // Copies the bundled hex asset on a background thread; the copy sets filePath, the default
        // file for the FrBleOTASDK path.
        copyAssetFile();
        // Registers the classic discovery receiver that picks the device-5 OTA target after the
        // upgrade button starts discovery.
        initBluebooth();
        // Any touch-down on the root content view brings a hidden control panel back and restarts
        // the hide timer. Returning true consumes the gesture on this view.
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 检测到屏幕被点击
                    if (KzlApp.shifoulianjie) {
                        hasclearInteracted = true;
                        System.out.println("点击了几次");
                        if (main_layout.getVisibility() != View.VISIBLE) {
                            main_layout.setVisibility(View.VISIBLE);
                            main_layout.animate().alpha(1).setDuration(300).start();
                            cheClearanniu();
                        }
                    }


                }
                return true; // 表示事件已经处理
            }
        });
        // Sets one reconnect attempt after 5 s, 20 s to connect and 5 s per GATT operation, such
        // as each writeCode or notify call.
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
        // Created here and never replaced. The Timer in cheClearanniu and every delayed command
        // post through it, so it must exist before initview or any connection callback.
        mHandler = new MainHandler();
        initview();
        // A non-empty alldevice_list means the device lists are already loaded, so the home
        // request runs only when it is empty.
        if (KzlApp.alldevice_list.size() > 0) {
            main_layout.setVisibility(View.VISIBLE);//显示主界面
            if (KzlApp.shifoulianjie) {//已经连接
                if (KzlApp.isqidong) {//已经启动

                } else {//没有启动
                }
            }

        } else {
            setrquest();
        }

        // Registering as Observer lets connect's onDisConnected reach disConnected here.
        ObserverManager.getInstance().addObserver(this);
        // Entering while already connected: the connection is held in KzlApp, so the UI is rebuilt
        // from the shared fields. Notifications are reopened on KzlApp.DuCharacter so replies
        // reach this screen's parsers.
        if (KzlApp.shifoulianjie) {
            hasclearInteracted = true;
            cheClearanniu();

            if (KzlApp.isqidong) {//已经启动
                worke_kaishiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_pause));
            } else {//没有启动
                worke_kaishiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.kaishilan));
            }
            int dianyaint = KzlApp.dianyaindex;
            // Version and MAC are taken from KzlApp, where updateView stores them when the device
            // reports them.
            version = KzlApp.myversion;
            Macdizhi = KzlApp.mymac;
            String currtxt = String.format("%.1f", dianyaint / 10.0f) + "V";

            dianyatxt.setText(currtxt);
            searkdianyatx.setText(currtxt);
            dianyaSeek.setProgress(dianyaint);
            work_lanyaimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.lanyayilian));
            int device_id1 = KzlApp.lastdevice.getDevice_id();
            if (KzlApp.lastdevice.getDevice_id() == 0) {
                System.out.println("没有设备ID");
                device_id1 = KzlApp.lastdevice.getId();
            }
            System.out.println("设备ID:::" + device_id1);
            // Device 1's slider stays disabled while isqidong is false; updateView enables it
            // again when a reply sets isqidong.
            if (device_id1 == 1) {
                if (!KzlApp.isqidong) {//在未启动的状态下不能调整
                    dianyaSeek.setEnabled(false);
                }
            }
            // moshiindex 1 highlights modeT_txt and 2 highlights modeL_txt; any other value leaves
            // the layout defaults.
            if (KzlApp.moshiindex == 1) {
                modeT_txt.setTextColor(CommonUtil.getColor(R.color.moshilvse));
                modeT_txt.setBackground(CommonUtil.getDrawable(R.drawable.biankuansl));
                modeL_txt.setTextColor(CommonUtil.getColor(R.color.wenzitxt));
                modeL_txt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_hei));
            } else if (KzlApp.moshiindex == 2) {
                modeL_txt.setTextColor(CommonUtil.getColor(R.color.moshilvse));
                modeL_txt.setBackground(CommonUtil.getDrawable(R.drawable.biankuansl));
                modeT_txt.setTextColor(CommonUtil.getColor(R.color.wenzitxt));
                modeT_txt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_hei));
            }

            // Each notification is hex-formatted and routed by device id. Id 5 replies are
            // fixed-layout records for jiexiwaimian; every other device goes through the frame
            // parser chekyuanshi.
            BleManager.getInstance().notify(
                    KzlApp.TbleDevice,
                    KzlApp.DuCharacter.getService().getUuid().toString(),//必须的服务的UUID
                    KzlApp.DuCharacter.getUuid().toString(),//必须的CHARACTERISTIC特征的UUID
                    new BleNotifyCallback() {

                        @Override
                        public void onNotifySuccess() {
                            // 打开通知操作成功
                            System.out.println("打开通知");

                        }

                        @Override
                        public void onNotifyFailure(final BleException exception) {
                            // 打开通知操作失败
                        }

                        @Override
                        public void onCharacteristicChanged(final byte[] data) {
                            // 打开通知后，设备发过来的数据将在这里出现
                            String jiexi = HexUtil.formatHexString(data, false);
                            int device_id = KzlApp.lastdevice.getDevice_id();
                            if (KzlApp.lastdevice.getDevice_id() == 0) {
                                System.out.println("没有设备ID");
                                device_id = KzlApp.lastdevice.getId();
                            }
                            if (device_id == 5) {
                                jiexiwaimian(jiexi);
                            } else {
                                chekyuanshi(jiexi);
                            }

                        }
                    });

        }

        // A showjiesuan broadcast posts the usage record through setjilurequest.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 处理收到的广播
                if (intent.getAction().equals("showjiesuan")) {
                    System.out.println("setjilurequest");
                    setjilurequest();

                }
            }
        };
        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("showjiesuan");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; onDestroy unregisters
        // this receiver.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    /**
     * Downloads the firmware at gujian_url into the app's external download folder as test.hex,
     * behind a spinner that cannot be cancelled. On finish, the firmware dialog opens with its
     * upgrade controls visible and the file is copied into the OTA folder. On failure, the spinner
     * just closes.
     */
    void getdownwenjian() {
        gujianDialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.me_gujianhuoqu)).build();
        gujianDialog.setCanceledOnTouchOutside(false);
        gujianDialog.setTitle(CommonUtil.getString(R.string.me_gujianhuoqu));
        gujianDialog.setCancelable(false);
        gujianDialog.show();
        String savePath = getExternalFilesDir("download").getAbsolutePath() + File.separator;
        RetrofitUtils.downLoadFile(gujian_url, new DownLoadCallback(savePath, "test.hex", "test") {


            @Override
            public void onStart() {

            }


            @Override
            public void progress(int progress, float soFarBytes, float totalBytes) {

            }

            // The dialog is built before the copy, so its fields exist when the user presses the
            // upgrade button.
            @Override
            public void onFinish(String path) {
                if (gujianDialog != null) {
                    gujianDialog.dismiss();
                }
                System.out.println("下载完成地址是:" + path);
                showGujianDialog();
                jindutxt.setVisibility(View.VISIBLE);
                jindutxt.setText("");
                newversiontxt.setVisibility(View.VISIBLE);
                shengjitxt.setVisibility(View.VISIBLE);

                copyFileFromExternalStorage(path);
            }

            @Override
            public void onFailure(String msg) {

                if (gujianDialog != null) {
                    gujianDialog.dismiss();
                }
            }

            @Override
            public void onCancel(String e) {
            }
        });
    }

    /**
     * Builds a new firmware dialog each time it is called. The text view fields are re-bound to
     * the newest dialog, which is where update and the upgrade completion write their progress.
     * The dialog cannot be cancelled by back or outside taps; only its close image hides it.
     */
    void showGujianDialog() {
        View search = LayoutInflater.from(TattoActivity.this).inflate(R.layout.showgujian, null);// 获取布局文件的视图

        searchDialog = new AlertDialog.Builder(TattoActivity.this).create();
        searchDialog.setView(search);

        searchDialog.show();
        // The layout is set on the window after show, so the views are looked up from the dialog
        // only after this call.
        searchDialog.getWindow().setContentView(R.layout.showgujian);//设置弹出框加载的布局

        searchDialog.setCancelable(false);
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置window背景


        Window window = searchDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        mactxt = searchDialog.findViewById(R.id.mactxt);
        versiontxt = searchDialog.findViewById(R.id.versiontxt);
        seach_titletxt = searchDialog.findViewById(R.id.seach_titletxt);
        newversiontxt = searchDialog.findViewById(R.id.newversion);
        jindutxt = searchDialog.findViewById(R.id.jingdutxt);
        mactxt.setText(Macdizhi);
        versiontxt.setText(version);
        seach_titletxt.setText(KzlApp.lastdevice.getName());

        ImageView xiugaigaichachaimg = searchDialog.findViewById(R.id.xiugaichachaimg);
        shengjitxt = searchDialog.findViewById(R.id.quedingseach);
        // The upgrade button hides itself, so one press starts one upgrade path.
        shengjitxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //固件升级
                shengjitxt.setVisibility(View.GONE);
                jindutxt.setText(CommonUtil.getString(R.string.me_zhengzaishenji)+"...");

                int device_id = KzlApp.lastdevice.getDevice_id();
                if (KzlApp.lastdevice.getDevice_id() == 0) {
                    System.out.println("没有设备ID");
                    device_id = KzlApp.lastdevice.getId();
                }
                // Device 5: every BLE link is dropped, and 1.5 s later classic discovery restarts
                // (cancelled first if it is running), so scanBleReceiver can find the device whose
                // name contains mast.
                if (device_id == 5) {
                    BleManager.getInstance().disconnectAllDevice();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mBluetoothAdapter.isDiscovering()) {
                                mBluetoothAdapter.cancelDiscovery();
                            }
                            // 开始扫描
                            mBluetoothAdapter.startDiscovery();

                        }
                    }, 1500);

                } else {
                    // Other devices: a fixed command goes out first, the link is dropped 300 ms
                    // later, and after 6 s the CH573OTAManager connection starts with Macdizhi.
                    // These delays are the only thing ordering the steps.
                    writeCode("78002101AA000068");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleManager.getInstance().disconnectAllDevice();
                        }
                    }, 300);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                        }
                    }, 6000);
                }


            }
        });
        xiugaigaichachaimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("你的");
                // hide keeps this dialog object, but the next call builds a new one anyway.
                searchDialog.hide();
            }
        });


    }

    /**
     * soundHandler and handler are bound to the thread that constructs the activity. handlerjindu
     * names the main looper explicitly because update is called from upgrade progress callbacks.
     */
    private Handler soundHandler = new Handler();
    private Handler handlerjindu = new Handler(Looper.getMainLooper());
    private Handler handler = new Handler();

    private Runnable soundRunnable;


    // 按长度字节把广播包拆分成段，直到遇到以00结尾的段
    void setjiexi(String kides) {
        // Works on the field linsgstringguangbo, not on the argument. Each call cuts one segment
        // made of a length byte plus that many bytes, which is (len + 1) * 2 hex characters.
        if (linsgstringguangbo == null || linsgstringguangbo.length() < 2) {
            return;
        }
        String lenstr = linsgstringguangbo.substring(0, 2);
        int leni = Integer.parseInt(lenstr, 16);
        // A declared length that runs past the end stops parsing and leaves the rest unsplit.
        if ((leni + 1) * 2 > linsgstringguangbo.length()) {
            return;
        }
        // Example: text starting 02ab1209ff gives len 2 and the segment 02ab12 (6 characters); the
        // next call starts at 09ff.
        String mstr = linsgstringguangbo.substring(0, (leni + 1) * 2);
        System.out.println("数据1:" + mstr);
        segments.add(mstr);
        linsgstringguangbo = linsgstringguangbo.substring((leni + 1) * 2, linsgstringguangbo.length());
        // Recursion stops after a segment ending in 00. A zero length byte produces the
        // two-character segment 00, so zero padding after the last entry ends the walk.
        if (!mstr.substring(mstr.length() - 2, mstr.length()).equals("00")) {
            setjiexi(linsgstringguangbo);
        }

    }

    /**
     * Asks the server, behind a spinner that cannot be cancelled, whether newer firmware exists
     * for this device id and current version; a reply with data starts getdownwenjian.
     */
    void setgujian() {
        gujianDialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.me_gujianhuoqu)).build();
        gujianDialog.setCanceledOnTouchOutside(false);
        gujianDialog.setTitle(CommonUtil.getString(R.string.me_gujianhuoqu));
        gujianDialog.setCancelable(false);
        gujianDialog.show();
        Map<String, String> params = new HashMap<>();
        System.out.println("deviece_id" + KzlApp.lastdevice.getDevice_id());
        int device_id = KzlApp.lastdevice.getDevice_id();
        if (KzlApp.lastdevice.getDevice_id() == 0) {
            System.out.println("没有设备ID");
            device_id = KzlApp.lastdevice.getId();
        }
        params.put("device_id", device_id + "");
        params.put("ver_num", version);
        RetrofitUtils.get("/api/version/checkupdate", params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                if (gujianDialog != null) {
                    gujianDialog.dismiss();
                }
                System.out.println("固件结果:" + result);
                // Any code other than 0 enters the parsing branch, where only code 1 starts the
                // download and other codes just end. Code 0 opens the firmware dialog with the
                // upgrade controls hidden.
                if (CommonUtil.parseJSONcode(result) == 1 || CommonUtil.parseJSONcode(result) != 0) {
                    try {
                        Gson gson = new Gson();
                        GujianJson baseData = gson.fromJson(result, GujianJson.class);
                        int code = baseData.getCode();
                        String msg = baseData.getMsg();
                        if (code == 1) {
                            GujianData gujianData = baseData.getData();
                            // shengjiversion is kept so the dialog can show it once the CH573
                            // upgrade completes.
                            shengjiversion = gujianData.getVer_num() + "";
                            gujian_url = gujianData.getFile();
                            System.out.println("固件的下载地址:" + gujian_url);
                            getdownwenjian();


                        }
                    } catch (JsonSyntaxException e) {
                        if (gujianDialog != null) {
                            gujianDialog.dismiss();
                        }
                        System.out.println("异常:" + e);

                    }

                } else {
                    showGujianDialog();
                    jindutxt.setVisibility(View.GONE);
                    jindutxt.setText("");
                    newversiontxt.setVisibility(View.GONE);
                    shengjitxt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                if (gujianDialog != null) {
                    gujianDialog.dismiss();
                }
                System.out.println("onFailure:" + ex);
            }
        });
    }

    /**
     * Posts a usage record with only the device id and Macdizhi. It is called after
     * api/user_device/add succeeds for a newly connected device, and the result is only logged.
     */
    void setjilurequestmeici() {

        Map<String, String> params = new HashMap<>();
        System.out.println("deviece_id" + KzlApp.lastdevice.getDevice_id());
        int device_id = KzlApp.lastdevice.getDevice_id();
        if (KzlApp.lastdevice.getDevice_id() == 0) {
            System.out.println("没有设备ID");
            device_id = KzlApp.lastdevice.getId();
        }
        params.put("device_id", device_id + "");
        params.put("mac", Macdizhi);

        RetrofitUtils.post("api/use_device_record/add", params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("使用记录添加:" + result);

            }

            @Override
            public void onFailure(Throwable ex) {
                System.out.println("onFailure:" + ex);
            }
        });

    }

    /**
     * Posts the session's usage record and resets the timer text. On success it drops every BLE
     * connection, which ends in disworkview, and clears gotojiesuan.
     */
    void setjilurequest() {

        Map<String, String> params = new HashMap<>();
        // Integer division keeps whole volts only. Example: dianyaindex 87 gives avg_power 8.
        int avg_power = KzlApp.dianyaindex / 10;
        jishitxt.setText("00:00:00");
        params.put("avg_power", avg_power + "");
        params.put("timelong", KzlApp.totalTime + "");
        System.out.println("deviece_id" + KzlApp.lastdevice.getDevice_id());
        int device_id = KzlApp.lastdevice.getDevice_id();
        if (KzlApp.lastdevice.getDevice_id() == 0) {
            System.out.println("没有设备ID");
            device_id = KzlApp.lastdevice.getId();
        }
        params.put("device_id", device_id + "");
        params.put("mac", Macdizhi);

        RetrofitUtils.post("api/use_device_record/add", params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("使用记录添加:" + result);
                BleManager.getInstance().disconnectAllDevice();
                gotojiesuan = false;
            }

            @Override
            public void onFailure(Throwable ex) {
                System.out.println("onFailure:" + ex);
            }
        });

    }

    /**
     * Turns a speed into a repeating click. The interval is 1000 / abs(speed) ms with a floor of
     * 10 ms, and each run reposts itself until stopSound or the next call removes it. Example:
     * speed -4 gives 250 ms, while speed 200 gives 5 ms, raised to 10. Speed 0 only stops the
     * previous loop.
     */
    private void adjustSoundFrequency(float speed) {
        // 根据速度调整发声频率

        // 停止之前的音效播放
        if (soundRunnable != null) {
            soundHandler.removeCallbacks(soundRunnable);
        }

        float gain = Math.abs(speed);

        System.out.println("速度是多少啊：" + gain);

        if (gain > 0) {
            final int delay = Math.max(10, (int) (1000f / gain)); // 确保延迟不太短

            // 创建重复播放的任务
            soundRunnable = new Runnable() {
                @Override
                public void run() {
                    soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                    soundHandler.postDelayed(this, delay); // 再次延迟执行
                }
            };

            soundHandler.postDelayed(soundRunnable, delay); // 开始延迟执行
        }

    }

    /**
     * Removing soundRunnable ends the self-reposting loop; a clip that is already playing is not
     * stopped by this.
     */
    private void stopSound() {
        if (soundRunnable != null) {
            soundHandler.removeCallbacks(soundRunnable);
        }
    }

    /**
     * Implements the panel auto-hide. A call with hasclearInteracted false fades out main_layout,
     * closes the list panel and stops the timer. A call with it true clears the flag and restarts
     * a 15 s repeating Timer that posts message 2 back here. Example: a tap at 0 s restarts the
     * timer, a seek drag at 5 s only sets the flag, the 15 s tick restarts the timer again, and
     * the 30 s tick, seeing no new action, hides the panel.
     */
    void cheClearanniu() {
        System.out.println("hasclearInteracted====" + hasclearInteracted);
        if (!hasclearInteracted) {
            System.out.println("隐藏去");
            iszhangkai = false;
            qiehuantap.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_angle_down));
            wodeshelayout.setVisibility(View.GONE);

            main_layout.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    main_layout.setVisibility(View.GONE);
                }
            });

            cleartimer.cancel();
            cleartimer = null;
        } else {
            hasclearInteracted = false;
            if (cleartimer != null) {
                cleartimer.cancel();
                cleartimer = null;
                // The Timer runs on its own thread, so the task only posts message 2 to mHandler,
                // and cheClearanniu itself runs on the main thread.
                cleartimer = new Timer();
                System.out.println("wu开启定时器clear");

                cleartimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 在定时器任务中发送消息给Handler
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }, 15 * 1000, 15 * 1000);
            } else {
                cleartimer = new Timer();
                System.out.println("开启定时器clear");

                cleartimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 在定时器任务中发送消息给Handler
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }, 15 * 1000, 15 * 1000);
            }
            System.out.println("hasclearInteracted==" + hasclearInteracted);

        }
    }

    /**
     * Observer callback fired through ObserverManager when a device drops.
     */
    @Override
    public void disConnected(BleDevice bleDevice) {
        System.out.println("监听到蓝牙工作台断开");
        disworkview();
    }

    /**
     * Reapplies the orientation-specific backgrounds on rotation; pingmuzhuangtai ends as 2 for
     * landscape and 1 for portrait.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("屏幕改变");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("横屏");
            pingmuzhuangtai = 2;
            setScreenOrientationListener();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            System.out.println("竖屏");
            setScreenOrientationListener();
            pingmuzhuangtai = 1;

        }
    }

    /**
     * Unregisters the showjiesuan receiver, releases the sound pool and releases the wake lock
     * acquired in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);

        soundPool.release();
        soundPool = null;
        stopSound();
        // 释放唤醒锁
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        System.out.println("生命小时");
    }

    /**
     * Reacquires the wake lock whenever the screen resumes; the isHeld check prevents taking it
     * twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        // 在活动恢复时重新获取唤醒锁
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

    }

    /**
     * Positions chaozuolayout after the next layout pass, when its measured width is known.
     * Landscape gets a fixed 15 dp left margin, and portrait centres it. Example: a 1080 px wide
     * portrait screen with a 400 px layout gives 540 - 200 = 340. The listener removes itself
     * after one pass.
     */
    void setlayout() {
        Display display = getWindowManager().getDefaultDisplay();
        searctxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在布局完成后获取视图的宽高
                Point outSize = new Point();
                int intmianzhi = dpToPx(15);
                display.getSize(outSize);
                // 修改视图的布局参数
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) chaozuolayout.getLayoutParams();
                System.out.println("屏幕宽高:" + outSize.x + "陪你过" + outSize.y);
                if (outSize.x > outSize.y) {
                    pingmuzhuangtai = 2;
                    layoutParams.leftMargin = intmianzhi; // 设置左边距
                    layoutParams.rightMargin = 0; // 设置右边距
                } else {
                    pingmuzhuangtai = 1;
                    int widths = outSize.x / 2 - chaozuolayout.getMeasuredWidth() / 2;
                    layoutParams.leftMargin = widths; // 设置左边距
                    layoutParams.rightMargin = 0; // 设置右边距
                }
                chaozuolayout.setLayoutParams(layoutParams);
                // 移除监听器，以避免重复调用
                searctxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }

    /**
     * Chooses the ruler background by comparing the display's width and height and, unless a
     * picture was chosen, a phone or tablet background as well.
     */
    void setScreenOrientationListener() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        int intmianzhi = dpToPx(15);
        int widths = 0;
        display.getSize(outSize);
        if (outSize.x > outSize.y) {
            pingmuzhuangtai = 2;

            kedubackimg.setBackground(CommonUtil.getDrawable(R.drawable.keduheng));
            if (!ischoosetupian) {
                if (isPad(this)) {
                    beijingtu.setImageDrawable(CommonUtil.getDrawable(R.drawable.padeheng));

                } else {
                    beijingtu.setImageDrawable(CommonUtil.getDrawable(R.drawable.phoneheng));
                }
            }


        } else {
            kedubackimg.setBackground(CommonUtil.getDrawable(R.drawable.kedushu));
            pingmuzhuangtai = 1;
            widths = outSize.x / 2 - chaozuolayout.getMeasuredWidth() / 2;
            if (!ischoosetupian) {
                if (isPad(this)) {
                    beijingtu.setImageDrawable(CommonUtil.getDrawable(R.drawable.padeshu));

                } else {
                    beijingtu.setImageDrawable(CommonUtil.getDrawable(R.drawable.phoneshu));
                }
            }

        }
    }

    /**
     * Rounds dp times density. Example: 15 dp at density 2.75 is 41.25, giving 41 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Loads the home data. Code -1 logs out and opens LoginActivity. Code 1 shows main_layout,
     * stores lastdevice, refills device_list, appends alldevices and refreshes the list. Other
     * codes show the message.
     */
    private void setrquest() {
        System.out.println("发起请求");


        RetrofitUtils.get("/api/index/index", new StringCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("onsucc:" + result);
                int code = CommonUtil.parseJSONcode(result);
                // The first check reads the code without Gson, so an expired login is handled
                // before parsing; this path also clears the token.
                if (code == -1) {
                    SpUtil.setBoolean("userinfo", "islogin", false);
                    startActivity(new Intent(TattoActivity.this, LoginActivity.class));
                    RetrofitUtils.removeToken();
                    finish();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    final HomejsonData baseData = gson.fromJson(result, HomejsonData.class);
                    int code1 = baseData.getCode();
                    String msg = baseData.getMsg();
                    if (code1 == 1) {
                        if (KzlApp.shifoulianjie) {
                            if (KzlApp.isqidong) {//已经启动

                            } else {//没有启动
                            }
                        }

                        if (KzlApp.shifoulianjie) {
                            hasclearInteracted = true;
                            cheClearanniu();
                        }
                        main_layout.setVisibility(View.VISIBLE);
                        HomeData homeData = baseData.getData();
                        // device_list is cleared before refilling, while alldevice_list only has
                        // the new entries appended.
                        KzlApp.device_list.clear();
                        KzlApp.lastdevice = homeData.getLastdevice();
                        if (homeData.getMydevice() != null) {
                            KzlApp.device_list.addAll(homeData.getMydevice());
                        }
                        if (homeData.getAlldevices() != null) {
                            KzlApp.alldevice_list.addAll(homeData.getAlldevices());
                        }

                        wodesheAdapter.notifyDataSetChanged();

                    } else if (code1 == -1) {
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(TattoActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        Toasty.normal(TattoActivity.this, msg).show();

                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);

                }
            }

            @Override
            public void onFailure(Throwable ex) {
            }
        });
    }

    //设置扫描规则
    private void setScanRule() {//先旋转图标再扫描
        // Spins the search icon once a second without end until a scan or connect path cancels the
        // animator, and limits the scan to advertised names matching the selected model for 10 s.
        Matrix matrix = new Matrix();
        float[] values = new float[9];
        searcimage.getImageMatrix().getValues(values);
        matrix.setTranslate(searcimage.getWidth() / 2, searcimage.getHeight() / 2);
        searcimage.setImageMatrix(matrix);
        Myanimator = ObjectAnimator.ofFloat(searcimage, "rotation", 360f, 0f);
        Myanimator.setDuration(1000);
        Myanimator.setInterpolator(new LinearInterpolator()); // 设置插值器
        Myanimator.setRepeatCount(ObjectAnimator.INFINITE);
        Myanimator.setRepeatMode(ObjectAnimator.RESTART); // 或者使用 ObjectAnimator.REVERSE
        Myanimator.start();
        // The filter name is the model of KzlApp.lastdevice, so the device must be selected before
        // this is called.
        String[] names = {KzlApp.lastdevice.getModel()};
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, names)   // 只扫描指定广播名的设备，可选
                .setScanTimeOut(10000)              // 扫描超时时间，可选，默认10秒
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    //扫描并连接
    private void startScan() {

        // Each result must contain the model name and pass the suffix check for its id; a device
        // advertising the name xh_OTA_xh is also connected for ids other than 5. Example: id 8
        // accepts names ending in 132 or 128, while id 5 and unlisted ids accept any suffix.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Myanimator.start();
                searcimage.setImageResource(R.drawable.jiazai);
                searctxt.setText(CommonUtil.getString(R.string.shebei_lianjiezhong));
                issearch = true;
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                System.out.println("搜索到:" + result.getName());
                Boolean isok = false;
                int device_id = KzlApp.lastdevice.getDevice_id();
                if (KzlApp.lastdevice.getDevice_id() == 0) {
                    System.out.println("没有设备ID");
                    device_id = KzlApp.lastdevice.getId();
                }
                System.out.println("连接的devicid" + device_id);
                // 按设备ID校验广播名后缀
                if (device_id == 1) {
                    isok = result.getName().endsWith("052");
                } else if (device_id == 2) {
                    isok = result.getName().endsWith("055");
                } else if (device_id == 4) {
                    isok = result.getName().endsWith("050");
                } else if (device_id == 5) {
                    isok = true;
                } else if (device_id == 6) {
                    isok = result.getName().endsWith("054");
                } else if (device_id == 7) {
                    isok = result.getName().endsWith("066") || result.getName().endsWith("SEA");
                } else if (device_id == 8) {
                    isok = result.getName().endsWith("132") || result.getName().endsWith("128");
                } else if (device_id == 9) {
                    isok = result.getName().endsWith("130");
                } else {
                    isok = true;
                }

                if (result.getName().contains(KzlApp.lastdevice.getModel()) && isok) {//有些设备最后是一样的特征，所以多判断一次
                    KzlApp.TbleDevice = result;
                    connect(result);

                } else if (result.getName().contains("xh_OTA_xh") && device_id != 5) {//设备5使用另外的固件升级方式
                    KzlApp.TbleDevice = result;
                    connect(result);

                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Reached on timeout or after cancelScan. Without a connection, it restores the
                // retry label and refresh icon so the user can tap again.
                issearch = false;
                if (!islianjie) {
                    searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
                    Myanimator.cancel();
                    searcimage.setImageResource(R.drawable.shuaxin);
                }
            }
        });
    }

    //连接
    private void connect(BleDevice bleDevice) {
        // Connects and, on success, walks every GATT service to store the notify and write
        // characteristics, enable notifications and start the timed command sequence. Failure
        // restores the retry label; disconnection notifies observers and resets the screen.
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                // 开始连接
                System.out.println("开始连接");

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // 连接失败
                searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
                Myanimator.cancel();
                searcimage.setImageResource(R.drawable.shuaxin);
                System.out.println("连接失败");
                Toast.makeText(TattoActivity.this, "连接失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // 连接成功
                System.out.println("连接橙弓");
                // islianjie is set first, so the scan-finished callback does not overwrite the
                // connecting state.
                islianjie = true;
                connectBleDevice = bleDevice;
                List<BluetoothGattService> serviceList = gatt.getServices();
                for (BluetoothGattService service : serviceList) {
                    UUID uuid_service = service.getUuid();
                    System.out.println("uuid==" + uuid_service);
                    if (TX_SERVICE_UUID.equals(uuid_service))//读
                    {
                        DuService = service;//拿到读的服务
                    } else if (RX_SERVICE_UUID.equals(uuid_service)) {
                        XieService = service;//拿到写的服务

                    }

                    List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristicList) {
                        UUID uuid_chara = characteristic.getUuid();
                        if (TX_CHAR_UUID.equals(uuid_chara)
                                || TX_CHAR_UUID_MAST.equals(uuid_chara)) {//拿到读的特征
                            KzlApp.DuCharacter = characteristic;
                            // Pauses 100 ms before enabling notifications on the characteristic
                            // just found.
                            SystemClock.sleep(100);
                            BleManager.getInstance().notify(
                                    KzlApp.TbleDevice,
                                    KzlApp.DuCharacter.getService().getUuid().toString(),//必须的服务的UUID
                                    KzlApp.DuCharacter.getUuid().toString(),//必须的CHARACTERISTIC特征的UUID
                                    new BleNotifyCallback() {

                                        @Override
                                        public void onNotifySuccess() {
                                            // 打开通知操作成功
                                            System.out.println("打开通知");
                                            // 300 ms after notifications open, device 5 registers
                                            // itself with the MAC read from its scan record and
                                            // then posts a usage record. Other devices register
                                            // when updateView sees their MAC reply.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int device_id = KzlApp.lastdevice.getDevice_id();
                                                    if (KzlApp.lastdevice.getDevice_id() == 0) {
                                                        System.out.println("没有设备ID");
                                                        device_id = KzlApp.lastdevice.getId();
                                                    }
                                                    System.out.println("连接成功的deviceid==" + device_id);
                                                    if (device_id == 5) {//设备5需要上传mac地址
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("device_id", device_id + "");
                                                        System.out.println("传的device_id:" + device_id);
                                                        params.put("mac", Macdizhi);

                                                        RetrofitUtils.post("api/user_device/add", params, new StringCallback() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                System.out.println("设备添加:" + result);
                                                                setjilurequestmeici();


                                                            }

                                                            @Override
                                                            public void onFailure(Throwable ex) {
                                                                System.out.println("onFailure:" + ex);
                                                            }
                                                        });

                                                    }
                                                }
                                            }, 300);

                                        }

                                        @Override
                                        public void onNotifyFailure(final BleException exception) {
                                            // 打开通知操作失败
                                        }

                                        @Override
                                        public void onCharacteristicChanged(final byte[] data) {
                                            // 打开通知后，设备发过来的数据将在这里出现
                                            String jiexi = HexUtil.formatHexString(data, false);
                                            int device_id = KzlApp.lastdevice.getDevice_id();
                                            if (KzlApp.lastdevice.getDevice_id() == 0) {
                                                System.out.println("没有设备ID");
                                                device_id = KzlApp.lastdevice.getId();
                                            }
                                            if (device_id == 5) {
                                                jiexiwaimian(jiexi);
                                            } else {
                                                chekyuanshi(jiexi);
                                            }

                                        }
                                    });


                        } else if (RX_CHAR_UUID.equals(uuid_chara)
                                || RX_CHAR_UUID_MAST.equals(uuid_chara)) {//拿到写的特征

                            KzlApp.XieCharacter = characteristic;
                            // segments is cleared here and refilled by setjiexi from this device's
                            // scan record before the loop below reads it.
                            segments.clear();
                            System.out.println("连接成功广播包:" + HexUtil.formatHexString(bleDevice.getScanRecord()));
                            linsgstringguangbo = HexUtil.formatHexString(bleDevice.getScanRecord());
                            setjiexi(linsgstringguangbo);
                            int device_id = KzlApp.lastdevice.getDevice_id();
                            if (KzlApp.lastdevice.getDevice_id() == 0) {
                                device_id = KzlApp.lastdevice.getId();
                            }
                            System.out.println("连接成功的deviceid==" + device_id);
                            for (String str : segments) {
                                // 处理每一个数据段
                                System.out.println(str);
                                if (str.length() > 6) {
                                    String qibiao = str.substring(2, 4);

                                    // Handles a segment whose type byte is ff and whose next two
                                    // bytes are 5f50. Device 5 reads its MAC from the following
                                    // six bytes in order; other devices set shifoudagou. Example:
                                    // 09ff5f50112233445566 gives 11:22:33:44:55:66.
                                    if (qibiao.equals("ff")) {
                                        System.out.println("有ff的数据");
                                        if (str.length() > 8) {
                                            String moshi = str.substring(4, 8);
                                            System.out.println("moshi" + moshi);
                                            if (moshi.equals("5f50")) {
                                                if (device_id == 5) {//设备5从广播包中读取mac地址
                                                    if (str.length() >= 20) {
                                                        String mac1 = str.substring(8, 10);
                                                        String mac2 = str.substring(10, 12);
                                                        String mac3 = str.substring(12, 14);
                                                        String mac4 = str.substring(14, 16);
                                                        String mac5 = str.substring(16, 18);
                                                        String mac6 = str.substring(18, 20);
                                                        Macdizhi = mac1 + ":" + mac2 + ":" + mac3 + ":" + mac4 + ":" + mac5 + ":" + mac6;
                                                        System.out.println("mac地址:" + Macdizhi);
                                                        KzlApp.mymac = Macdizhi;
                                                    }
                                                } else {
                                                    shifoudagou = true;
                                                }
                                            } else if (moshi.equals("")) {

                                            }
                                        }
                                    }
                                }
                            }
                            // Writes are not chained on their callbacks; the postDelayed offsets
                            // alone keep them in order and spaced apart. The shifoudagou schedule
                            // starts with a different command at 300 ms and shifts the shared
                            // writes to 1300-2200 ms. The other schedule runs from 300 to 1400 ms
                            // and ends with a write the first one lacks.
                            if (shifoudagou) {
                                System.out.println("走这里了吗");

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("780031020101000068");
                                        if (issearch) {
                                            BleManager.getInstance().cancelScan();
                                        }
                                        hideonelout();
                                        shifoudagou = false;
                                    }
                                }, 300);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800130101000068");

                                    }
                                }, 1300);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800150101000068");

                                    }
                                }, 1500);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800130102000068");
                                        hideonelout();
                                        searctxt.setText(CommonUtil.getString(R.string.shebei_yilianjie));
                                        hasclearInteracted = true;
                                        cheClearanniu();
                                        Myanimator.cancel();
                                        if (issearch) {
                                            BleManager.getInstance().cancelScan();
                                        }
                                        // From here the link counts as usable, because
                                        // shifoulianjie gates every command. List entries matching
                                        // lastdevice's name are marked chosen and connected; since
                                        // the flag was just set, that check always passes.
                                        KzlApp.shifoulianjie = true;

                                        work_lanyaimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.lanyayilian));

                                        for (int i = 0; i < KzlApp.device_list.size(); i++) {
                                            Mydevice mydevice = KzlApp.device_list.get(i);
                                            mydevice.setChooseindex(0);
                                            mydevice.setShifouconnect(0);
                                            System.out.println("myname" + mydevice.getName());
                                            if (mydevice.getName().equals(KzlApp.lastdevice.getName())) {
                                                mydevice.setChooseindex(1);
                                                if (KzlApp.isConnect || KzlApp.shifoulianjie) {
                                                    mydevice.setShifouconnect(1);
                                                }
                                            }
                                        }
                                        for (int i = 0; i < KzlApp.alldevice_list.size(); i++) {
                                            Mydevice mydevice = KzlApp.alldevice_list.get(i);
                                            mydevice.setShifouconnect(0);
                                            System.out.println("myname" + mydevice.getName());
                                            if (mydevice.getName().equals(KzlApp.lastdevice.getName())) {
                                                if (KzlApp.isConnect || KzlApp.shifoulianjie) {
                                                    mydevice.setShifouconnect(1);
                                                }
                                            }
                                        }


                                        wodesheAdapter.notifyDataSetChanged();

                                    }
                                }, 1800);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800160101000068");

                                    }
                                }, 2000);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800010102000068");

                                    }
                                }, 2200);
                            } else {
                                // Shorter schedule: writes at 300, 500, 800, 1000, 1200 and 1400
                                // ms, with the connected-state update joined to the 800 ms write.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800130101000068");

                                    }
                                }, 300);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800150101000068");

                                    }
                                }, 500);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800130102000068");
                                        hideonelout();
                                        searctxt.setText(CommonUtil.getString(R.string.shebei_yilianjie));
                                        hasclearInteracted = true;
                                        cheClearanniu();
                                        Myanimator.cancel();
                                        if (issearch) {
                                            BleManager.getInstance().cancelScan();
                                        }
                                        KzlApp.shifoulianjie = true;

                                        work_lanyaimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.lanyayilian));

                                        for (int i = 0; i < KzlApp.device_list.size(); i++) {
                                            Mydevice mydevice = KzlApp.device_list.get(i);
                                            mydevice.setChooseindex(0);
                                            mydevice.setShifouconnect(0);
                                            System.out.println("myname" + mydevice.getName());
                                            if (mydevice.getName().equals(KzlApp.lastdevice.getName())) {
                                                mydevice.setChooseindex(1);
                                                if (KzlApp.isConnect || KzlApp.shifoulianjie) {
                                                    mydevice.setShifouconnect(1);
                                                }
                                            }
                                        }
                                        for (int i = 0; i < KzlApp.alldevice_list.size(); i++) {
                                            Mydevice mydevice = KzlApp.alldevice_list.get(i);
                                            mydevice.setShifouconnect(0);
                                            System.out.println("mynamessss" + mydevice.getName());
                                            if (mydevice.getName().equals(KzlApp.lastdevice.getName())) {
                                                if (KzlApp.isConnect || KzlApp.shifoulianjie) {
                                                    mydevice.setShifouconnect(1);
                                                }
                                            }
                                        }


                                        wodesheAdapter.notifyDataSetChanged();

                                    }
                                }, 800);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800160101000068");

                                    }
                                }, 1000);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800010102000068");

                                    }
                                }, 1200);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCode("7800010103000068");

                                    }
                                }, 1400);
                            }

                        }
                    }

                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // 连接中断，isActiveDisConnected表示是否是主动调用了断开连接方法
                Toasty.normal(TattoActivity.this, CommonUtil.getString(R.string.shebei_duankai)).show();
                // Observers are told first, including this activity through disConnected, and then
                // disworkview also runs directly, so the reset happens even when nothing is
                // registered.
                ObserverManager.getInstance().notifyObserver(device);
                System.out.println("我还在啊");
                disworkview();
            }
        });
    }

    /**
     * Splits advertising-style hex text in which the length byte counts only the data after the
     * type byte, and returns type plus data for each entry. Example: 02ff1234 gives ff1234. A
     * declared length past the end stops the loop and drops the rest.
     */
    public static List<String> parseDataSegments(String raw) {
        List<String> segments = new ArrayList<>();

        int currentIndex = 0;

        while (currentIndex < raw.length()) {
            // 提取长度字节
            if (currentIndex + 2 > raw.length()) {
                break;
            }
            int length = Integer.parseInt(raw.substring(currentIndex, currentIndex + 2), 16);
            currentIndex += 2;

            // 提取数据类型字节
            if (currentIndex + 2 > raw.length()) {
                break;
            }
            String typeHex = raw.substring(currentIndex, currentIndex + 2);
            int dataType = Integer.parseInt(typeHex, 16);
            currentIndex += 2;

            // 提取数据部分
            if (currentIndex + length * 2 > raw.length()) {
                break;
            }
            String data = raw.substring(currentIndex, currentIndex + length * 2);
            currentIndex += length * 2;

            // 将数据类型与数据部分拼接为字符串
            String segment = typeHex + data;
            segments.add(segment);
        }

        return segments;
    }

    /**
     * Returns only the data of entries whose type is in targetTypes and skips the others by their
     * length. The loop needs more than 4 characters left to start an entry. Example:
     * 02ff123401aa00 with type 0xff gives [1234].
     */
    public static List<String> parseDataForTypes(String raw, int... targetTypes) {
        List<String> extractedData = new ArrayList<>();

        int currentIndex = 0;

        while (currentIndex < raw.length() - 4) {
            // 提取长度字节
            int length = Integer.parseInt(raw.substring(currentIndex, currentIndex + 2), 16);
            currentIndex += 2;

            // 提取数据类型字节
            int dataType = Integer.parseInt(raw.substring(currentIndex, currentIndex + 2), 16);
            currentIndex += 2;

            if (currentIndex + length * 2 > raw.length()) {
                break;
            }

            // 数据类型在目标数组中时提取相应长度的数据部分
            for (int type : targetTypes) {
                if (dataType == type) {
                    String extractedPart = raw.substring(currentIndex, currentIndex + length * 2);
                    extractedData.add(extractedPart);
                    currentIndex += length * 2;
                }
            }

            if (!Ints.contains(targetTypes, dataType)) {
                // 跳过当前部分
                currentIndex += length * 2;
            }
        }

        return extractedData;
    }

    /**
     * Returns every shared and on-screen value to its disconnected default. That means flags off,
     * timer 00:00:00, both mode indexes 0, dianyaindex 40 while the slider shows 80, every list
     * entry marked not connected, the panel visible and the hide timer stopped.
     */
    private void disworkview() {
        KzlApp.hezhimoshi = 1;
        shifoudagou = false;
        KzlApp.shifoulianjie = false;
        jishitxt.setText("00:00:00");
        KzlApp.totalTime = 0;
        KzlApp.dianyaindex_s = 0;
        KzlApp.dianyaindex_l = 0;
        worke_kaishiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.kaishilan));
        work_lanyaimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.lanyaweilian));

        for (int i = 0; i < KzlApp.alldevice_list.size(); i++) {
            Mydevice mydevice = KzlApp.alldevice_list.get(i);
            mydevice.setShifouconnect(0);
        }
        for (int i = 0; i < KzlApp.device_list.size(); i++) {
            Mydevice mydevice = KzlApp.device_list.get(i);
            mydevice.setShifouconnect(0);
        }
        wodesheAdapter.notifyDataSetChanged();
        main_layout.setVisibility(View.VISIBLE);
        main_layout.animate().alpha(1).setDuration(300).start();
        isones = false;
        dianyatxt.setText("00.0");
        dianyatxt.setVisibility(View.VISIBLE);
        searkdianyatx.setVisibility(View.GONE);
        dianyaSeek.setProgress(80);
        searkdianyatx.setText("00.0");
        islianjie = false;
        KzlApp.dengguang = 0;
        KzlApp.dianyaindex = 40;
        if (cleartimer != null) {
            cleartimer.cancel();
            cleartimer = null;
        }
        hasUserInteracted = false;
        hasclearInteracted = false;

    }

    private void chekyuanshi(String data) {
        // 拼接上次未处理完的数据后按帧解析
        data = lingshizhiling + data;
        // A frame starts with 7800, carries a length byte at hex characters 6-8 and spans 14 + 2 *
        // length characters. Only frames ending in 000068 reach updateView, but any complete frame
        // is consumed. Example: 78001303015001000068 has length 3 and 20 characters.
        if (data.length() >= 4) {
            String biaoshi = data.substring(0, 4);

            if (biaoshi.equals("7800")) {
                if (data.length() >= 8) {
                    String changdutxt = data.substring(6, 8);
                    int changdint = Integer.parseInt(changdutxt, 16);
                    if (data.length() >= 14 + changdint * 2) {
                        String result = data.substring(0, 14 + changdint * 2);
                        String weishu = result.substring(result.length() - 6, result.length());
                        if (weishu.equals("000068")) {
                            updateView(result);
                        }
                        // Whatever follows the frame becomes the new leftover; if it holds one or
                        // more complete frames ending in 000068, setLoudiao handles them now.
                        lingshizhiling = data.substring(14 + changdint * 2, data.length());
                        if (lingshizhiling.length() >= 8) {
                            String lingshilinbiaoshi = lingshizhiling.substring(0, 4);
                            String lingshilinweishu = lingshizhiling.substring(lingshizhiling.length() - 6, lingshizhiling.length());
                            String changdutxts = lingshizhiling.substring(6, 8);
                            int changdints = Integer.parseInt(changdutxts, 16);
                            if (lingshilinbiaoshi.equals("7800")) {
                                if (lingshizhiling.length() >= 14 + changdints * 2) {
                                    if (lingshilinweishu.equals("000068")) {
                                        setLoudiao(lingshizhiling);
                                    }
                                }
                            }
                        }
                    } else {
                        // An incomplete frame is kept whole, leftover included, and retried when
                        // the next notification is appended to it.
                        lingshizhiling = data;
                    }

                } else {
                    // A 7800 start with fewer than 8 characters is dropped rather than kept,
                    // because its length byte is not there yet.
                    lingshizhiling = "";
                }

            } else {
                // Text that does not start with 7800 is dropped, along with any earlier leftover
                // joined to it.
                lingshizhiling = "";
            }
        } else {
            lingshizhiling = "";
        }

    }

    /**
     * Same frame step as chekyuanshi, but without prepending the leftover. It recurses until the
     * remaining text no longer holds a complete frame, so several frames in one notification each
     * reach updateView.
     */
    private void setLoudiao(String data) {
        if (data.length() >= 4) {
            String biaoshi = data.substring(0, 4);

            if (biaoshi.equals("7800")) {
                if (data.length() >= 8) {
                    String changdutxt = data.substring(6, 8);
                    int changdint = Integer.parseInt(changdutxt, 16);
                    if (data.length() >= 14 + changdint * 2) {
                        String result = data.substring(0, 14 + changdint * 2);
                        String weishu = result.substring(result.length() - 6, result.length());
                        if (weishu.equals("000068")) {
                            updateView(result);
                        }
                        lingshizhiling = data.substring(14 + changdint * 2, data.length());
                        System.out.println("漏掉的剩余字符==" + lingshizhiling);

                        if (lingshizhiling.length() >= 8) {
                            String lingshilinbiaoshi = lingshizhiling.substring(0, 4);
                            String lingshilinweishu = lingshizhiling.substring(lingshizhiling.length() - 6, lingshizhiling.length());
                            String changdutxts = lingshizhiling.substring(6, 8);
                            int changdints = Integer.parseInt(changdutxts, 16);
                            if (lingshilinbiaoshi.equals("7800")) {
                                if (lingshizhiling.length() >= 14 + changdints * 2) {
                                    if (lingshilinweishu.equals("000068")) {
                                        setLoudiao(lingshizhiling);
                                    }
                                }
                            }
                        }
                    } else {
                        lingshizhiling = data;
                    }

                } else {
                    lingshizhiling = "";
                }

            } else {
                lingshizhiling = "";
            }
        } else {
            lingshizhiling = "";
        }

    }

    /**
     * Acts on one complete frame, using the type byte at characters 4-6 and the command byte at
     * 8-10. Type 01 replies set the MAC or the firmware version. Type 13 replies set the index,
     * isqidong, the light value or a status block. Type 15 replies set the elapsed seconds.
     */
    private void updateView(String data) {
        System.out.println("处理后的数据:" + data);
        String biaoshi = "";
        String jiershishour = "", miaoshishou = "";
        if (data.length() > 12) {
            biaoshi = data.substring(4, 6);
            String changdu = data.substring(6, 8);
            String mingling = data.substring(8, 10);
            if (biaoshi.equals("04")) {

            } else if (biaoshi.equals("01")) {
                if (mingling.equals("01")) {

                } else if (mingling.equals("02")) {
                    // Command 02 under type 01: six bytes from character 10 are written in reverse
                    // order. Example: 112233445566 becomes 66:55:44:33:22:11, which is stored and
                    // registered with the server.
                    System.out.println("str:" + data);
                    String mac1 = data.substring(10, 12);
                    String mac2 = data.substring(12, 14);
                    String mac3 = data.substring(14, 16);
                    String mac4 = data.substring(16, 18);
                    String mac5 = data.substring(18, 20);
                    String mac6 = data.substring(20, 22);
                    Macdizhi = mac6 + ":" + mac5 + ":" + mac4 + ":" + mac3 + ":" + mac2 + ":" + mac1;
                    KzlApp.mymac = Macdizhi;
                    Map<String, String> params = new HashMap<>();
                    int device_id = KzlApp.lastdevice.getDevice_id();
                    if (KzlApp.lastdevice.getDevice_id() == 0) {
                        System.out.println("没有设备ID");
                        device_id = KzlApp.lastdevice.getId();
                    }
                    params.put("device_id", device_id + "");
                    params.put("mac", Macdizhi);
                    System.out.println("mac:" + Macdizhi);
                    RetrofitUtils.post("api/user_device/add", params, new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            System.out.println("设备添加:" + result);
                            setjilurequestmeici();


                        }

                        @Override
                        public void onFailure(Throwable ex) {
                            System.out.println("onFailure:" + ex);
                        }
                    });

                } else if (mingling.equals("03")) {

                    // The version text is 20 plus six hex characters. Example: 240310 gives
                    // 20240310, the default value that several branches compare against.
                    version = "20" + data.substring(10, 16);
                    System.out.println("获取到了固件地址:" + version);
                    KzlApp.myversion = version;
                }

            } else if (biaoshi.equals("13")) {
                if (mingling.equals("01")) {
                    // The byte at 10-12 is the index shown in tenths of a volt. Example: 50 is 80,
                    // shown as 8.0V. It is stored in KzlApp even when the display update is
                    // skipped.
                    int dianyaint = Integer.parseInt(data.substring(10, 12), 16);
                    float currtxts = dianyaint / 10.0f;
                    KzlApp.dianyaindex = dianyaint;
                    System.out.println("  KzlApp.dianyaindex"+  KzlApp.dianyaindex);

                    // Values 99 and 100 are left off the screen while shifouyaotan is set; every
                    // other value updates the slider and both labels.
                    if (dianyaint == 99 || dianyaint == 100) {
                        if (shifouyaotan) {
                        } else {
                            dianyaSeek.setProgress(dianyaint);
                            String currtxt = String.format("%.1f", currtxts) + "V";
                            dianyatxt.setText(currtxt);
                            searkdianyatx.setText(currtxt);
                        }
                    } else {
                        dianyaSeek.setProgress(dianyaint);
                        String currtxt = String.format("%.1f", currtxts) + "V";
                        dianyatxt.setText(currtxt);
                        searkdianyatx.setText(currtxt);
                    }

                    // The byte at 12-14 sets isqidong and the start or pause icon. For device 1
                    // the slider follows it; for other devices a 00 reply enables the slider.
                    String workpower = data.substring(12, 14);
                    if (workpower.equals("00")) {//软启动
                        int device_id = KzlApp.lastdevice.getDevice_id();
                        if (KzlApp.lastdevice.getDevice_id() == 0) {
                            System.out.println("没有设备ID");
                            device_id = KzlApp.lastdevice.getId();
                        }
                        System.out.println("设备ID；：：：" + device_id);
                        if (device_id == 1) {
                            System.out.println("设置无效");
                            dianyaSeek.setEnabled(false);
                        } else {
                            dianyaSeek.setEnabled(true);
                        }
                        KzlApp.isqidong = false;
                        worke_kaishiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.kaishilan));
                    } else if (workpower.equals("01")) {//完全启动模式
                        int device_id = KzlApp.lastdevice.getDevice_id();
                        if (KzlApp.lastdevice.getDevice_id() == 0) {
                            System.out.println("没有设备ID");
                            device_id = KzlApp.lastdevice.getId();
                        }
                        if (device_id == 1) {
                            dianyaSeek.setEnabled(true);
                        }
                        KzlApp.isqidong = true;
                        worke_kaishiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_pause));
                    }
                } else if (mingling.equals("02")) {//灯光数值
                    // Stores the byte at 10-12 in KzlApp.dengguang; disworkview resets it to 0.
                    KzlApp.dengguang = Integer.parseInt(data.substring(10, 12), 16);
                } else if (mingling.equals("f1")) {
                    System.out.println("有状态了");
                    // The status block needs more than 18 characters. hezhi at 10-12 sets
                    // hezhimoshi, and the index at 14-16 and the mode at 16-18 drive the same
                    // displays as above.
                    if (data.length() > 18) {
                        String moshi = data.substring(16, 18);
                        String hezhi=data.substring(10, 12);
                        if (hezhi.equals("01")){
                            KzlApp.hezhimoshi=1;
                        }else if (hezhi.equals("02")){
                            KzlApp.hezhimoshi=2;
                        }
                        int dianyaint = Integer.parseInt(data.substring(14, 16), 16);
                        float currtxts = dianyaint / 10.0f;
                        KzlApp.dianyaindex = dianyaint;
                        System.out.println("  KzlApp.dianyaindex"+  KzlApp.dianyaindex);
                        if (dianyaint == 99 || dianyaint == 100) {
                            if (shifouyaotan) {
                            } else {
                                dianyaSeek.setProgress(dianyaint);
                                String currtxt = String.format("%.1f", currtxts) + "V";
                                dianyatxt.setText(currtxt);
                                searkdianyatx.setText(currtxt);
                            }
                        } else {
                            dianyaSeek.setProgress(dianyaint);
                            String currtxt = String.format("%.1f", currtxts) + "V";
                            dianyatxt.setText(currtxt);
                            searkdianyatx.setText(currtxt);
                        }
                        int device_id = KzlApp.lastdevice.getDevice_id();
                        if (KzlApp.lastdevice.getDevice_id() == 0) {
                            System.out.println("没有设备ID");
                            device_id = KzlApp.lastdevice.getId();
                        }
                        if (device_id == 7||device_id == 9) {
                            modeL_txt.setText("S");
                            modeT_txt.setText("L");
                        }
                        if (moshi.equals("01")) {
                            KzlApp.moshiindex = 1;
                            modeT_txt.setTextColor(CommonUtil.getColor(R.color.moshilvse));
                            modeT_txt.setBackground(CommonUtil.getDrawable(R.drawable.biankuansl));
                            modeL_txt.setTextColor(CommonUtil.getColor(R.color.wenzitxt));
                            modeL_txt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_hei));
                        } else if (moshi.equals("02")) {
                            KzlApp.moshiindex = 2;
                            modeL_txt.setTextColor(CommonUtil.getColor(R.color.moshilvse));
                            modeL_txt.setBackground(CommonUtil.getDrawable(R.drawable.biankuansl));
                            modeT_txt.setTextColor(CommonUtil.getColor(R.color.wenzitxt));
                            modeT_txt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_hei));
                        }
                    }
                }
            } else if (biaoshi.equals("15")) {//时间

                // Type 15 carries elapsed seconds in the two bytes at 10-14, so the largest value
                // is 65535. Example: 0E8D is 3725 seconds, or 1 h 2 min 5 s, shown as 01:02:05.
                String shijian = data.substring(10, 14);
                int lushutime=Integer.parseInt(shijian,16);
                KzlApp.totalTime = lushutime;
                System.out.println("zontime:" + lushutime);
                int hours = lushutime / 3600;
                int minutes = (lushutime - hours * 3600) / 60;
                int seconds = lushutime % 60;

                // Minutes and seconds get a leading 0 below 10. Hours also get one below 10, and
                // from 10 upward they print as they are.
                if (seconds >= 0 && seconds <= 9) {
                    if (minutes >= 0 && minutes <= 9) {
                        miaoshishou = "0" + minutes + ":" + "0" + seconds;
                    } else {
                        miaoshishou = minutes + ":" + "0" + seconds;
                    }

                } else {
                    if (minutes >= 0 && minutes <= 9) {
                        miaoshishou = "0" + minutes + ":" + seconds;
                    } else {
                        miaoshishou = minutes + ":" + seconds;
                    }
                }
                if (hours <= 9) {
                    jiershishour = "0" + hours;
                } else {
                    jiershishour = "" + hours;
                }
                String shixiantime = jiershishour + ":" + miaoshishou;

                jishitxt.setText(shixiantime);
            } else if (biaoshi.equals("16")) {

            }

        }


    }

    /**
     * Converts the hex string to bytes and writes it to KzlApp.XieCharacter on KzlApp.TbleDevice;
     * a connection must have set both. Success and failure are only logged, so callers never learn
     * whether a command arrived. Example: 7800130101000068 is 8 bytes.
     */
    private void writeCode(String str) {

        BleManager.getInstance().write(
                KzlApp.TbleDevice,
                KzlApp.XieCharacter.getService().getUuid().toString(),
                KzlApp.XieCharacter.getUuid().toString(),
                HexUtil.hexStringToBytes(str),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                        System.out.println("写入成功");
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // 发送数据到设备失败
                        System.out.println("写入失败");
                    }
                });
    }

    /**
     * Reads device-5 notifications, which are fixed-position records rather than 7800 frames:
     * state at 4-6, index at 6-8, elapsed seconds at 8-16 and mode at 20-22. Records shorter than
     * 22 characters are ignored.
     */
    private void jiexiwaimian(String data) {
        String biaoshi = "";
        String jiershishour = "", fenshishou = "", miaoshishou = "", zontime = "";
        if (data.length() >= 22) {
            biaoshi = data.substring(4, 6);
            String historyGears = data.substring(6, 8);
            int dianyaint = Integer.parseInt(historyGears, 16);
            KzlApp.dianyaindex = dianyaint;
            dianyaSeek.setProgress(dianyaint);
            float currtxts = dianyaint / 10.0f;
            String currtxt = String.format("%.1f", currtxts) + "V";
            dianyatxt.setText(currtxt);
            searkdianyatx.setText(currtxt);
            String moshi = data.substring(20, 22);

            // Elapsed seconds use four bytes here. Example: 00000E10 is 3600, shown as 01:00:00.
            zontime = data.substring(8, 16);
            int lushutime=Integer.parseInt(zontime,16);
            KzlApp.totalTime = lushutime;

            System.out.println("zontime:" + lushutime);
            int hours = lushutime / 3600;
            int minutes = (lushutime - hours * 3600) / 60;
            int seconds = lushutime % 60;

            if (seconds >= 0 && seconds <= 9) {
                if (minutes >= 0 && minutes <= 9) {
                    miaoshishou = "0" + minutes + ":" + "0" + seconds;
                } else {
                    miaoshishou = minutes + ":" + "0" + seconds;
                }

            } else {
                if (minutes >= 0 && minutes <= 9) {
                    miaoshishou = "0" + minutes + ":" + seconds;
                } else {
                    miaoshishou = minutes + ":" + seconds;
                }
            }
            if (hours <= 9) {
                jiershishour = "0" + hours;
            } else {
                jiershishour = "" + hours;
            }
            String shixiantime = jiershishour + ":" + miaoshishou;

            jishitxt.setText(shixiantime);
            // State 00 clears isqidong and 01 sets it; other values keep the previous state.
            String zhuangtai = data.substring(4, 6);
            if (zhuangtai.equals("00")) {
                KzlApp.isqidong = false;
                worke_kaishiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.kaishilan));
            } else if (zhuangtai.equals("01")) {
                KzlApp.isqidong = true;
                worke_kaishiimage.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_pause));
            }

            // Mode 00 maps to moshiindex 1 and copies the index into dianyaindex_s; 01 maps to 2
            // and copies it into dianyaindex_l. modeT and modeL send these values later.
            if (moshi.equals("00")) {
                KzlApp.moshiindex = 1;
                KzlApp.dianyaindex_s = KzlApp.dianyaindex;
                modeT_txt.setTextColor(CommonUtil.getColor(R.color.moshilvse));
                modeT_txt.setBackground(CommonUtil.getDrawable(R.drawable.biankuansl));
                modeL_txt.setTextColor(CommonUtil.getColor(R.color.wenzitxt));
                modeL_txt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_hei));
            } else if (moshi.equals("01")) {
                modeL_txt.setTextColor(CommonUtil.getColor(R.color.moshilvse));
                modeL_txt.setBackground(CommonUtil.getDrawable(R.drawable.biankuansl));
                modeT_txt.setTextColor(CommonUtil.getColor(R.color.wenzitxt));
                modeT_txt.setBackground(CommonUtil.getDrawable(R.drawable.yuanjiao_hei));
                KzlApp.moshiindex = 2;
                KzlApp.dianyaindex_l = KzlApp.dianyaindex;
            }


        }

    }

    /**
     * Shows KzlApp.totalTime as HH:MM:SS and wires up the device list. Example: 59 seconds gives
     * 00:00:59.
     */
    private void initview() {
        String jiershishour = "", fenshishou = "", miaoshishou = "";

        int hours = KzlApp.totalTime / 3600;
        int minutes = (KzlApp.totalTime - hours * 3600) / 60;
        int seconds = KzlApp.totalTime % 60;

        if (seconds >= 0 && seconds <= 9) {
            if (minutes >= 0 && minutes <= 9) {
                miaoshishou = "0" + minutes + ":" + "0" + seconds;
            } else {
                miaoshishou = minutes + ":" + "0" + seconds;
            }

        } else {
            if (minutes >= 0 && minutes <= 9) {
                miaoshishou = "0" + minutes + ":" + seconds;
            } else {
                miaoshishou = minutes + ":" + seconds;
            }
        }
        if (hours <= 9) {
            jiershishour = "0" + hours;
        } else {
            jiershishour = "" + hours;
        }
        String shixiantime = jiershishour + ":" + miaoshishou;
        jishitxt.setText(shixiantime);

        // Tapping a device: type 3 is refused. While connected, a different device opens the
        // disconnect prompt and the same one does nothing. While disconnected, the tapped device
        // becomes lastdevice, the list closes and the scan starts.
        wodesheAdapter = new WodesheAdapter(KzlApp.device_list);
        wodesheAdapter.setOnDeviceClickListener(new WodesheAdapter.OnDeviceClickListener() {
            @Override
            public void onxiangqing(int position) {
                Mydevice mydevice = KzlApp.device_list.get(position);
                String dianri = mydevice.getName();
                if (mydevice.getType() == 3) {
                    Toast.makeText(TattoActivity.this, CommonUtil.getString(R.string.shebei_dayinjibuneng), Toast.LENGTH_LONG).show();
                    return;
                }
                if (KzlApp.shifoulianjie) {//已经连接
                    if (!mydevice.getName().equals(KzlApp.lastdevice.getName())) {
                        showExistDialog();
                    }
                } else {
                    iszhangkai = false;
                    qiehuantap.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_angle_down));
                    wodeshelayout.setVisibility(View.GONE);
                    KzlApp.lastdevice = mydevice;
                    showonelayout();
                    checkPermissions();

                }

            }

        });
        wdshelistview.setAdapter(wodesheAdapter);


    }

    /**
     * Makes the search overlay visible before fading its alpha up, so the fade can be seen.
     */
    private void showonelayout() {
        onelayout.setVisibility(View.VISIBLE);
        onelayout.animate().alpha(1).setDuration(300).start();
    }

    /**
     * Fades the overlay out and sets it to GONE only when the fade ends.
     */
    private void hideonelout() {
        onelayout.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                onelayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks whether to drop the current link; confirming disconnects all devices, and the resulting
     * onDisConnected resets the screen. The window is widened to the screen width after show.
     */
    protected void showExistgengxinDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TattoActivity.this);
        builder.setTitle(CommonUtil.getString(R.string.shebei_qiehuanshebeiduan));

        builder.setNegativeButton(CommonUtil.getString(R.string.kehu_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 【取消按钮】逻辑
            }
        });
        builder.setPositiveButton(CommonUtil.getString(R.string.shebei_duankaiba), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 【确定按钮】逻辑
                BleManager.getInstance().disconnectAllDevice();

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
        // 在show之后配置ad
        Window dialogWindow = ad.getWindow();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);  //获取屏幕尺寸

        int screenWidth = d.widthPixels; // 屏幕宽度（像素）
        System.out.println("屏幕宽==" + screenWidth);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = screenWidth;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);  //设置生效
    }

    //提示是否断开当前设备
    protected void showExistDialog() {

        // Same prompt as showExistgengxinDialog; this is the one the device list opens when
        // another device is tapped while connected.
        AlertDialog.Builder builder = new AlertDialog.Builder(TattoActivity.this);
        builder.setTitle(CommonUtil.getString(R.string.shebei_qiehuanshebeiduan));

        builder.setNegativeButton(CommonUtil.getString(R.string.kehu_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 【取消按钮】逻辑
            }
        });
        builder.setPositiveButton(CommonUtil.getString(R.string.shebei_duankaiba), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 【确定按钮】逻辑
                BleManager.getInstance().disconnectAllDevice();

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
        // 在show之后配置ad
        Window dialogWindow = ad.getWindow();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);  //获取屏幕尺寸

        int screenWidth = d.widthPixels; // 屏幕宽度（像素）
        System.out.println("屏幕宽==" + screenWidth);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = screenWidth;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);  //设置生效
    }

    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Runs before every scan. Bluetooth must be on, then on API S and above both the scan and
     * connect permissions must be held, then fine location. Each missing step sets the retry label
     * and returns. Granting a permission does not resume this chain, so the user taps retry
     * afterwards.
     */
    private void checkPermissions() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Toast.makeText(this, getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//判断蓝牙权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                //申请蓝牙扫描权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, REQUEST_SCAN_PERMISSION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                //申请蓝牙连接权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_CONNECT_PERMISSION);
            }
            // the requests answer later: scan only on a tap once both are held
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
                return;
            }
        }
        //1、判断位置权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            searctxt.setText(CommonUtil.getString(R.string.shebei_chongshi));
            System.out.println("没有这个权限打开");
            // From the second missing-location attempt onward, a settings dialog is shown
            // alongside the runtime request.
            if (isquanxian) {
                new android.app.AlertDialog.Builder(this)
                        .setTitle(R.string.notifyTitle)
                        .setMessage(R.string.gpsNotifyMsg)
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 取消位置权限申请
                                    }
                                })
                        .setPositiveButton(R.string.setting,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 跳转到开启GPS的页面
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                    }
                                })
                        .setCancelable(false)
                        .show();
            }
            isquanxian = true;

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            // All conditions are met: configure the name filter and spinner, then scan.
            setScanRule();
            startScan();
            System.out.println("没有");
        }
    }

    /**
     * Decodes the picked image upright. Bounds are read first to get the size, a matrix rotates by
     * the EXIF value, and createBitmap applies it to the full decode. Only the 90, 180 and 270
     * rotations change the matrix; mirrored values are shown as stored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //图片选择
        if (requestCode == REQUEST_CODE && data != null) {

            ArrayList<String> selectedImages = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            boolean isCameraImage = data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            if (selectedImages.size() > 0) {
                System.out.println("图片地址:" + selectedImages.get(0));
                choosetupianlayout.setVisibility(View.VISIBLE);
                ischoosetupian = true;

                try {
                    // 获取图片的Exif信息
                    ExifInterface exif = new ExifInterface(selectedImages.get(0));
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    System.out.println("方向是:" + orientation);
                    // 读取位图
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedImages.get(0), options);
                    int photoWidth = options.outWidth;
                    int photoHeight = options.outHeight;
                    // 根据Exif信息调整图片方向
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
                    // The source rectangle uses the unrotated size, and createBitmap returns a
                    // rotated copy. Example: a 4000 x 3000 photo tagged 90 becomes 3000 x 4000.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(BitmapFactory.decodeFile(selectedImages.get(0), options), 0, 0, photoWidth, photoHeight, matrix, true);

                    wenbeiimage.setImageBitmap(rotatedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("错误");
                }
                BitmapFactory.decodeFile(selectedImages.get(0));

            }
        }

    }

    /**
     * Same rotation steps as the picker result, but the bitmap is returned instead of shown; an
     * IOException from reading EXIF goes to the caller.
     */
    public Bitmap getOrientedBitmap(String filePath) throws IOException {
        // 获取图片的Exif信息
        ExifInterface exif = new ExifInterface(filePath);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // 读取位图
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;

        // 根据Exif信息调整图片方向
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
        return Bitmap.createBitmap(BitmapFactory.decodeFile(filePath, options), 0, 0, photoWidth, photoHeight, matrix, true);
    }


    /**
     * Only the storage request is handled here; Bluetooth and location results are not acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("有反应吗");
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，加载图片
                ImageSelector.preload(this); // 预先加载图片
            }
        }
    }

    /**
     * Variant that loads through the content resolver from a URI parsed from filePath and also
     * handles the mirrored EXIF values. Normal or unknown orientations return the loaded bitmap
     * unchanged, and an IOException returns null.
     */
    public Bitmap adjustImageOrientation(String filePath) {
        try {
            // 获取图片的Exif信息
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(filePath));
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
     * Counts screens with a size class of large or above as tablets.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Example: 41 px at density 2.75 is 14.9, rounded to 15 dp.
     */
    public int pxToDp(int px) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(px / density);
    }


    /**
     * Assigned in onCreate on the main thread, after the view listeners are set up and before
     * anything posts to it.
     */
    private MainHandler mHandler;

    /**
     * Message 2 is the auto-hide tick from cleartimer, and message 3 redraws the timer from
     * KzlApp.totalTime; message 1 does nothing.
     */
    private class MainHandler extends Handler {
        /**
         * The no-argument constructor binds to the looper of the thread that constructs it.
         */
        private MainHandler() {
        }

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
            } else if (msg.what == 2) {
                cheClearanniu();
            } else if (msg.what == 3) {
                String jiershishour = "", fenshishou = "", miaoshishou = "";
                int lushutime = KzlApp.totalTime;

                int hours = KzlApp.totalTime / 3600;
                int minutes = (KzlApp.totalTime - hours * 3600) / 60;
                int seconds = KzlApp.totalTime % 60;

                if (seconds >= 0 && seconds <= 9) {
                    if (minutes >= 0 && minutes <= 9) {
                        miaoshishou = "0" + minutes + ":" + "0" + seconds;
                    } else {
                        miaoshishou = minutes + ":" + "0" + seconds;
                    }

                } else {
                    if (minutes >= 0 && minutes <= 9) {
                        miaoshishou = "0" + minutes + ":" + seconds;
                    } else {
                        miaoshishou = minutes + ":" + seconds;
                    }
                }
                if (hours <= 9) {
                    jiershishour = "0" + hours;
                } else {
                    jiershishour = "" + hours;
                }
                String shixiantime = jiershishour + ":" + miaoshishou;

                jishitxt.setText(shixiantime);

            }
        }
    }

    /**
     * Stops the click loop once the seek bar shows the same progress on a run that comes more than
     * DELAY_MILLIS after the previous one. Otherwise it records the value and checks again in 50
     * ms. Its lastProgress and lastUpdateTime are its own, separate from the activity fields with
     * the same names.
     */
    private Runnable progressChecker = new Runnable() {
        private int lastProgress = -1;
        private long lastUpdateTime = 0;

        @Override
        public void run() {
            // 检查进度是否变化
            if (System.currentTimeMillis() - lastUpdateTime > DELAY_MILLIS && lastProgress == dianyaSeek.getProgress()) {
                // 进度已经停止变化
                System.out.println("Progress has stopped changing");
                handler.removeCallbacks(this);
                stopSound();

            } else {
                // 进度仍在变化，记录当前进度后继续检查
                lastProgress = dianyaSeek.getProgress();
                lastUpdateTime = System.currentTimeMillis();
                // 每 50 毫秒检查一次
                handler.postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    void bofang() {
    }

    /**
     * Binds a list of LanyaData to wenshen_item rows, loading each image URL with ImageLoader and
     * showing a connected or not-connected icon.
     */
    public class WenRecyclerAdapter extends RecyclerView.Adapter<WenRecyclerAdapter.MyViewholder> {

        private Context mContext;
        private LayoutInflater mInflater;
        private List<LanyaData> mDatas;

        public WenRecyclerAdapter(Context context, List<LanyaData> datas) {
            mContext = context;
            mDatas = datas;
            mInflater = LayoutInflater.from(context);
        }

        private OnItemClickListener onItemClickListener;


        @NonNull
        @Override
        public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.wenshen_item, parent, false);
            return new MyViewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewholder holder, int position) {
            LanyaData wendat = mDatas.get(position);
            ImageLoader.getInstance().displayImage(wendat.getImagurl(), holder.imgThumb);
            if (wendat.isIscoonect()) {
                holder.connetedimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.yilian));
            } else {
                holder.connetedimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.weilian));
            }
            // Clicks are wired only if the listener was set before the row is bound, and the
            // position passed is the one captured at bind time.
            if (onItemClickListener != null) {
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


        public class MyViewholder extends RecyclerView.ViewHolder {
            ImageView imgThumb, connetedimg;


            public MyViewholder(@NonNull View itemView) {
                super(itemView);
                connetedimg = itemView.findViewById(R.id.connet_img);
                imgThumb = itemView.findViewById(R.id.wenshenimage_item);
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Spaces a grid evenly. Each column's left and right offsets are shares of mColumnSpacing
     * chosen so that every gap between neighbours adds up to the full spacing, and rows after the
     * first get mRowSpacing on top.
     */
    public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final String TAG = "GridSpaceItemDecoration";
        private int mSpanCount;
        private int mRowSpacing;
        private int mColumnSpacing;

        public GridSpaceItemDecoration(int spanCount, int mRowSpacing, int mColumnSpacing) {
            mSpanCount = spanCount;
            this.mRowSpacing = mRowSpacing;
            this.mColumnSpacing = mColumnSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            // Example with 4 columns and spacing 40: column 1 gets left 10 and right 40 - 20 = 20,
            // and column 2 gets left 20 and right 10, so the gap between them is 20 + 20 = 40.
            int curPosition = parent.getChildAdapterPosition(view);
            int column = curPosition % mSpanCount;
            outRect.left = column * mColumnSpacing / mSpanCount;//第1列left为0；第2列left为2/3mSpace；第3列left为1/3mSpace；
            outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;//第1列right为2/3mSpace；第2列right为1/3mSpace；第3列right为0；
            if (curPosition >= mSpanCount) {
                outRect.top = mRowSpacing;
            }
        }
    }



    /**
     * Copies a stream on a background thread into the CH573OTAManager A folder under fileName,
     * replacing any existing file.
     */
    class FileRunnable implements Runnable {
        InputStream inputStream;
        String fileName;

        public FileRunnable(InputStream inputStream, String fileName) {
            this.inputStream = inputStream;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                File file = new File( CH573OTAManager.getInstance().createFolderA()+"/" + fileName);
                // filePath is assigned before the copy starts, so a reader can see the path while
                // the file is still being written.
                filePath = file.getPath();
                System.out.println("文2："+filePath);
                System.out.println("文件路径:" + file);

                // An existing file is deleted, so the copy always starts from an empty file.
                if (file.exists()) {
                    file.delete();
                    System.out.println("有文件去删掉");
                }
                if (!file.exists()) {
                    // 如果不存在，就创建
                    System.out.println("复制文件");

                    file.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(file);
                    int length;
                    byte[] buffer = new byte[1024];
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    // 关闭流
                    inputStream.close();
                    outputStream.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Copies the downloaded firmware into the CH573OTAManager A folder, as ota51.hex by default or
     * as 051ota.bin for device 5, replacing any older copy. All of this runs on the calling
     * thread.
     */
    public void copyFileFromExternalStorage(String sourceFilePath) {

        // 执行文件复制操作
        try {
            // 目标文件路径
            String folderPath = CH573OTAManager.getInstance().createFolderA();
            String destinationFilePath = folderPath + "/ota51.hex";

            int device_id = KzlApp.lastdevice.getDevice_id();
            if (KzlApp.lastdevice.getDevice_id() == 0) {
                System.out.println("没有设备ID");
                device_id = KzlApp.lastdevice.getId();
            }
            if (device_id == 5) {
                destinationFilePath = folderPath + "/051ota.bin";

            }

            File sourceFile = new File(sourceFilePath);
            File destinationFile = new File(destinationFilePath);

            // 如果目标文件夹不存在，则创建它
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }

            // 如果目标文件存在，则删除它
            if (destinationFile.exists()) {
                destinationFile.delete();
            }

            FileInputStream fis = new FileInputStream(sourceFile);
            FileOutputStream fos = new FileOutputStream(destinationFile);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }

            fis.close();
            fos.close();
            // Only device 5 points filePath at the copy; other devices rely on the fixed ota51.hex
            // name, which loadFile also uses.
            if (device_id == 5) filePath = destinationFilePath;

            System.out.println("文件复制成功！");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("文件复制失败！");
        }
    }

    /**
     * Opens the bundled hex asset here and hands the stream to FileRunnable on a new thread; an
     * asset that cannot be opened only prints a stack trace.
     */
    public void copyAssetFile() {
        try {

            System.out.println("打开了");
            InputStream inputStream = getAssets().open("SHS_066_250604.hex");
            new Thread(new TattoActivity.FileRunnable(inputStream, "SHS_066_250604.hex")).start();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Registers for classic discovery results; discovery itself starts only from the device-5
     * upgrade button.
     */
    private void initBluebooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 注册广播接收器以监听设备发现事件
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        registerReceiver(scanBleReceiver, filter);
    }

    private BroadcastReceiver scanBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getName() != null) {
                    Log.d(TAG, "搜索到设备：" + device.getName());
                    // The first device found whose name contains mast stops discovery and becomes
                    // the target of a new FrBleOTASDK, which reports back through bleCallBack.
                    if (device.getName().contains("mast")) {
                        if (mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                        }
                        btDev = device;
                        ota = new FrBleOTASDK(TattoActivity.this, btDev, bleCallBack);
                    }

                }
            }
        }
    };

    /**
     * Drives the device-5 flash once FrBleOTASDK reports ready; its other callbacks only log.
     */
    FRBleCallBack bleCallBack = new FRBleCallBack() {

        @Override
        public void onBleOtaReady() {
            Log.d(TAG, "ready");
            File file = new File(filePath);
            // Files under 100 bytes are refused with a toast.
            if (file.length() < 100) {
                Toast.makeText(TattoActivity.this, "Please select a valid file", Toast.LENGTH_SHORT).show();
                return;
            }
            // The update call runs on its own thread, so the callback returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ota.FrBleOTAUpate(filePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @Override
        public void onBleOtaStateChange(int state, int proc) {
            // States 0, 1 and 2 are logged as erasing, writing with its progress, and finish;
            // other values are ignored.
            if (state == 0) {
                Log.d(TAG, "erasing");
            } else if (state == 1) {
                Log.d(TAG, "writing" + proc);
            } else if (state == 2) {
                Log.d(TAG, "finish");
            }
        }

        @Override
        public void onBleOtaConnect() {
            Log.d(TAG, "连接橙弓");
        }

        @Override
        public void onBleOtaUUIDError() {
        }

        @Override
        public void onBleOtaDisConnect() {
            Log.d(TAG, "onBleOtaDisConnect");
        }
    };

    /**
     * 检查蓝牙适配器是否支持
     **/
    private void initBle() {
        // Requires BLE hardware, then asks for location and storage together. requestEachCombined
        // reports one combined result, and only a full grant copies the asset and checks the
        // adapter.
        if (!isSupportBle(context)) {
            showToast("不支持BLE");
            return;
        }
        new RxPermissions(TattoActivity.this)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            System.out.println("同意了权限");
                            copyAssetFile();
                            checkAdapter();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showToast("请允许权限,否则APP不能正常运行");
                        } else {
                            showToast("请到设置中打开权限");
                        }
                    }
                });
    }

    /**
     * No adapter ends here. A disabled adapter triggers the system enable request under BT_CODE;
     * otherwise autoRun runs.
     */
    private void checkAdapter() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(btIntent, BT_CODE);
            return;
        }
        autoRun();
    }

    protected void autoRun() {
    }

    protected boolean isBluetoothAdapterOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * True only when there is an adapter and the device has the BLE system feature.
     */
    public static boolean isSupportBle(Context context) {
        PackageManager pm = context.getPackageManager();
        return BluetoothAdapter.getDefaultAdapter() != null && pm != null && pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Posts to the UI thread, so OTA and Rx callbacks on background threads can call it.
     */
    protected void showToast(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the CH573 OTA link to Macdizhi, upper-cased first, with a 15 s timeout; success
     * fetches the current image info, which leads on to loadFile and the upgrade.
     */
    private void connect() {
        Macdizhi = Macdizhi.toUpperCase();
        System.out.println("Mac地址:" + Macdizhi);
        try {
            CH573OTAManager.getInstance().connect(Macdizhi, 15000, new ConnectStatus() {
                @Override
                public void OnError(Throwable throwable) {
                    showToast(throwable.getMessage());
                }

                @Override
                public void OnConnecting() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("正在连接");
                        }
                    });
                }

                @Override
                public void OnConnectSuccess(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("连接OTA成功");
                            getTargetImageInfo();
                        }
                    });
                }

                @Override
                public void onInvalidDevice(String s) {
                    // A device that is not the expected chip is disconnected right away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showToast("该设备不是目标设备CH573");
                            try {
                                //断开设备
                                CH573OTAManager.getInstance().disconnect(Macdizhi, false);
                            } catch (BLELibException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void OnConnectTimeout(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    showToast("连接超时");
                }

                @Override
                public void OnDisconnect(String s, int i) {
                    showToast("蓝牙已断开连接");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } catch (BLELibException e) {
            System.out.println("尝试连接失败");
            e.printStackTrace();
        }
    }

    /**
     * Reads the device's current image info on a new thread and continues with
     * loadFile(ImageFile.A) on the main thread.
     */
    private void getTargetImageInfo() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                currentImageInfo = CH573OTAManager.getInstance().getCurrentImageInfo();
                System.out.println("curretimgaeinfo:" + currentImageInfo);
                // A null result returns without completing or signalling an error, so loadFile
                // does not run.
                if (currentImageInfo == null) {
                    System.out.println("获取imgae失败");
                    return;
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                //加载文件
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("获取imgae错误");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("已获取");
                        loadFile(ImageFile.A);
                    }
                });
    }

    /**
     * Checks that the imageA or imageB folder under CH573OTA exists and holds at least one .bin or
     * .hex file, then targets ota51.hex in that folder and starts the upgrade. Each failed check
     * shows a toast and stops.
     */
    private void loadFile(final ImageFile imageFile) {
        //仅测试需要，实际生产请在程序启动时获取权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
        }
        if (!CH573OTAManager.getInstance().createFolder()) {
            showToast("创建文件夹失败");
            return;
        }
        File fileRoot = getExternalFilesDir("CH573OTA");
        File imageFolder = new File(fileRoot, imageFile == ImageFile.A ? "imageA" : "imageB");
        if (!imageFolder.exists()) {
            showToast("image文件夹不存在");
            return;
        }
        File[] otaFiles = imageFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".bin") || name.endsWith(".BIN")
                        || name.endsWith(".hex") || name.endsWith(".HEX");
            }
        });
        if (otaFiles == null || otaFiles.length == 0) {
            showToast("没有找到升级文件");
            return;
        }
        LogUtil.d("升级文件路径:" + otaFiles[otaFiles.length - 1]);
        System.out.println("升级文件总数" + otaFiles.length);
        // targetFile is always ota51.hex; the listed files only decide whether to continue.
        targetFile = new File(imageFolder, "ota51.hex");
        startUpgrade();
    }

    /**
     * Only hex files start an upgrade; any other file type leads to no upgrade.
     */
    public void startUpgrade() {
        if (FileParseUtil.isHexFile(targetFile)) {
            startHexFileUpgrade();
        } else {
            FileParseUtil.isBinFile(targetFile);
        }
        LogUtil.d("other type file");
    }

    /**
     * Runs the CH573 upgrade on a new thread. It needs currentImageInfo and targetFile, reads the
     * erase start address from the hex file, then erases, programs and verifies through IProgress.
     * Progress goes to update. onEnd completes the stream, and the main thread then shows a toast,
     * hides the progress text and shows shengjiversion as the version.
     */
    private void startHexFileUpgrade() {
        LogUtil.d("startHexFileUpgrade");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (currentImageInfo == null) {
                    emitter.onError(new Throwable("image 信息为空"));
                    return;
                }
                if (targetFile == null) {
                    emitter.onError(new Throwable("未选择升级固件"));
                    return;
                }
                if (ActivityCompat.checkSelfPermission(TattoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.checkSelfPermission(TattoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                int eraseAddr;
                try {
                    // A hex file whose erase address cannot be parsed ends the upgrade with an
                    // error before anything is erased.
                    eraseAddr = CH573OTAManager.getInstance().getHexFileEraseAddr(targetFile);
                } catch (CH573OTAException e) {
                    emitter.onError(new Throwable("解析擦除起始地址失败"));
                    return;
                }
                LogUtil.d(String.format("hex文件擦除起始地址：0x%x", eraseAddr));
                CH573OTAManager.getInstance().start(eraseAddr, targetFile, currentImageInfo, new IProgress() {
                    @Override
                    public void onEraseStart() {
                        emitter.onNext("erase start!\r\n");
                    }

                    @Override
                    public void onEraseFinish() {
                        emitter.onNext("erase finish!\r\n");
                    }

                    @Override
                    public void onProgramStart() {
                        emitter.onNext("program start!\r\n");
                    }

                    @Override
                    public void onProgramProgress(int current, int total) {
                        update(current, total);
                    }

                    @Override
                    public void onProgramFinish() {
                        emitter.onNext("program finish!\r\n");
                    }

                    @Override
                    public void onVerifyStart() {
                        emitter.onNext("verify start!\r\n");
                    }

                    @Override
                    public void onVerifyProgress(int current, int total) {
                        update(current, total);
                    }

                    @Override
                    public void onVerifyFinish() {
                        emitter.onNext("verify finish!\r\n");
                    }

                    @Override
                    public void onEnd() {
                        emitter.onNext("end!\r\n");
                        emitter.onComplete();
                    }

                    @Override
                    public void onCancel() {
                        emitter.onNext("cancel!\r\n");
                        emitter.onError(new Throwable("取消升级"));
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.d("onError :" + msg);
                        emitter.onNext(msg + "\r\n");
                        emitter.onError(new Throwable(msg));
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("升级出错");
                    }

                    // Only completion updates the dialog; errors are just logged, leaving the
                    // progress text as it was.
                    @Override
                    public void onComplete() {
                        System.out.println("升级完成");
                        showToast(CommonUtil.getString(R.string.me_shengjiwancheng));
                        handlerjindu.post(new Runnable() {
                            @Override
                            public void run() {
                                jindutxt.setVisibility(View.GONE);
                                newversiontxt.setVisibility(View.GONE);
                                version=shengjiversion;
                                versiontxt.setText(shengjiversion);
                            }
                        });

                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
    }

    /**
     * Posts a percentage to the dialog's progress text on the main looper. It is called during
     * both programming and verification, so the percentage counts up twice. Example: 256 of 1024
     * gives 25%.
     */
    private void update(final int current, final int total) {
        handlerjindu.post(new Runnable() {
            @Override
            public void run() {
                String percent = (int) ((double) current / total * 100) + "%";
                jindutxt.setText(CommonUtil.getString(R.string.me_zhengzaishenji)+": " + percent);

            }
        });
    }

}
