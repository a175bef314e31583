/*
 * Shows and installs one firmware version. setxiangrequest loads the version, fills the newest and
 * matched-device labels and picks the catalogue entry mudidevice. A tap on the update button calls
 * shengji when a machine is connected, otherwise lianjie, which scans by the model, connects and
 * reaches shengji once the machine's identity and version are read. shengji downloads the file,
 * copies it under the CH573 folder and branches to shengjich573 or shengjiwu by device id.
 * Progress, completion and failure from worker threads go through jindu, wancheng and shibai,
 * which post onto mHandler; the last two clear isshengji so the button works again.
 */
package com.example.wenshen.home;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenmerel.blelib.ch573.callback.ConnectStatus;
import cn.zenmerel.blelib.ch573.ota.CH573OTAManager;
import cn.zenmerel.blelib.ch573.ota.callback.IProgress;
import cn.zenmerel.blelib.ch573.ota.entry.CurrentImageInfo;

import com.callevio.ota.FRBleCallBack;
import com.callevio.ota.FrBleOTASDK;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.ObserverManager;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.bean.Mydevice;
import com.example.wenshen.bean.Shenjishuju;
import com.example.wenshen.bean.ShenjixiangJson;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.DownLoadCallback;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.wen.WenFragment;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Firmware upgrade of one version (extra "mydangid"): shows the newest, current and target
 * versions, connects the machine when none is, then downloads the file and updates the machine as
 * the workbench does (CH573 update, or model 5's own SDK).
 */
public class RuanActivity extends BaseActivity {
    CustomToolBar myTabr;
    TextView zuixintxt;
    TextView dangqiantxt;
    TextView shipeitxt;
    RelativeLayout onelayout;
    TextView searctxt;
    TextView upgengxingtxt;
    TextView dangqinjindutxt;
    ImageView searcimage;
    String bandingchengong;

    ObjectAnimator Myanimator;
    /**
     * Main-thread handler used for the timed steps of connecting and updating and to bring
     * worker-thread callbacks back to the views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The version shown, from api/version/detail. */
    private Shenjishuju shenji;
    /** The catalogue entry of the version's device. */
    private Mydevice mudidevice;
    /**
     * True between the scan start and either the first matching device or the end of the scan; it
     * keeps onScanFinished from reporting failure after a match.
     */
    private boolean issearch = false;
    /**
     * Set when shengji starts and cleared by wancheng or shibai; while true, taps on the update
     * button are ignored.
     */
    private boolean isshengji = false;
    /**
     * Null until classic discovery finds a "mast" device; the null check in the receiver makes
     * sure only one SDK instance is created per attempt.
     */
    private FrBleOTASDK ota;
    /**
     * Set in the download's onFinish and read later by xieru or by the model 5 SDK, so both update
     * paths use the copied file.
     */
    private String filePath;
    /**
     * Registered only by shengjiwu, so onDestroy unregisters it only when it exists.
     */
    private BroadcastReceiver scanBleReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruan);
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.me_shengjixiaoxi));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BleManager.getInstance().init(getApplication());
        // A missing extra gives id 0, which is still sent as "0".
        setxiangrequest(getIntent().getIntExtra("mydangid", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (issearch) {
            BleManager.getInstance().cancelScan();
        }
        if (scanBleReceiver != null) {
            unregisterReceiver(scanBleReceiver);
        }
    }

    public void buttonClicks(View v) {
        switch (v.getId()) {
            case R.id.upgengxing:
                // Taps are ignored before the detail has loaded and while an update is running.
                if (shenji == null || isshengji) {
                    break;
                }
                if (KzlApp.shifoulianjie) {
                    shengji();
                } else {
                    lianjie();
                }
                break;
            case R.id.wenshen_searchimg:
            case R.id.wenshen_searctxt:
                if (searctxt.getText().equals(bandingchengong)) {
                    lianjie();
                }
                break;
            case R.id.home_chacha:
                if (issearch) {
                    BleManager.getInstance().cancelScan();
                }
                onelayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** The connected machine's catalogue id, as the workbench reads it. */
    private static int lianjieid() {
        // Uses device_id when it is non-zero and falls back to id: device_id 3 gives 3, while
        // device_id 0 with id 5 gives 5. KzlApp.lastdevice must not be null when this is called.
        return KzlApp.lastdevice.getDevice_id() == 0 ? KzlApp.lastdevice.getId() : KzlApp.lastdevice.getDevice_id();
    }

    private void setxiangrequest(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        RetrofitUtils.get("api/version/detail", params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    ShenjixiangJson json = new Gson().fromJson(response, ShenjixiangJson.class);
                    // A code-1 reply without data does not enter this branch and falls through to
                    // the toast below with its msg.
                    if (json.getCode() == 1 && json.getData() != null) {
                        shenji = json.getData();
                        zuixintxt.setText(shenji.getVer());
                        if (shenji.getDevice() != null) {
                            shipeitxt.setText(shenji.getDevice().getName());
                        }
                        showdangqian();
                        // The last catalogue entry with the version's device id wins; if none
                        // matches, mudidevice stays null and lianjie answers with the mismatch
                        // toast.
                        for (Mydevice my : KzlApp.alldevice_list) {
                            if (my.getId() == shenji.getDevice_id()) {
                                mudidevice = my;
                            }
                        }
                    } else if (json.getCode() == -1) {
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(RuanActivity.this, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        finish();
                    } else {
                        Toasty.normal(RuanActivity.this, json.getMsg()).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println("onFailure:" + t);
            }
        });
    }

    /** The current version, shown only while this version's machine is connected. */
    private void showdangqian() {
        // For example, connected with lastdevice device_id 0 and id 5 and a version for device 5
        // shows KzlApp.myversion; any other device, or no connection, shows an empty label.
        boolean shi = KzlApp.shifoulianjie && KzlApp.lastdevice != null && lianjieid() == shenji.getDevice_id();
        dangqiantxt.setText(shi ? KzlApp.myversion : "");
    }

    /** Scans for the version's machine by its model and connects it. */
    private void lianjie() {
        if (mudidevice == null) {
            Toasty.normal(this, CommonUtil.getString(R.string.ruan_bupipei)).show();
            return;
        }
        onelayout.setVisibility(View.VISIBLE);
        if (Myanimator == null) {
            Myanimator = ObjectAnimator.ofFloat(searcimage, "rotation", 360f, 0f);
            Myanimator.setDuration(1000);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        // Fuzzy name match on the target model with a 10000 ms limit; the same check is repeated
        // in onScanning on the reported name.
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setDeviceName(true, new String[]{mudidevice.getModel()})
                .setScanTimeOut(10000)
                .build());
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Myanimator.start();
                searcimage.setImageResource(R.drawable.jiazai);
                searctxt.setText(CommonUtil.getString(R.string.shebei_lianjiezhong));
                issearch = true;
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Only the first device whose name contains the model is taken; issearch is
                // cleared before cancelScan so the following onScanFinished does not report a
                // failure.
                if (issearch && bleDevice.getName().contains(mudidevice.getModel())) {
                    issearch = false;
                    BleManager.getInstance().cancelScan();
                    // writeCode sends to this device, so it must be stored before any command is
                    // written.
                    KzlApp.TbleDevice = bleDevice;
                    connect(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (issearch) {
                    issearch = false;
                    lianjieshibai();
                }
            }
        });
    }

    /**
     * Stops the animation and shows the retry state; the retry text lets a tap on the panel start
     * lianjie again.
     */
    private void lianjieshibai() {
        Myanimator.cancel();
        searcimage.setImageResource(R.drawable.shuaxin);
        searctxt.setText(bandingchengong);
    }

    /**
     * Connects as the devices page does: finds the notify and write characteristics, turns on
     * notifications, then reads the MAC (from the advertising data on model 5) and the version;
     * with both known the update goes on.
     */
    private void connect(final BleDevice tbleDevice) {
        BleManager.getInstance().connect(tbleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                lianjieshibai();
            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Walks every characteristic of every service: the TX UUIDs become DuCharacter,
                // used for notifications, and the RX UUIDs become XieCharacter, used by writeCode.
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic chara : service.getCharacteristics()) {
                        if (WenFragment.TX_CHAR_UUID.equals(chara.getUuid()) || WenFragment.TX_CHAR_UUID_MAST.equals(chara.getUuid())) {
                            KzlApp.DuCharacter = chara;
                        } else if (WenFragment.RX_CHAR_UUID.equals(chara.getUuid()) || WenFragment.RX_CHAR_UUID_MAST.equals(chara.getUuid())) {
                            KzlApp.XieCharacter = chara;
                        }
                    }
                }
                // Without both characteristics the link is dropped, and the rest of the setup does
                // not run.
                if (KzlApp.DuCharacter == null || KzlApp.XieCharacter == null) {
                    BleManager.getInstance().disconnect(bleDevice);
                    return;
                }
                if (mudidevice.getId() == 5) {
                    // model 5 names its MAC in the manufacturer data: ff 5f 50 m0..m5
                    String guangbo = HexUtil.formatHexString(bleDevice.getScanRecord());
                    int at = guangbo == null ? -1 : guangbo.indexOf("ff5f50");
                    // Needs 18 hex characters from the match, the marker plus six bytes. For
                    // example "ff5f50a1b2c3d4e5f6" gives a1:b2:c3:d4:e5:f6 in the order sent;
                    // without the marker KzlApp.mymac keeps its old value.
                    if (at >= 0 && guangbo.length() >= at + 18) {
                        String m = guangbo.substring(at + 6, at + 18);
                        KzlApp.mymac = m.substring(0, 2) + ":" + m.substring(2, 4) + ":" + m.substring(4, 6) + ":"
                                + m.substring(6, 8) + ":" + m.substring(8, 10) + ":" + m.substring(10, 12);
                    }
                }
                BleManager.getInstance().notify(bleDevice, KzlApp.DuCharacter.getService().getUuid().toString(),
                        KzlApp.DuCharacter.getUuid().toString(), new BleNotifyCallback() {
                            @Override
                            public void onNotifySuccess() {
                                // Marks the connection in KzlApp and hides the panel. Model 5
                                // already has its MAC from the advertising data, so it goes
                                // straight to the update; the others first send two commands 300
                                // ms apart and wait for the replies handled in
                                // onCharacteristicChanged.
                                KzlApp.lastdevice = mudidevice;
                                KzlApp.shifoulianjie = true;
                                Myanimator.cancel();
                                searctxt.setText(CommonUtil.getString(R.string.shebei_yilianjie));
                                onelayout.setVisibility(View.GONE);
                                if (mudidevice.getId() == 5) {
                                    showdangqian();
                                    shengji();
                                } else {
                                    writeCode("7800010102000068");
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            writeCode("7800010103000068");
                                        }
                                    }, 300);
                                }
                            }

                            @Override
                            public void onNotifyFailure(BleException exception) {
                                lianjieshibai();
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                                String yuanshi = HexUtil.formatHexString(data, false);
                                // Frames are formatted as hex without spaces; any frame not ending
                                // in "000068" is dropped.
                                if (yuanshi == null || !yuanshi.endsWith("000068")) {
                                    return;
                                }
                                if (yuanshi.startsWith("7800010702") && yuanshi.length() >= 28) {
                                    // MAC, least significant byte first
                                    String m = yuanshi.substring(10, 22);
                                    KzlApp.mymac = m.substring(10, 12) + ":" + m.substring(8, 10) + ":" + m.substring(6, 8) + ":"
                                            + m.substring(4, 6) + ":" + m.substring(2, 4) + ":" + m.substring(0, 2);
                                } else if (yuanshi.startsWith("7800010403") && yuanshi.length() >= 22) {
                                    // Characters 10 to 15 with "20" in front: "123456" is shown as
                                    // "20123456". Receiving this frame is what starts shengji on
                                    // the non-5 machines.
                                    KzlApp.myversion = "20" + yuanshi.substring(10, 16);
                                    showdangqian();
                                    shengji();
                                }
                            }
                        });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // This also fires when shengjich573 drops the link on purpose before the
                // boot-loader connection, and it clears the connected flag in that case too.
                KzlApp.shifoulianjie = false;
                ObserverManager.getInstance().notifyObserver(device);
            }
        });
    }

    private void writeCode(String hex) {
        // Needs KzlApp.TbleDevice and KzlApp.XieCharacter from connect; write failures are only
        // printed and do not stop the sequence.
        BleManager.getInstance().write(KzlApp.TbleDevice, KzlApp.XieCharacter.getService().getUuid().toString(),
                KzlApp.XieCharacter.getUuid().toString(), HexUtil.hexStringToBytes(hex), new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        System.out.println("写入失败:" + exception);
                    }
                });
    }

    /** Refuses another machine than the version's, else downloads the file and updates. */
    private void shengji() {
        // The connected machine, read through lianjieid, must be the version's device; otherwise
        // nothing is downloaded and isshengji stays false.
        if (lianjieid() != shenji.getDevice_id()) {
            Toasty.normal(this, CommonUtil.getString(R.string.ruan_bupipei)).show();
            return;
        }
        isshengji = true;
        upgengxingtxt.setVisibility(View.GONE);
        dangqinjindutxt.setText(CommonUtil.getString(R.string.me_gujianhuoqu));
        String savePath = getExternalFilesDir("download").getAbsolutePath() + File.separator;
        // The file is saved as test.hex under the app's external "download" folder; onFinish
        // receives its path.
        RetrofitUtils.downLoadFile(shenji.getFile(), new DownLoadCallback(savePath, "test.hex", "test") {
            @Override
            public void onStart() {
            }

            @Override
            public void progress(int progress, float soFarBytes, float totalBytes) {
                dangqinjindutxt.setText(CommonUtil.getString(R.string.me_gujianhuoqu) + " " + progress + "%");
            }

            @Override
            public void onFinish(String path) {
                String folder = CH573OTAManager.getInstance().createFolderA();
                // The copy's name depends on the model: device 5 gets 051ota.bin and the others
                // get ota51.hex, both in the folder CH573OTAManager creates.
                filePath = folder + (shenji.getDevice_id() == 5 ? "/051ota.bin" : "/ota51.hex");
                try {
                    FileInputStream fis = new FileInputStream(path);
                    FileOutputStream fos = new FileOutputStream(filePath);
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1 KB blocks until read returns no more bytes; an IOException ends
                    // in shibai and no update starts.
                    while ((length = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    fis.close();
                    fos.close();
                } catch (IOException e) {
                    shibai(e.getMessage());
                    return;
                }
                if (shenji.getDevice_id() == 5) {
                    shengjiwu();
                } else {
                    shengjich573();
                }
            }

            @Override
            public void onFailure(String msg) {
                shibai(msg);
            }

            @Override
            public void onCancel(String e) {
                shibai(e);
            }
        });
    }

    /** CH573 machines: enter upgrade mode, drop the link, then update through the boot loader. */
    private void shengjich573() {
        // Both delays count from this call, not from each other: the command at 0 ms, the
        // disconnect at 300 ms and the boot-loader connection at 6000 ms.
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
                try {
                    // Connects to the stored MAC in upper case with a 15000 ms limit; a null mymac
                    // throws inside the try and ends in shibai.
                    CH573OTAManager.getInstance().connect(KzlApp.mymac.toUpperCase(), 15000, new ConnectStatus() {
                        @Override
                        public void OnError(Throwable throwable) {
                            shibai(throwable.getMessage());
                        }

                        @Override
                        public void OnConnecting() {
                        }

                        @Override
                        public void OnDisconnect(String mac, int status) {
                        }

                        @Override
                        public void OnConnectSuccess(String mac) {
                            // Programming runs on its own thread, outside the connect callback;
                            // its progress comes back through jindu.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    xieru();
                                }
                            }).start();
                        }

                        @Override
                        public void onInvalidDevice(String mac) {
                            shibai(mac);
                        }

                        @Override
                        public void OnConnectTimeout(String mac) {
                            shibai(mac);
                        }
                    });
                } catch (Exception e) {
                    shibai(e.getMessage());
                }
            }
        }, 6000);
    }

    /** Worker thread: programs the downloaded image into the machine. */
    private void xieru() {
        try {
            // Without the machine's current image information nothing is erased or written.
            CurrentImageInfo info = CH573OTAManager.getInstance().getCurrentImageInfo();
            if (info == null) {
                shibai("image");
                return;
            }
            File file = new File(filePath);
            // The erase address is taken from the hex file itself and passed to start with the
            // file and the image information.
            int eraseAddr = CH573OTAManager.getInstance().getHexFileEraseAddr(file);
            CH573OTAManager.getInstance().start(eraseAddr, file, info, new IProgress() {
                @Override
                public void onEraseStart() {
                }

                @Override
                public void onEraseFinish() {
                }

                @Override
                public void onProgramStart() {
                }

                @Override
                public void onProgramProgress(int current, int total) {
                    // For example 37 of 200 gives (int) 18.5 = 18 percent.
                    jindu((int) ((double) current / total * 100));
                }

                @Override
                public void onProgramFinish() {
                }

                @Override
                public void onVerifyStart() {
                }

                @Override
                public void onVerifyProgress(int current, int total) {
                    // Verification reuses the same label, so the percentage starts again from 0
                    // after programming.
                    jindu((int) ((double) current / total * 100));
                }

                @Override
                public void onVerifyFinish() {
                }

                @Override
                public void onEnd() {
                    wancheng();
                }

                @Override
                public void onCancel() {
                    shibai("cancel");
                }

                @Override
                public void onError(String msg) {
                    shibai(msg);
                }
            });
        } catch (Exception e) {
            shibai(e.getMessage());
        }
    }

    /** Model 5: reconnect in update mode by classic discovery ("mast"), then send the file. */
    private void shengjiwu() {
        // Drops the BLE link, then looks for the machine by classic discovery; an earlier receiver
        // from a previous attempt is unregistered before the new one replaces it.
        BleManager.getInstance().disconnectAllDevice();
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ota = null;
        if (scanBleReceiver != null) {
            unregisterReceiver(scanBleReceiver);
        }
        scanBleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The first discovered device whose name contains "mast" stops discovery and
                // creates the SDK; the null check on ota makes later ACTION_FOUND events do
                // nothing.
                if (ota == null && device != null && device.getName() != null && device.getName().contains("mast")) {
                    adapter.cancelDiscovery();
                    ota = new FrBleOTASDK(RuanActivity.this, device, bleCallBack);
                }
            }
        };
        registerReceiver(scanBleReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        // Discovery starts after 1500 ms, and a discovery already running is cancelled first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                adapter.startDiscovery();
            }
        }, 1500);
    }

    FRBleCallBack bleCallBack = new FRBleCallBack() {
        @Override
        public void onBleOtaReady() {
            // The upload runs on a worker thread; any exception it throws ends in shibai.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ota.FrBleOTAUpate(filePath);
                    } catch (Exception e) {
                        shibai(e.getMessage());
                    }
                }
            }).start();
        }

        @Override
        public void onBleOtaStateChange(int state, int proc) {
            // State 1 carries the progress percent and state 2 means done; other states are
            // ignored.
            if (state == 1) {
                jindu(proc);
            } else if (state == 2) {
                wancheng();
            }
        }

        @Override
        public void onBleOtaConnect() {
        }

        @Override
        public void onBleOtaUUIDError() {
            shibai("uuid");
        }

        @Override
        public void onBleOtaDisConnect() {
        }
    };

    private void jindu(final int percent) {
        // Callers run on worker threads, so the label is updated through mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dangqinjindutxt.setText(CommonUtil.getString(R.string.me_zhengzaishenji) + ": " + percent + "%");
            }
        });
    }

    private void wancheng() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isshengji = false;
                // After success the current version becomes this version's ver_num and is shown at
                // once, without reading it back from the machine.
                KzlApp.myversion = "" + shenji.getVer_num();
                dangqiantxt.setText(KzlApp.myversion);
                dangqinjindutxt.setText(CommonUtil.getString(R.string.me_shengjiwancheng));
                upgengxingtxt.setVisibility(View.VISIBLE);
                Toasty.normal(RuanActivity.this, CommonUtil.getString(R.string.me_shengjiwancheng)).show();
            }
        });
    }

    private void shibai(final String msg) {
        // Logs the reason and restores the button so the update can be tried again; the connection
        // state in KzlApp is left as it is.
        System.out.println("升级失败:" + msg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isshengji = false;
                upgengxingtxt.setVisibility(View.VISIBLE);
                dangqinjindutxt.setText(CommonUtil.getString(R.string.ruan_shibai));
            }
        });
    }
}
