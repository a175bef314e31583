/*
 * Sets up app-wide services when the process starts and holds many public static fields that other
 * code reads and writes as shared state. The framework calls attachBaseContext first, which wraps
 * the base context through MultiLanguageUtil. Then onCreate starts the CH573 Bluetooth and OTA
 * managers, registers the activity lifecycle callbacks and configures the image loader. After that
 * it stores the instance in APP and maps the device language into the short code kept in yuyan.
 * For each new activity, the callbacks reapply a saved language and country when they differ from
 * that activity's current setting.
 */
package com.example.wenshen;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.zenmerel.blelib.ch573.CH573BluetoothManager;
import cn.zenmerel.blelib.ch573.ota.CH573OTAManager;
import cn.zenmerel.blelib.exception.BLELibException;
import cn.zenmerel.blelib.utils.LogUtil;

import com.clj.fastble.data.BleDevice;
import com.example.wenshen.bean.Dingjuti;
import com.example.wenshen.bean.LanyaData;
import com.example.wenshen.bean.Mydevice;
import com.example.wenshen.utils.ConstantGlobal;
import com.example.wenshen.utils.MultiLanguageUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.utils.WaispUtil;
import com.galmedex.print.sdk.PrinterInstance;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePalApplication;

/**
 * Extends LitePalApplication, so the super.onCreate call in onCreate runs that base class's
 * startup before any of the setup below.
 */
public class KzlApp extends LitePalApplication {


    //全局上下文
    public static KzlApp APP;
    public static int type;
    public static PrinterInstance mPrinter;//全局变量
    public static IPrinterOpertion myOpertion;//全局变量
    public static LanyaData quanjulanya;//连接到的蓝牙
    public static int maceeindex;
    /**
     * Both device lists are created empty when the class loads and are shared by reference with
     * every caller; this class never adds to them or clears them.
     */
    public static List<Mydevice> device_list = new ArrayList<>();
    public static List<Mydevice> alldevice_list = new ArrayList<>();
    public static Mydevice choosedevice;
    public static Mydevice lastdevice;
    public  static int wangyetype = 0;
    public static BluetoothDevice mDevice;
    public static BleDevice TbleDevice ;
    public static BleDevice pringDevice ;
    public static int wenid = 1;
    public static int device_version_id = 0;
    public static int dengguang = 0;
    public static int dianyaindex = 0;
    public static int hezhimoshi = 1;
    public static int dianyaindex_s = 0;
    public static int dianyaindex_l = 0;
    public static int dianliang = 0;
    public static int moshiindex = 1;
    public static Boolean isqidong = false;
    public static int totoaltime = 0;
    public static int iontime=1;
    public static int ionpower=1;

    public static int enitime=1;
    public static int enipower=1;

    public static int rfemstime=1;
    public static int rfemspower=1;

    public static int cooltime=1;
    public static int freeionpower=1;
    public static int freeenipower=1;
    public static int freerfemspower=1;
    public static int freerfpower=1;
    public static int freeemspower=1;
    public static int freesonicpower=1;
    public static int wifiindex = 0;


    /**
     * s1 through s17 all start as the same hex-digit string, but each is a separate mutable static
     * field, so reassigning one leaves the other sixteen unchanged.
     */
    public static String s1 = "022B004628323C4650";
    public static String s2 = "022B004628323C4650";
    public static String s3 = "022B004628323C4650";
    public static String s4 = "022B004628323C4650";
    public static String s5 = "022B004628323C4650";
    public static String s6 = "022B004628323C4650";
    public static String s7 = "022B004628323C4650";
    public static String s8 = "022B004628323C4650";
    public static String s9 = "022B004628323C4650";
    public static String s10 = "022B004628323C4650";
    public static String s11 = "022B004628323C4650";
    public static String s12 = "022B004628323C4650";
    public static String s13 = "022B004628323C4650";
    public static String s14= "022B004628323C4650";
    public static String s15 = "022B004628323C4650";
    public static String s16 = "022B004628323C4650";
    public static String s17 = "022B004628323C4650";





