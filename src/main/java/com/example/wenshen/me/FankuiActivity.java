/*
 * Collects feedback text from the screen's input box and posts it to the server under the key
 * "content". A click on the save view runs startsaverequest, which checks the trimmed text, shows
 * a blocking progress dialog and sends the request. The callback closes the dialog and branches on
 * the returned code. Code 1 confirms and empties the box, code -1 ends the session and opens the
 * login screen, and any other code shows the server's message.
 */
package com.example.wenshen.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.bean.Pubjson;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

public class FankuiActivity extends BaseActivity {
    /**
     * Trimmed text of the last submit attempt; it is read again from the input box on every click.
     */
    private   String beizhu;
    @BindView(R.id.addyuyue_beizhu)EditText beizhutxt;
    @BindView(R.id.addyuyue_tabrel)
    CustomToolBar myTabr;
    private ACProgressFlower submitDialog;
    /**
     * Only kehusavelayout is bound here, so only its case can run.
     */
    @OnClick({R.id.kehusavelayout})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.kehusavelayout: //意见反馈
                startsaverequest();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        // Binding must run before the toolbar is used below, because the bound fields stay null
        // until then.
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.me_fankui));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    void startsaverequest()
    {
        beizhu = beizhutxt.getText().toString().trim();
        // Whitespace-only input trims to "" and is rejected here with a toast, so no dialog or
        // request is created.
        if(TextUtils.isEmpty(beizhu))
        {
            Toast.makeText(FankuiActivity.this,CommonUtil.getString(R.string.me_qinshurufankui),Toast.LENGTH_LONG).show();
            return;
        }else
        {
            submitDialog = new ACProgressFlower.Builder(this).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.me_tijiaozhong)).build();
            submitDialog.setCanceledOnTouchOutside(false);
            submitDialog.setTitle(CommonUtil.getString(R.string.me_tijiaozhong));
            // The user can't cancel the dialog by back or by an outside touch, so it stays up
            // until one of the two callbacks dismisses it.
            submitDialog.setCancelable(false);
            submitDialog.show();
            Map<String,String> map = new HashMap<>();
            map.put("content",beizhu);
            RetrofitUtils.post("api/feedback/add", map, new StringCallback() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("提交:"+s);
                    // The dialog is dismissed before parsing, so it is already closed if the body
                    // fails to parse below.
                    if(submitDialog!=null)
                    {
                        submitDialog.dismiss();
                    }
                    Pubjson pubjson = new Gson().fromJson(s,Pubjson.class);
                    int code = pubjson.getCode();
                    String msg = pubjson.getMsg();
                    if(code==1)
                    {
                        Toast.makeText(FankuiActivity.this,CommonUtil.getString(R.string.me_yitijiao),Toast.LENGTH_LONG).show();
                        beizhutxt.setText("");
                    }else if(code==-1)
                    {
                        // Session ended: clear the stored login flag, open the login screen, drop
                        // the token, then finish this screen so it is removed from the back stack.
                        SpUtil.setBoolean("userinfo", "islogin", false);
                        Intent intent = new Intent(FankuiActivity.this, LoginActivity.class);
                        startActivity(intent);
                        RetrofitUtils.removeToken();
                        finish();
                    }else
                    {
                        Toast.makeText(FankuiActivity.this,msg,Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // On a transport failure a generic toast is shown and the dialog is closed,
                    // while the typed text stays in the box for another attempt.
                    Toasty.normal(FankuiActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                    if(submitDialog!=null)
                    {
                        submitDialog.dismiss();
                    }
                    System.out.println("onFailure:"+throwable);
                }
            });
        }

    }
}
