/*
 * Registration form. It reads a nickname, account, password and confirmation, checks them along
 * with an agreement toggle and an account-type choice, then posts them to the register endpoint
 * while a non-cancelable progress dialog is shown. On a success code it broadcasts the account and
 * password to LoginActivity, which fills in its form, and then finishes. The image views work as
 * custom toggles whose state is kept in istongyi and istuandui. The two policy links pass their
 * page type to XianqingActivity through the static KzlApp.wangyetype.
 */
package com.example.wenshen.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.bean.RegisterData;
import com.example.wenshen.home.XianqingActivity;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.register_tuan)
    EditText tuandui_edtext;
    @BindView(R.id.register_email)
    EditText email_edtext;
    @BindView(R.id.register_pass)
    EditText pass_edtext;
    @BindView(R.id.register_queren)
    EditText agganpass_edtext;
    @BindView(R.id.tongyiimg)
    ImageView tongyiimg;

    @BindView(R.id.wenshenchooseimg)
    ImageView wenshenchooseimg;
    @BindView(R.id.laobanchooseimg)
    ImageView laobanchooseimg;

    private String tuandui;
    // 是否团队账号
    private int istuandui = 0;
    /**
     * Agreement flag, flipped by tongyiimg; registration is refused while it is false.
     */
    private Boolean istongyi = false;
    private String emails;
    private String password;
    private String againpassword;

    //进度条
    private ACProgressFlower dialog;

    /**
     * All seven views share this handler, which chooses its branch by view id.
     */
    @OnClick({R.id.register_btn, R.id.register_fan, R.id.fuwuxieyitxt, R.id.yingshitxt, R.id.laobanchooseimg, R.id.wenshenchooseimg, R.id.tongyiimg})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.register_fan:
                finish();
                break;
            // 注册按钮注册逻辑
            case R.id.register_btn:
                // All four inputs are trimmed before checking, so input made only of spaces counts
                // as empty.
                tuandui = tuandui_edtext.getText().toString().trim();
                emails = email_edtext.getText().toString().trim();
                password = pass_edtext.getText().toString().trim();
                againpassword = agganpass_edtext.getText().toString().trim();
                // Checks run in this order: account, nickname, password, confirmation, match,
                // agreement. The first failure shows a toast and returns before any dialog or
                // request.
                if (TextUtils.isEmpty(emails)) {
                    Toast.makeText(RegisterActivity.this, CommonUtil.getString(R.string.login_qingshuru), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(tuandui)) {
                    Toast.makeText(RegisterActivity.this, CommonUtil.getString(R.string.kehu_shuruchenghunick), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(RegisterActivity.this, CommonUtil.getString(R.string.login_qingmima), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(againpassword)) {
                    Toast.makeText(RegisterActivity.this, CommonUtil.getString(R.string.login_ercimima), Toast.LENGTH_LONG).show();
                    return;
                }
                //密码是否相同
                if (!password.equals(againpassword)) {
                    // The passwords are compared after trimming, so "abc " and "abc" match, and
                    // the trimmed value is what gets sent.
                    Toasty.normal(RegisterActivity.this, CommonUtil.getString(R.string.login_liangci)).show();
                    return;
                }
                //是否同意协议
                if (!istongyi) {
                    Toasty.normal(RegisterActivity.this, CommonUtil.getString(R.string.login_qingyude)).show();
                    return;
                }

                //旋转的进度条
                dialog = new ACProgressFlower.Builder(this)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.login_zhucezhong)).build();
                // The dialog cannot be closed by back or by an outside touch; both request
                // callbacks dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                HashMap<String, String> map = new HashMap<>();

                // "channel" is a fixed value; is_team is built from istuandui as the string "0" or
                // "1".
                map.put("channel", "6");
                map.put("account", emails);
                map.put("password", password);
                map.put("password_confirm", againpassword);
                map.put("nickname", tuandui);
                map.put("is_team", "" + istuandui);
                RetrofitUtils.post("/api/login/register", map, new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        System.out.println("onsucess:" + json);
                        dialog.dismiss();
                        {
                            // Unlike login, the whole response is parsed straight into
                            // RegisterData. Code 1 means success; any other code shows the
                            // server's msg.
                            Gson gson = new Gson();
//定义根数据集合
                            RegisterData data = gson.fromJson(json, RegisterData.class);
                            int code = data.getCode();
//根数据msg
                            String msg = data.getMsg();
                            if (code == 1) {
                                Toasty.normal(RegisterActivity.this, CommonUtil.getString(R.string.login_yizhuche)).show();

                                // 发送广播
                                Intent intent = new Intent();
                                //往Intent中添加信息
                                intent.putExtra("numbers", emails);
                                intent.putExtra("password", password);
                                intent.setAction("showpushilogoin");
                                // Limiting the intent to this package lets it reach
                                // LoginActivity's receiver, which is registered as not exported.
                                // The action string must match the one LoginActivity filters on.
                                intent.setPackage(RegisterActivity.this.getPackageName());
                                //发送广播
                                RegisterActivity.this.sendBroadcast(intent);
                                // Finishing returns to the screen below. If LoginActivity is still
                                // alive, its fields have already been filled from the broadcast.
                                finish();
                            } else {
                                Toasty.normal(RegisterActivity.this, msg).show();
                            }
                        }
                    }

                    // On failure, shows a generic service-error toast and dismisses the dialog;
                    // nothing is broadcast.
                    @Override
                    public void onFailure(Throwable e) {
                        Toasty.normal(RegisterActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                        dialog.dismiss();
                        System.out.println("onFailure:" + e);
                    }
                });
                break;
            // 同意用户协议
            case R.id.tongyiimg:
                // Each tap flips the flag and swaps the image between the selected and unselected
                // drawables.
                if (!istongyi) {
                    tongyiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.yixuanl));
                    istongyi = true;
                } else {
                    tongyiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.weixuanl));
                    istongyi = false;
                }
                break;
            // 客户
            case R.id.wenshenchooseimg:
                // The two type images act as radio buttons: tapping one marks it selected, clears
                // the other and sets istuandui.
                istuandui = 0;
                wenshenchooseimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.yixuanl));
                laobanchooseimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.weixuanl));
                break;
            // 团队
            case R.id.laobanchooseimg:
                wenshenchooseimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.weixuanl));
                laobanchooseimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.yixuanl));
                istuandui = 1;
                break;
            // 服务协议
            case R.id.fuwuxieyitxt:
                // 2 服务协议 3 隐私政策
                KzlApp.wangyetype = 2;
                startActivity(new Intent(RegisterActivity.this, XianqingActivity.class));
                break;
            // 隐私政策
            case R.id.yingshitxt:
                KzlApp.wangyetype = 3;
                startActivity(new Intent(RegisterActivity.this, XianqingActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }
    /**
     * Same as in LoginActivity: touches that no child view consumes hide the keyboard of the
     * focused view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //强制隐藏键盘
        if (getCurrentFocus() != null)
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        return true;
    }
}
