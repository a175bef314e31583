/*
 * Reads an account and password, checks them, and posts them to the login endpoint while a
 * non-cancelable progress dialog is shown. On a success code it writes the user's profile fields
 * and the login flag into the "userinfo" preferences, then opens HomeActivity. Other buttons open
 * registration and password recovery. onCreate registers two broadcast receivers: one restarts the
 * app when the system locale changes, the other fills in the form with the account and password
 * that RegisterActivity broadcasts after a successful registration. The emails and password fields
 * are shared by the click handler and that receiver.
 */
package com.example.wenshen.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.bean.Data;
import com.example.wenshen.bean.LogoinData;
import com.example.wenshen.home.HomeActivity;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Locale;

/*
    登录页面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.logoin_email)
    EditText email_edtext;
    @BindView(R.id.logoin_pass)
    EditText pass_edtext;

    /**
     * Set either from the trimmed form when login is tapped or from the registration broadcast;
     * the login request uses the values read at click time.
     */
    private String emails;
    private String password;
    // 进度条
    private ACProgressFlower dialog;
    /**
     * Kept in a field so onDestroy can unregister it.
     */
    private BroadcastReceiver receiver;
    private BroadcastReceiver localeReceiver;

    /**
     * One handler serves all three buttons and chooses its branch by the clicked view's id.
     */
    @OnClick({R.id.logoin_btn, R.id.logoin_zhuce, R.id.logoin_wangji})
    public void buttonClicks(View view) {
        switch (view.getId()) {

            case R.id.logoin_zhuce:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;

            case R.id.logoin_wangji:
                // 跳修改密码页面
                startActivity(new Intent(LoginActivity.this, ZhaohuiActivity.class));
                break;
                // 登录按钮
            case R.id.logoin_btn:
                // Both inputs are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                emails = email_edtext.getText().toString().trim();
                password = pass_edtext.getText().toString().trim();
                // The account is checked first, then the password; both checks return before any
                // dialog or request, so an empty form only shows a toast.
                if (TextUtils.isEmpty(emails)) {
                    Toast.makeText(LoginActivity.this, CommonUtil.getString(R.string.login_qingshuru), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, CommonUtil.getString(R.string.login_qingmima), Toast.LENGTH_LONG).show();
                    return;
                }
                // 进度条化圆点
                dialog = new ACProgressFlower.Builder(LoginActivity.this)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.login_dengluzhong)).build();
                // The dialog cannot be closed by touch or back, so it stays up until one of the
                // request callbacks hides or dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle(CommonUtil.getString(R.string.login_dengluzhong));
                dialog.setCancelable(false);
                dialog.show();
                // Request body: fixed "scene" and "terminal" values sent as strings, plus the
                // trimmed account and password.
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", "1");
                map.put("terminal", "6");
                map.put("account", emails);
                map.put("password", password);
                RetrofitUtils.post("/api/login/account", map, new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        System.out.println("onsucess");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        //使用自定义工具类进行解析
                        int code = CommonUtil.parseJSONcode(json);
                        if (code == 1) {
                            try {
                                Gson gson = new Gson();
//定义根数据集合
                                LogoinData data = gson.fromJson(json, LogoinData.class);
                                int dataCode = data.getCode();
//根数据msg
                                String msg = data.getMsg();
                                if (dataCode == 1) {
                                    // Profile fields are written to the "userinfo" preferences one
                                    // at a time, and islogin is written last; FristActivity reads
                                    // that flag on the next start to skip this screen.
                                    Data profile = data.getData();
                                    // 存储用户数据到SPU
                                    //昵称
                                    SpUtil.setString("userinfo", "nickname", profile.getNickname());
                                    //手机号
                                    SpUtil.setString("userinfo", "mobile", profile.getMobile());
                                    //头像
                                    SpUtil.setString("userinfo", "avatar", profile.getAvatar());
                                    //token
                                    SpUtil.setString("userinfo", "token", profile.getToken());
                                    // sn
                                    SpUtil.setString("userinfo", "sn", profile.getSn());
                                    // team
                                    SpUtil.setInt("userinfo", "is_team", profile.getIs_team());
                                    // 保存登录状态
                                    SpUtil.setBoolean("userinfo", "islogin", true);
                                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                    // Finishing removes the login screen, so pressing back from
                                    // HomeActivity does not come back here.
                                    LoginActivity.this.finish();
                                } else {
                                    Toasty.normal(LoginActivity.this, msg).show();
                                }
                            } catch (JsonSyntaxException e) {
                            }
                        } else {
                            String msg = CommonUtil.parseJSONmsg(json);
                            Toasty.normal(LoginActivity.this, msg).show();
                        }
                    }

                    // On a network or call failure, shows a generic service-error toast and
                    // dismisses the dialog.
                    @Override
                    public void onFailure(Throwable e) {
                        Toasty.normal(LoginActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                        dialog.dismiss();
                        System.out.println("onFailure:" + e);
                    }
                });

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        //注册广播接收者
        registerReceiver(localeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent serviceIntent) {
                //语言发生了变化
                if (Intent.ACTION_LOCALE_CHANGED.equals(serviceIntent.getAction())) {
                    Locale locale;
                    // On API 24 and up, a locale change restarts the app. FristActivity is started
                    // from the application context in a new, cleared task (NEW_TASK is required
                    // when starting from a non-activity context), then the current process is
                    // killed, so the app comes back up starting at FristActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Intent intent = new Intent(KzlApp.getContext(), FristActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        KzlApp.getContext().startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                        System.out.println("语言有所变化");
                    } else {
                        locale = getResources().getConfiguration().locale;
                    }
                }
            }
        }, filter);


        // 注册广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //防止其它广播也会执行里面的代码
                if (intent.getAction().equals("showpushilogoin")) {
                    System.out.println("setjilurequest");
                    // 注册成功后回填账号和密码
                    emails = intent.getStringExtra("numbers");
                    email_edtext.setText(emails);
                    password = intent.getStringExtra("password");
                    pass_edtext.setText(password);
                }
            }
        };

        //监听注册成功广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("showpushilogoin");   //只有持有相同的action的接受者才能接收此广播
        // Registered as not exported, so only broadcasts from this app arrive; RegisterActivity
        // sets its own package on the intent it sends.
        registerReceiver(receiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //登录页面注销时，记得注销广播
        unregisterReceiver(receiver);
        unregisterReceiver(localeReceiver);
    }

    /**
     * Touches that no child view consumes hide the soft keyboard. When a view has focus the result
     * of the hide call is returned; when nothing has focus the event is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //强制隐藏键盘
        if (getCurrentFocus() != null)
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        return true;
    }

}
