/*
 * Shows the signed-in user's profile screen, fetching /api/user/center on every resume to fill the
 * avatar, nickname, sex, currency symbol, role label and three income totals. Clicks on the bound
 * views either open other activities or show dialogs: a role picker that posts to
 * /api/user/switch, a language list that relaunches the app, a currency-symbol editor that posts
 * to /api/user/setInfo and then reloads, and a logout confirmation. State is shared through static
 * KzlApp fields (is_team, huobi, connection flags) and SpUtil preferences. Each request callback
 * that gets code -1 clears the login flag and token and returns to LoginActivity.
 */
package com.example.wenshen.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.clj.fastble.BleManager;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.FristActivity;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.bean.CtenterData;
import com.example.wenshen.bean.CtenterJson;
import com.example.wenshen.bean.Pubjson;
import com.example.wenshen.bean.Qiehuajson;
import com.example.wenshen.dingdan.DinglistActivity;
import com.example.wenshen.dingdan.JiesuanlistActivity;
import com.example.wenshen.dingdan.JilulistActivity;
import com.example.wenshen.home.XianqingActivity;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.MultiLanguageUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.utils.WaispUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

public class MeFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so a host that is not an AppCompatActivity throws
     * ClassCastException there; every dialog, intent and toast here uses it as its Context.
     */
    private AppCompatActivity myActivity;
    @BindView(R.id.huobitxt)
    TextView huobitxt;
    @BindView(R.id.tuanduitxt)
    TextView tuanduitxt;
    /**
     * Spinner for the role switch request; a new one is built on each switch and the callbacks
     * dismiss it.
     */
    private ACProgressFlower dialog;
    /**
     * Spinner for the currency save request, built anew on each save.
     */
    private ACProgressFlower saveDialog;
    /**
     * Kept in a field so the save callback can dismiss the editor after the server accepts the new
     * symbol.
     */
    private AlertDialog searchDialog;
    /**
     * Input of the current editor dialog; setsavrequest reads it when building the request.
     */
    private EditText editText;
    /**
     * Last symbol received from /api/user/center, used to prefill the editor.
     */
    private String huobifuhao;
    @BindView(R.id.jinrihuobi)
    TextView jinrihuobi;
    @BindView(R.id.benzhouhuobi)
    TextView benzhouhuobi;
    @BindView(R.id.bennianhuobi)
    TextView bennianhuobi;
    @BindView(R.id.me_nick)
    TextView nicknametxt;
    @BindView(R.id.me_xingbie)
    TextView xingbietxt;
    @BindView(R.id.me_heard)
    CircleImageView hear_image;
    @BindView(R.id.me_jinritx)
    TextView jinritxt;
    @BindView(R.id.me_benzhoutx)
    TextView benzhoutxt;
    @BindView(R.id.me_benniantx)
            TextView benniantxt;
    /**
     * A single handler for ten clickable views that dispatches on the clicked view's id.
     */
    @OnClick({R.id.bianjiimage, R.id.me_onelayout, R.id.me_tuandui, R.id.me_yuyan, R.id.tuichudenglu, R.id.me_fuhao,
            R.id.me_fankui, R.id.me_dingdan, R.id.me_dianpu,R.id.me_women})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.bianjiimage:
                startActivity(new Intent(myActivity, GerenActivity.class));
                break;
            case R.id.me_onelayout:
                startActivity(new Intent(myActivity, DinglistActivity.class));
                break;
            case R.id.me_tuandui:
                showeshenfenview();
                break;
            case R.id.me_yuyan:
                showyuyanview();
                break;
            case R.id.me_fuhao:
                showSearcDialog();
                break;
            case R.id.me_fankui:
                startActivity(new Intent(myActivity, FankuiActivity.class));
                break;
                /**
                 * 点击结算
                 */
            case R.id.me_dingdan:
                System.out.println("计算");
                startActivity(new Intent(myActivity, JiesuanlistActivity.class));
                break;
            case R.id.me_dianpu:
                System.out.println("结算");
                startActivity(new Intent(myActivity, JilulistActivity.class));
                break;
            case R.id.tuichudenglu:
                showExistDialog();
                break;
                case R.id.me_women:
                    Intent intent=new Intent(myActivity,XianqingActivity.class);
                    // The static field is written before startActivity, so the value 4 is already
                    // in place when XianqingActivity is launched.
                    KzlApp.wangyetype=4;
                    startActivity(intent);
                    break;
        }
    }

    /**
     * Asks for logout confirmation. The negative button and the cancel listener do nothing, so
     * only the positive button logs out.
     */
    protected void showExistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        builder.setTitle(CommonUtil.getString(R.string.me_tuichudenglu));
        builder.setNegativeButton(CommonUtil.getString(R.string.shebei_quxiao),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setPositiveButton(CommonUtil.getString(R.string.yuyue_queren),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Bluetooth devices are disconnected only when the connected flag is set,
                        // and the flag is reset so a later logout skips this step.
                        if(KzlApp.shifoulianjie){
                            System.out.println("请来了");
                            BleManager.getInstance().disconnectAllDevice();
                            KzlApp.shifoulianjie=false;
                        }
                      // The printer operation is closed and both static references dropped only
                      // when isConnect is true and the operation exists.
                      if(KzlApp.isConnect){
                          KzlApp.isConnect=false;
                          if(KzlApp.myOpertion!=null){
                              KzlApp.myOpertion.close();
                              KzlApp.myOpertion=null;
                              KzlApp.mPrinter=null;
                          }
                      }
                        // The host activity is finished after LoginActivity starts and the token
                        // is removed, so Back from the login screen cannot return here.
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(myActivity, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        myActivity.finish();

                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // The window is sized after show(): its width becomes the screen width in pixels, so a
        // 1080-pixel-wide display gives a 1080-wide dialog, centered.
        Window window = dialog.getWindow();
        WindowManager m = (WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;  //获取屏幕的宽
        System.out.println("屏幕宽=="+width);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = width;

        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment; newInstance only
     * wraps it.
     */
    public MeFragment() {
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);


        // Binds the @BindView fields and the @OnClick handler against the inflated layout.
        ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads profile data each time the fragment becomes visible again, so the labels reflect
        // the server state on return.
        setrquest();

    }

    /**
     * Lists nine languages. The clicked index picks the language and country codes passed to
     * changeLanguage; index 5, for example, gives ko and KR.
     */
    void showyuyanview() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        // The order of these strings must match the case numbers below, since the index alone
        // picks the locale.
        builder.setItems( new String[]{CommonUtil.getString(R.string.me_zhongwen),CommonUtil.getString(R.string.me_yingyu),
                        CommonUtil.getString(R.string.me_deyu),CommonUtil.getString(R.string.me_eyu),CommonUtil.getString(R.string.me_fayu),
                CommonUtil.getString(R.string.me_hanyu),CommonUtil.getString(R.string.me_putaoyayu),CommonUtil.getString(R.string.me_riyu),
                CommonUtil.getString(R.string.me_xibanyayu)},
                new DialogInterface.OnClickListener() {   //添加列表
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                changeLanguage("zh", "CN");
                                dialog.dismiss();
                                break;

                            case 1:
                                changeLanguage("en", "US");
                                dialog.dismiss();
                                break;

                            case 2:
                                changeLanguage("de", "DE");
                                dialog.dismiss();
                                break;
                            case 3:
                                changeLanguage("ru", "RU");
                                dialog.dismiss();
                                break;
                            case 4:
                                changeLanguage("fr", "FR");
                                dialog.dismiss();
                                break;
                            case 5:
                                changeLanguage("ko", "KR");

                                dialog.dismiss();
                                break;
                            case 6:
                                changeLanguage("pt", "PT");
                                dialog.dismiss();
                                break;
                            case 7:
                                changeLanguage("ja", "JP");
                                dialog.dismiss();
                                break;
                            case 8:
                                changeLanguage("es", "ES");
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }

                    }
                });
        builder.show();
    }

    /**
     * Role picker: index 0 always sends is_team 0, while index 1 sends is_team 1 only when
     * KzlApp.is_team is 0; otherwise the list just closes.
     */
    void showeshenfenview() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        String[] arr = { CommonUtil.getString(R.string.login_wenshenshi), CommonUtil.getString(R.string.login_laoban)};
        builder.setItems(arr, new DialogInterface.OnClickListener() {   //添加列表
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        setchangerquest(0);
                        dialog.dismiss();
                        break;
                    case 1:
                        if(KzlApp.is_team==0){
                            setchangerquest(1);
                        }

                        dialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
        builder.show();
    }

    private void changeLanguage(String language, String country) {
        // Both codes must be empty to take this branch and clear the saved locale keys; if only
        // one is empty, a Locale is still built from the pair.
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(country)) {
            WaispUtil.saveString("locale_language", "");
            WaispUtil.saveString("locale_country", "");
        } else {
            //改变应用语言
            Locale locale = new Locale(language, country);
            // The locale is applied to both the activity and the application context so both
            // resource sets change.
            MultiLanguageUtil.changeAppLanguage(myActivity, locale, true);
            MultiLanguageUtil.changeAppLanguage(KzlApp.getContext(), locale, true);
        }

        // 以新任务重启应用后结束当前进程
        Intent intent = new Intent(KzlApp.getContext(), FristActivity.class);
        // NEW_TASK is required to start from the application context, which is not an activity;
        // CLEAR_TASK removes the existing activities so the relaunch begins from a fresh stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        KzlApp.getContext().startActivity(intent);
        // Ending the process after the relaunch is queued resets every static KzlApp field, and
        // the restarted app loads resources in the new locale.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Sets the JVM default locale and updates this fragment's resource configuration with a
     * language-only locale, such as "de" with no country.
     */
    private void setLocale(String lang) {

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Builds a new, non-cancelable dialog for the currency symbol each time; only the close icon
     * or a successful save dismisses it.
     */
    void showSearcDialog() {
        View viewDlg = LayoutInflater.from(myActivity).inflate(R.layout.showhuobiview, null);

        searchDialog = new AlertDialog.Builder(myActivity).create();
        searchDialog.setView(viewDlg);

        searchDialog.show();
        // setContentView replaces the window content after show(), so the lookups below find views
        // from R.layout.showhuobiview in that content.
        searchDialog.getWindow().setContentView(R.layout.showhuobiview);
        searchDialog.setCancelable(false);//点击其他地方不会消失
        searchDialog.setCanceledOnTouchOutside(false);//点击黑色背景 不会消失
        // A transparent window background leaves only the layout's own drawing visible.
        searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params;
        Window window = searchDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        editText =  searchDialog.findViewById(R.id.xiugaieditext);
        // Prefilled with the last symbol from setrquest. Before the first successful response this
        // is null, and a TextView shows null as empty text.
        editText.setText(huobifuhao);
        ImageView chachaimage = searchDialog.findViewById(R.id.xiugaichachaimg);
        TextView quedingseach = searchDialog.findViewById(R.id.quedingseach);
        quedingseach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: "  " trims to "", so only a toast appears
                // and no request is sent.
                if (editText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(myActivity, CommonUtil.getString(R.string.me_shuruhuobifuhao), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    setsavrequest();
                }
            }
        });
        chachaimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("你的");
                // Each call to showSearcDialog builds a new dialog, so a closed one is dismissed.
                searchDialog.dismiss();
            }
        });
    }

    /**
     * 保存的请求
     */
    private void setsavrequest() {
        // Blocks input with a non-cancelable spinner, then posts field=symbol with the trimmed
        // text as value; " $ " is sent as "$".
        saveDialog = new ACProgressFlower.Builder(myActivity)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.kehu_baocunzhong)).build();
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.setTitle(CommonUtil.getString(R.string.kehu_baocunzhong));
        saveDialog.setCancelable(false);
        saveDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        String s = editText.getText().toString().trim();

        hashMap.put("field", "symbol");
        hashMap.put("value", s);
        RetrofitUtils.post("/api/user/setInfo", hashMap, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("onsucess:" + response);
                // The spinner is dismissed before parsing, so it closes whatever code the server
                // returns.
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                Gson gson = new Gson();
                Pubjson pubjson = gson.fromJson(response, Pubjson.class);
                int code = pubjson.getCode();
                String msg = pubjson.getMsg();

                // On code 1 the editor closes and center data is reloaded so every label shows the
                // new symbol. Code -1 is handled as a logged-out session, and any other code shows
                // the server message.
                if (code == 1) {
                    Toast.makeText(myActivity, CommonUtil.getString(R.string.kehu_yibaocun), Toast.LENGTH_LONG).show();
                    searchDialog.dismiss();
                    setrquest();

                } else if (code == -1) {

                    SpUtil.setBoolean("userinfo", "islogin", false);
                    startActivity(new Intent(myActivity, LoginActivity.class));
                    RetrofitUtils.removeToken();
                    myActivity.finish();

                } else {
                    Toast.makeText(myActivity, msg, Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request leaves the editor open with its text, so the user can try
                // again.
                Toasty.normal(myActivity, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                System.out.println("onFailure:" + t);

            }
        });
    }


        /**
         * 请求个人中心数据：货币单位、性别和收入
         */

    private void setrquest() {

        HashMap hashMap = new HashMap();
        // The response drives every label on this screen and stores the symbol in the static
        // KzlApp.huobi, which is shared across the app.
        RetrofitUtils.get("/api/user/center", hashMap, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("个人中心:" + response);
                Gson gson = new Gson();
               CtenterJson ctenterJson=gson.fromJson(response,CtenterJson.class);
                int code = ctenterJson.getCode();
                String msg = ctenterJson.getMsg();

                // data is read before the code is checked, and only the code 1 branch uses it.
                CtenterData data=ctenterJson.getData();
                if (code == 1) {
                    ImageLoader.getInstance().displayImage(data.getAvatar(), hear_image);
                    nicknametxt.setText(data.getNickname());
                    String xingbiew= CommonUtil.getString(R.string.kehu_xingbie);
                    xingbietxt.setText(xingbiew+":"+data.getSex());
                    KzlApp.huobi=data.getSymbol();
                    // The role label follows the locally stored KzlApp.is_team, not any value in
                    // this response.
                    if(KzlApp.is_team==1){
                        tuanduitxt.setText(CommonUtil.getString(R.string.login_laoban));
                    }else{
                        tuanduitxt.setText(CommonUtil.getString(R.string.login_wenshenshi));
                    }
                    huobitxt.setText(data.getSymbol());
                    huobifuhao=data.getSymbol();
                    // All three currency labels show the same symbol beside their totals.
                    bennianhuobi.setText(KzlApp.huobi);
                    jinrihuobi.setText(KzlApp.huobi);
                    benzhouhuobi.setText(KzlApp.huobi);
                    double jinriin= data.getToday_money();
                    double benzhouq=data.getWeek_money();
                    double bennianq=data.getMonth_money();
                    // Formats with one decimal place: 12.34 shows as "12.3" and 5 as "5.0".
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                    String jinrim = df.format(jinriin);
                    String benzhoum = df.format(benzhouq);
                    String benniamn = df.format(bennianq);
                    jinritxt.setText(jinrim);
                    benzhoutxt.setText(benzhoum);
                    benniantxt.setText(benniamn);
                } else if (code == -1) {

                    // Same logged-out handling as the other callbacks: clear the flag, open login,
                    // drop the token, finish the host.
                    SpUtil.setBoolean("userinfo", "islogin", false);
                    startActivity(new Intent(myActivity, LoginActivity.class));
                    RetrofitUtils.removeToken();
                    myActivity.finish();

                } else {
                    Toast.makeText(myActivity, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

    }

    /**
     * Maps istem 0 to "0" and any other value to "1", then posts it as is_team. On code 1 it
     * stores the new role in both KzlApp.is_team and the userinfo preferences before updating the
     * label.
     */
    private void setchangerquest(int istem) {
        dialog = new ACProgressFlower.Builder(myActivity)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.me_qiehuanzhong)).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(CommonUtil.getString(R.string.me_qiehuanzhong));
        dialog.setCancelable(false);
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        String ss = istem == 0 ? "0" : "1";


        hashMap.put("is_team", ss);
        RetrofitUtils.post("/api/user/switch", hashMap, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // The spinner is dismissed first, so it closes whether or not the parse below
                // succeeds.
                if (dialog != null) {
                    dialog.dismiss();
                }
                System.out.println("改变跟人:" + response);
                // Malformed JSON is caught and reported with the server-error toast instead of
                // escaping the callback.
                try {
                    Gson gson = new Gson();
                   Qiehuajson qiehuajson=gson.fromJson(response,Qiehuajson.class);
                    int code=qiehuajson.getCode();
                    String msg=qiehuajson.getMsg();
                    System.out.println("code==="+code);
                    //成功 1 是否操作成功

                    if (code == 1) {
                        Toasty.normal(myActivity, CommonUtil.getString(R.string.me_yiqiehuan)).show();
                        // The static field and the preference are written together, so the role
                        // stays in memory now and is also saved in preferences.
                        if(istem==0){
                            KzlApp.is_team=0;
                            SpUtil.setInt("userinfo","is_team",0);
                        }else{
                            SpUtil.setInt("userinfo","is_team",1);
                            KzlApp.is_team=1;
                        }

                        // The label is derived from the value just stored; for example, istem 1
                        // sets is_team to 1 and shows login_laoban.
                        if(KzlApp.is_team==1){
                            tuanduitxt.setText(CommonUtil.getString(R.string.login_laoban));
                        }else{
                            tuanduitxt.setText(CommonUtil.getString(R.string.login_wenshenshi));
                        }

                    } else if (code == -1) {

                        SpUtil.setBoolean("userinfo", "islogin", false);
                        startActivity(new Intent(myActivity, LoginActivity.class));
                        RetrofitUtils.removeToken();
                        myActivity.finish();

                    } else {
                        Toasty.normal(myActivity, msg).show();
                    }


                } catch (JsonSyntaxException e) {
                    Toasty.normal(myActivity, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the spinner closes; the stored role and the label stay as they
                // were.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


}