    public static String modelIndex;
    public static String dingdanid = "";
    public static String myversion = "20240310";


    public static BluetoothGattCharacteristic DuCharacter;
    public  static boolean isWrite=false;
    public static String machineId = "";

    public static boolean xuyaoma = false;
    //机器发送状态state
    public static int state = 0;
    public static int totalTime=0;
    public static int sTime=0;
    public static Dingjuti dingdata;

    public static String videoState;


    public static boolean isStart = false;
    public static int tempe = 0;
    public static int hum = 0;
    public static int isfoupinbi = 0;
    public static BluetoothGattCharacteristic XieCharacter;

    //全局handler
    private static Handler handler;

    //主线程ID
    private static int mainTid;

    public static int currPage=0;

    public static boolean isConnect = false;

    public static int isfirst = 1;

    public static int kehuid=0;
    public static String kehuurl;

    public static String img_url;

    public static String im_token;

    public static String live_nick_name;

    public static String avatar_url;


    public static String liveTitle;
    public static String liveid;

    public static String streamname;
    public static String liverId;
    public static boolean isLiveStart = false;

    public static String showTime;

    public static int is_team;


    public static boolean isUpdateMachine = false;
    public static boolean isUpdateCustom = false;

    public static String single_price;

    public static String once_price;
    public static int modelChoice;

    //计数
    public static int livemembers=0;
    public static int livezanNums=0;
    public static String room_num;
    public static String imgFilePath;
    public static Bitmap choosebitmap;
    public static String huobi = "$";
    public static boolean shifoudingdan=false;
    public static boolean shifoulianjie=false;
    public static boolean isAddPrdStart=false;

    public static String clickstreamname="";

    public static int gexingchoose=0;
    public static String mymac="";

    public static int curState;
    public static int curLang;

    /**
     * Read once when the class loads: if the JVM system property wenshen.baseurl is set, its value
     * is used, otherwise the built-in default; later changes to the property do not affect this
     * field.
     */
    public static String myappurl=System.getProperty("wenshen.baseurl", "https://app.example");
    /**
     * Starts as cn, but onCreate overwrites it, so after startup it holds one of ch, de, ru, fr,
     * ko, pt, ja, es or en.
     */
    public static String yuyan="cn";

    public static String cityLoc;


    /**
     * Runs once per process, after attachBaseContext; the order of the steps below decides what is
     * ready when APP becomes non-null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // A BLELibException from either init is only logged and printed, and startup goes on. If
        // the Bluetooth manager's init throws, the OTA manager's init in the same block is
        // skipped.
        try {
            CH573BluetoothManager.getInstance()
                    .init(this);
            CH573OTAManager.getInstance()
                    .init(this);
        } catch (BLELibException e) {
            LogUtil.d(e.getMessage());
            e.printStackTrace();
        }
        System.out.println("创建");
        // The callbacks field is an instance initializer, so it already exists here; registering
        // it now means every activity created after startup passes through onActivityCreated.
        registerActivityLifecycleCallbacks(callbacks);

        //  图片加载配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.moutou)
                .showImageOnFail(R.drawable.moutou)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files. The
        // default options show R.drawable.moutou when a URI is empty or a load fails, and cache
        // images both in memory and on disk.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .writeDebugLogs()
                .build();
        // ImageLoader must be initialized before any display call elsewhere, which is why this
        // happens during application startup.
        ImageLoader.getInstance().init(config);


        // APP is assigned only after the Bluetooth and image setup, so getApplication returns null
        // to anything that calls it earlier in onCreate.
        APP = this;

        String laung = getLaung(this);

        String lan;

        // Maps the ISO language code to the stored short code. zh becomes ch, and de, ru, fr, ko,
        // pt, ja and es stay the same. Any other code, for example it, falls through to en.
        if (TextUtils.equals(laung, "zh")) {
            lan = "ch";
        } else if (TextUtils.equals(laung, "de")) {
            lan = "de";
        } else if (TextUtils.equals(laung, "ru")) {
            lan = "ru";
        } else if (TextUtils.equals(laung, "fr")) {
            lan = "fr";
        } else if (TextUtils.equals(laung, "ko")) {
            lan = "ko";
        } else if (TextUtils.equals(laung, "pt")) {
            lan = "pt";
        } else if (TextUtils.equals(laung, "ja")) {
            lan = "ja";
        }else if (TextUtils.equals(laung, "es")) {
            lan = "es";
        }
        else {
            lan = "en";
        }
        yuyan = lan;

        // Stores the raw device code rather than the mapped one, so on a Chinese-language device
        // zh is saved while yuyan becomes ch.
        SpUtil.setString("userinfo", "appyuyan", laung);

        System.out.println("当前语言:" + laung);

    }

    /**
     * Returns whatever LocaleHelper last saved, or an empty string if nothing has been saved yet.
     */
    private String getSavedLanguagePreference() {
       return  LocaleHelper.getSavedLanguagePreference(this);

    }

