/*
 * Sends the app's first screen on to the home screen or the login screen, based on the "islogin"
 * flag that LoginActivity stores in the "userinfo" preferences after a successful login. It then
 * finishes itself, so this screen never stays on the back stack.
 */
package com.example.wenshen.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.home.HomeActivity;
import com.example.wenshen.utils.SpUtil;

public class FristActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frist);
        //判断登录状态，然后跳对应的main活动(HomeActivity / LoginActivity)
        boolean islogin = SpUtil.getBoolean("userinfo","islogin");
        String token =  SpUtil.getString("userinfo", "token","");
        System.out.println("islogin=="+islogin);
        // The token is only ever logged as "***" or as empty, so its value never reaches the log.
        System.out.println("token=="+(TextUtils.isEmpty(token) ? "" : "***"));
        if (islogin){
            startActivity(new Intent(FristActivity.this, HomeActivity.class));
            this.finish();
        }else {
            startActivity(new Intent(FristActivity.this, LoginActivity.class));
            this.finish();
        }
    }
}
