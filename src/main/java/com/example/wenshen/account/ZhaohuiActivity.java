/*
 * Collects an account email, a new password typed twice and an emailed verification code, and
 * posts them to the reset-password endpoint; a second control asks the server to mail that code.
 * Both requests show a non-cancelable progress dialog that their callbacks dismiss. A successful
 * reset broadcasts the email and password to receivers in this app and closes the screen. A
 * successful code request starts a 60-second countdown: a Timer thread decrements totaltime once a
 * second and posts what=3 messages to MainHandler, which redraws the countdown text on the main
 * thread. While totaltime is above zero, further code requests are ignored, and onDestroy cancels
 * the timer.
 */
package com.example.wenshen.account;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.bean.LogoinData;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/*
 * * 找回密码页面
 * */
    public class ZhaohuiActivity extends BaseActivity {
        //邮箱
    @BindView(R.id.logoin_email)
    EditText email_edtext;
    //密码
    @BindView(R.id.logoin_pass)
    EditText pass_edtext;
    //确认密码
    @BindView(R.id.querenmimatxt)
    EditText querenmimatxt;
    //邮箱验证码
    @BindView(R.id.youxiangtxt)
    EditText youxiangtxt;
    //倒计时
    @BindView(R.id.yanzzhengtxt)
    TextView yanzzhengtxt;
    /**
     * Written by both the reset branch and the code-request branch; the reset success callback
     * reads it again to put the email into the broadcast.
     */
    private String emails;
    /**
     * Trimmed copies of the inputs, read at the moment of each reset tap; the success callback
     * sends password in the broadcast.
     */
    private String password,querenmima,youxiangcode;
    /**
     * Progress dialog for the reset request, rebuilt on every valid reset tap and dismissed in its
     * callbacks.
     */
    private ACProgressFlower dialog;
    /**
     * Kept separate from dialog so the code-request callbacks dismiss only their own progress
     * dialog.
     */
    private ACProgressFlower codeDialog;
    //计时器
    private Timer jishitimer;
    //倒计时总时长
    private int totaltime = 0;
    /**
     * Must exist before startTimer runs, because every timer tick posts to it.
     */
    private MainHandler mHandler;
    private BroadcastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohui);
        // Must follow setContentView, since the generated ZhaohuiActivity_ViewBinding looks the
        // fields up in the decor view and wires both click targets to buttonClicks.
        ButterKnife.bind(this);
        // A Handler built without a Looper argument binds to the calling thread's Looper, here the
        // main thread, so handleMessage may touch views.
        mHandler = new MainHandler();
    }

    /**
     * Both the reset button and the countdown text route here and are told apart by view id.
     */
    @OnClick({R.id.logoin_btn,R.id.yanzzhengtxt})
    public void  buttonClicks(View view){
        switch (view.getId()){
            case R.id.logoin_btn:
                emails=email_edtext.getText().toString().trim();
                password=pass_edtext.getText().toString().trim();
                querenmima=querenmimatxt.getText().toString().trim();
                youxiangcode=youxiangtxt.getText().toString().trim();
                // Checks run in a fixed order (email, password, confirmation, equality, code), and
                // only the first failure is shown, with no request sent. Example: password "abc"
                // and confirmation "abd" stop at the mismatch toast, even when the code field is
                // also empty.
                if(TextUtils.isEmpty(emails)){
                    Toast.makeText(this, CommonUtil.getString(R.string.login_qingshuru),Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(password)){
                    Toast.makeText(this, CommonUtil.getString(R.string.login_qingmima),Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(querenmima)){
                    Toast.makeText(this,CommonUtil.getString(R.string.login_ercimima),Toast.LENGTH_LONG).show();
                }else if(!password.equals(querenmima)){
                    Toasty.normal(this, CommonUtil.getString(R.string.login_liangci)).show();
                }else if(TextUtils.isEmpty(youxiangcode)){

                    Toasty.normal(this, CommonUtil.getString(R.string.login_shuruyanzhenma)).show();
                }else{
                    // Non-cancelable and not dismissable by an outside touch, so the user cannot
                    // close it and submit again while the request is in flight.
                    dialog = new ACProgressFlower.Builder(ZhaohuiActivity.this)
                            .direction(ACProgressConstant.DIRECT_CLOCKWISE)

                            .themeColor(Color.WHITE)
                            .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.login_mimachongzhizhong))
                            .build();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitle(CommonUtil.getString(R.string.login_mimachongzhizhong));
                    dialog.setCancelable(false);
                    dialog.show();
                    // Form keys the server reads; password_confirm carries the confirmation field,
                    // which by now equals password.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("account",emails);
                    param.put("password",password);
                    param.put("code",youxiangcode);
                    param.put("password_confirm",querenmima);
                    RetrofitUtils.post("/api/user/resetPassword", param, new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            System.out.println("onsucess:"+response);
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            // A parsed code of 1 counts as success; any other value shows the
                            // server's message taken by CommonUtil.parseJSONmsg.
                            int parseJSONcode = CommonUtil.parseJSONcode(response);
                            if(parseJSONcode==1){
                                Toasty.normal(ZhaohuiActivity.this,CommonUtil.getString(R.string.login_mimayichongzhi)).show();

                                // The email goes under the key "numbers" and the password under
                                // "password"; setPackage limits delivery to receivers inside this
                                // app.
                                Intent intent=new Intent();
                                intent.putExtra("numbers",emails);
                                intent.putExtra("password",password);
                                intent.setAction("showpushilogoin");
                                intent.setPackage(ZhaohuiActivity.this.getPackageName());
                                ZhaohuiActivity.this.sendBroadcast(intent);
                                // Called after sendBroadcast, so the broadcast is already queued
                                // when the screen closes.
                                ZhaohuiActivity.this.finish();
                                // Parses the same response again with Gson; the toast fires only
                                // if Gson's code differs from 1, and a JsonSyntaxException is
                                // swallowed.
                                try {
                                    LogoinData logoinData = new Gson().fromJson(response, LogoinData.class);
                                    int code = logoinData.getCode();
                                    String msg = logoinData.getMsg();
                                    if(code==1){

                                    }else{
                                        Toasty.normal(ZhaohuiActivity.this,msg).show();
                                    }
                                } catch (JsonSyntaxException e) {
                                }
                            }else{
                                String parseJSONmsg = CommonUtil.parseJSONmsg(response);
                                Toasty.normal(ZhaohuiActivity.this,parseJSONmsg).show();
                            }

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // Covers transport errors and exceptions raised by the call, which are
                            // reported with a generic message instead of the server's text.
                            Toasty.normal(ZhaohuiActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();

                            dialog.dismiss();
                            System.out.println("onFailure:"+e);
                        }


                    });
                }
                break;
            case R.id.yanzzhengtxt:
                //发送验证码，开启定时器
                if(totaltime<=0){
                    emails=email_edtext.getText().toString().trim();
                    // Only the email is needed to request a code; the other fields are not checked
                    // here.
                    if(TextUtils.isEmpty(emails)){
                        Toast.makeText(this, CommonUtil.getString(R.string.login_qingshuru),Toast.LENGTH_LONG).show();
                    }else{
                        codeDialog = new ACProgressFlower.Builder(ZhaohuiActivity.this)
                                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                                .themeColor(Color.WHITE)
                                .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.login_yanzhenfasongzhong))
                                .build();
                        codeDialog.setCanceledOnTouchOutside(false);
                        codeDialog.setTitle(CommonUtil.getString(R.string.login_yanzhenfasongzhong));
                        codeDialog.setCancelable(false);
                        codeDialog.show();
                        HashMap<String, String> param = new HashMap<>();
                        param.put("account",emails);
                        // Sends only the account; the countdown starts only when the server
                        // reports code 1.
                        RetrofitUtils.post("/api/user/getMailCode", param, new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("onsucess:"+response);
                                if(codeDialog!=null){
                                    codeDialog.dismiss();
                                }
                                int parseJSONcode = CommonUtil.parseJSONcode(response);
                                if(parseJSONcode==1){
                                    Toasty.normal(ZhaohuiActivity.this, CommonUtil.getString(R.string.login_yanzhenmayifa)).show();
                                    // The text shows 60 at once; the first tick 1000 ms later
                                    // shows 59, and the sixtieth tick shows 0 and restores the
                                    // label.
                                    totaltime = 60;
                                    yanzzhengtxt.setText(""+totaltime);
                                    yanzzhengtxt.setBackground(CommonUtil.getDrawable(R.color.zhonghui));
                                    // Called after totaltime is set, because each tick decrements
                                    // before posting.
                                    startTimer();
                                    try {
                                        LogoinData logoinData = new Gson().fromJson(response, LogoinData.class);
                                        int code = logoinData.getCode();
                                        String msg = logoinData.getMsg();
                                        if(code==1){

                                        }else{
                                            Toasty.normal(ZhaohuiActivity.this,msg).show();
                                        }
                                    } catch (JsonSyntaxException e) {
                                    }
                                }else{
                                    String parseJSONmsg = CommonUtil.parseJSONmsg(response);
                                    Toasty.normal(ZhaohuiActivity.this,parseJSONmsg).show();
                                }

                            }

                            @Override
                            public void onFailure(Throwable e) {
                                Toasty.normal(ZhaohuiActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();

                                // Null-checked like the success path before dismissing.
                                if(codeDialog!=null){
                                    codeDialog.dismiss();
                                }

                                System.out.println("onFailure:"+e);
                            }
                        });

                    }

                }

                break;
        }
    }
    /**
     * Only message 3 does work: it refreshes the countdown text from totaltime. What values 1, 2
     * and 4 fall through with no effect.
     */
    private class MainHandler extends Handler {

        private MainHandler() {

        }

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 一下方法交与主线程执行，所以可以更新UI
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:

                    // Reads totaltime as left by the timer thread; when that reaches zero, the
                    // number is replaced by the request-code label.
                    yanzzhengtxt.setText(""+totaltime);
                    if (totaltime == 0) {
                        yanzzhengtxt.setBackground(CommonUtil.getDrawable(R.color.zhonghui));
                        yanzzhengtxt.setText(CommonUtil.getString(R.string.login_huoquyanzhema));
                    }
                    break;

                case 4:
                    break;

                default:
                    break;
            }
        }

    }



    //初始化计时器
    //倒计时文字显示
    private void startTimer() {
        // At most one Timer runs, and a call while one exists is a no-op.
        if (jishitimer == null) {
            jishitimer = new Timer();
            System.out.println("开启定时器");
            // First run after 1000 ms, then every 1000 ms, on the Timer's own background thread,
            // so the task touches no views and only posts a message.
            jishitimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // 需要做的事:发送消息
                    Message message = new Message();
                    message.what = 3;
                    // Decrement happens before the zero check. Cancelling a Timer from inside its
                    // own task lets the current run finish, so the message for 0 is still sent.
                    totaltime--;
                    if(totaltime==0){
                        stopTimer();
                    }

                    // A fresh Message is sent each tick; a Handler may not be handed the same
                    // Message twice while it is queued.
                    mHandler.sendMessage(message);
                }
            }, 1000, 1000);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not post ticks to a screen that is gone.
        stopTimer();
    }

    /**
     * Safe to call repeatedly. Nulling the field lets startTimer build a new Timer next time,
     * since a cancelled java.util.Timer rejects further scheduling.
     */
    private void stopTimer() {
        if (jishitimer != null) {
            jishitimer.cancel();
            jishitimer= null;
        }
    }
}