    /**
     * Changes the JVM default locale and then updates this application's resource configuration in
     * place through updateConfiguration. Only resources read after this call see the new language.
     */
    private void setLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        System.out.println("语言：：："+languageCode);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The framework calls this before onCreate, so the context wrapped by MultiLanguageUtil is the
     * one the whole application is built on.
     */
    @Override
    protected void attachBaseContext(Context base) {
        System.out.println("系统语言发生变化");
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base));
    }




    /**
     * From Android N on, it reads the first entry of the configuration's locale list; on older
     * versions it reads the single locale field. In both cases it returns only the language part,
     * such as zh or en, without the country.
     */
    public static String getLaung(Context context) {
        //获取手机上设置的当前语言
        String lan;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lan = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            lan = context.getResources().getConfiguration().locale.getLanguage();
        }
        return lan;
    }

    /**
     * Only onActivityCreated does any work; the other six callbacks are empty.
     */
    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            String locale_language = WaispUtil.getString(getApplicationContext(), ConstantGlobal.LOCALE_LANGUAGE);
            String locale_country = WaispUtil.getString(getApplicationContext(), ConstantGlobal.LOCALE_COUNTRY);

            // Changes the activity's language only when both the saved language and the saved
            // country are non-empty and the activity does not already match them. With no saved
            // choice, activities keep the system language.
            if (!TextUtils.isEmpty(locale_language) && !TextUtils.isEmpty(locale_country) && !MultiLanguageUtil.isSameWithSetting(activity)) {
                MultiLanguageUtil.changeAppLanguage(activity, new Locale(locale_language, locale_country), false);
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    /**
     * 获取HashKey
     */
    private void getHashKey(){
        // Hashes each signing certificate of this package with SHA, Base64-encodes the digest,
        // then logs it and shows it in a short toast. If the package lookup or the digest
        // algorithm fails, the exception is caught with no action and the method simply returns.
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures){
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String key = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", "KeyHash:" + key);
                Toast.makeText(this, "FaceBook HashKey:" + key, Toast.LENGTH_SHORT).show();
            }

        }catch (PackageManager.NameNotFoundException e){

        }catch (NoSuchAlgorithmException e){

        }
    }


    /**
     * 返回Application
     * @return 返回
     */
    public static KzlApp getApplication() {
        // Returns the instance stored by onCreate, or null before that assignment has run.
        return APP;
    }

    /**
     * Returns the private static mainTid field, which only this class can assign.
     */
    public static int getMainTid() {
        return mainTid;
    }

    /**
     * Returns the private static handler field, which only this class can assign.
     */
    public static Handler getHandler() {
        return handler;
    }

}
