/*
 * Shows the signed-in user's profile and lets them change nickname, sex, phone or avatar. onCreate
 * loads the profile through setrquest, which fills the text views and caches the current values;
 * tapping a row sets chooseindex and opens showSearcDialog for that field. Confirming the dialog,
 * or a finished avatar upload in onActivityResult, calls setsavrequest, which picks field and
 * value from chooseindex, posts them and reloads the profile on success. chooseindex, xingbie,
 * editText and searchDialog are shared across these steps, so a text field can only be saved after
 * its dialog has been built.
 */
package com.example.wenshen.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.bean.CtenterData;
import com.example.wenshen.bean.CtenterJson;
import com.example.wenshen.bean.Pubjson;
import com.example.wenshen.bean.PubleData;
import com.example.wenshen.bean.UpimageData;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GerenActivity extends BaseActivity {

    @BindView(R.id.dianpu_tabrel)
    CustomToolBar myTabr;
    @BindView(R.id.me_heard)CircleImageView headimage;
    @BindView(R.id.zhanghaotxt) TextView zhanghaotxt;
    @BindView(R.id.nichengtxt)TextView nichengtxt;
    @BindView(R.id.xingbietxt) TextView xingbietxt;
    @BindView(R.id.shoujitxt)TextView shoujitxt;
    @BindView(R.id.zhuchetxt)TextView zhuchetxt;

    /**
     * Selects which field setsavrequest sends: 1 is account, 2 nickname, 3 sex, 4 mobile, and any
     * other value (set to 5 after an upload) avatar. The initial 1 maps to account.
     */
    private int chooseindex =1;
    private AlertDialog searchDialog;
    private RelativeLayout seacxingbie_layout;
    private TextView xianshitxt;
    private EditText editText;
    private TextView addkehu_nanlayout;
    private TextView addkehu_nvlayout;
    private ImageView nanimage;
    private ImageView nvimage;
    private ImageView baomiimage;
    /**
     * Currently chosen sex string. onCreate replaces this literal with the bound nan string,
     * setrquest overwrites it with the server's value, and the dialog's two options set it to nan
     * or nv.
     */
    private String xingbie="男";
    @BindString(R.string.kehu_nan)String nan;
    @BindString(R.string.kehu_nv)String nv;
    private String nicheng;
    private String zhanghao;
    private String shoujihaoma;
    private ACProgressFlower saveDialog;
    /**
     * Request codes that let the picker result and the storage permission result be told apart in
     * their callbacks.
     */
    private  static final int REQUEST_CODE = 17;
    private  static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private ACProgressFlower dialog;
    /**
     * Address returned by the image upload; it is sent as the avatar value and shown in the header
     * after a successful save.
     */
    private String avalurl;

    @OnClick({R.id.nicheng_layout,R.id.xingbie_layout,R.id.shouji_layout,R.id.me_heard})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            // The picker's result returns to onActivityResult under REQUEST_CODE, where the first
            // selected path is uploaded.
            case R.id.me_heard://修改头像
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setCrop(true)  // 设置是否使用图片剪切功能。
                        .setCropRatio(1)  // 图片剪切的宽高比。
                        .setSingle(true)
                        .canPreview(true)//是否可以预览图片
                        .start(GerenActivity.this, REQUEST_CODE); // 打开图片选择器
                break;
            case R.id.nicheng_layout:
                System.out.println("点击");
                // Each row stores its mode in chooseindex before opening the dialog, because the
                // confirm button and setsavrequest read chooseindex, not the index argument.
                chooseindex=2;
                showSearcDialog(2);
                break;
            case R.id.xingbie_layout:
                chooseindex =3;
                showSearcDialog(3);
                break;
            case R.id.shouji_layout:
                chooseindex=4;
                showSearcDialog(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerenzhongxin);
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.me_gerenzhongxin));
        // Bound strings exist only after ButterKnife.bind, so the default sex is taken from nan
        // here rather than at the field.
        xingbie = nan;
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads the profile that fills the views and supplies the cached values the edit dialog
        // pre-fills.
        setrquest();
        // Storage permission gates ImageSelector.preload; when it is missing it is requested, and
        // preload runs later in onRequestPermissionsResult once granted.
        if (ContextCompat.checkSelfPermission(GerenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ImageSelector.preload(GerenActivity.this);
        } else {
            ActivityCompat.requestPermissions(GerenActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results that carry data are handled; a pick that returns no Intent is
        // ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            // Only the first path is uploaded, since the picker was opened in single mode.
            if(images.size()>0)
            {
                System.out.println("图片地址:"+images.get(0));
                BitmapFactory.decodeFile(images.get(0));
                dialog = new ACProgressFlower.Builder(this).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.kehu_tupianshangchuanzhong)).build();
                // The user can't dismiss the upload dialog; both callbacks hide it when the upload
                // ends.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle(CommonUtil.getString(R.string.kehu_tupianshangchuanzhong));
                dialog.setCancelable(false);
                dialog.show();
                // Uploads the picked file under the name "file". On code 1 the returned uri
                // becomes avalurl and chooseindex is set to 5, so setsavrequest falls to its
                // default branch and saves it as the avatar.
                RetrofitUtils.upLoadFile("/api/upload/image", images.get(0), "file", new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        System.out.println("onSucces:"+s);
                          try
                          {
                              PubleData publeData = new Gson().fromJson(s, PubleData.class);
                              int code = publeData.getCode();
                              String msg = publeData.getMsg();
                              System.out.println("code==="+code);
                              if(code==1)
                              {
                                  UpimageData ldata = publeData.getData();
                                     avalurl = ldata.getUri();
                                     chooseindex = 5;
                                     setsavrequest();
                                  System.out.println("地址:"+avalurl);
                              }else
                              {
                                  Toasty.normal(GerenActivity.this,msg).show();
                              }
                          }catch (JsonSyntaxException e)
                          {
                          }
                          // A body that is not valid JSON is caught above, so the dialog is hidden
                          // here whatever the parse outcome.
                          dialog.hide();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // An upload failure hides the dialog and shows a toast; avalurl and the
                        // saved avatar stay unchanged.
                        dialog.hide();
                        Toasty.normal(GerenActivity.this, CommonUtil.getString(R.string.kehu_shagnchuanshibai)).show();
                        System.out.println("onFailure:"+throwable.getMessage());
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result other than a grant shows the refusal toast and skips preload.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(GerenActivity.this);
            } else {
                Toasty.normal(GerenActivity.this,CommonUtil.getString(R.string.kehu_jujuequanxian)).show();
            }
        }
    }
    //获取用户信息
     private void setrquest()
     {
         Map<String, String> map = new HashMap<>();
         // Fetches the profile with no parameters. On code 1 it fills the views and caches
         // account, nickname, sex and mobile, which showSearcDialog uses to pre-fill the editor
         // and preselect the sex option.
         RetrofitUtils.get("/api/user/info", map, new StringCallback() {
             @Override
             public void onSuccess(String s) {
                 System.out.println("个人中心:"+s);
                 CtenterJson ctenterJson = new Gson().fromJson(s, CtenterJson.class);
                 int code = ctenterJson.getCode();
                 String msg = ctenterJson.getMsg();
                 CtenterData data = ctenterJson.getData();
                 if(code==1)
                 {
                     ImageLoader.getInstance().displayImage(data.getAvatar(),headimage);
                     zhanghaotxt.setText(data.getAccount());
                     nichengtxt.setText(data.getNickname());
                     xingbietxt.setText(data.getSex());
                     shoujihaoma = data.getMobile();
                     shoujitxt.setText(data.getMobile());
                     zhuchetxt.setText(data.getCreate_time());
                     zhanghao = data.getAccount();
                     nicheng = data.getNickname();
                     xingbie = data.getSex();
                 }else if(code==-1)
                 {
                     SpUtil.setBoolean("userinfo", "islogin", false);
                     Intent intent = new Intent(GerenActivity.this, LoginActivity.class);
                     startActivity(intent);
                    RetrofitUtils.removeToken();
                     finish();
                 }else
                 {
                     Toast.makeText(GerenActivity.this,msg,Toast.LENGTH_LONG).show();
                 }

             }

             // A load failure shows nothing and leaves the views as they were.
             @Override
             public void onFailure(Throwable throwable) {

             }
         });
     }
     private void setsavrequest()
     {
         // The user can't cancel the save dialog; it is dismissed in either callback.
         saveDialog = new ACProgressFlower.Builder(this).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE)
                 .fadeColor(Color.DKGRAY).text(CommonUtil.getString(R.string.kehu_baocunzhong)).build();
         saveDialog.setCanceledOnTouchOutside(false);
         saveDialog.setTitle(CommonUtil.getString(R.string.kehu_baocunzhong));
         saveDialog.setCancelable(false);
         saveDialog.show();
         Map<String,String> map = new HashMap<>();
         // Builds a two-entry body of field and value. Text modes read the trimmed dialog input,
         // so they rely on editText from the most recent showSearcDialog call.
         switch (chooseindex) {
             case 1:
                 String hao = editText.getText().toString().trim();
                 map.put("field","account");
                 map.put("value",hao);
                 break;
             case 2:
                 String nicheng = editText.getText().toString().trim();
                 map.put("field","nickname");
                 map.put("value",nicheng);
                 break;
             case 3:
                 editText.getText().toString().trim();
                    map.put("field","sex");
                 // Sex is sent as a code: xingbie equal to nan gives "1", equal to nv gives "2",
                 // and anything else, such as an unmatched server value, gives "3".
                 if(xingbie.equals(nan))
                 {
                     map.put("value","1");
                 }
                 else if(xingbie.equals(nv))
                 {
                     map.put("value","2");
                 }else
                 {
                     map.put("value","3");
                 }
                 break;
             case 4:
                 String shouji = editText.getText().toString().trim();
                         map.put("field","mobile");
                         map.put("value",shouji);
                 break;
             // Reached with chooseindex 5 after an upload, which sends avalurl as the avatar
             // value.
             default:
                 map.put("field","avatar");
                 map.put("value",avalurl);
                 break;
         }
         RetrofitUtils.post("/api/user/setInfo", map, new StringCallback() {
             @Override
             public void onSuccess(String s) {
                 System.out.println("onsucess:"+s);
                 saveDialog.dismiss();
                 Pubjson pubjson = new Gson().fromJson(s,Pubjson.class);
                 int code = pubjson.getCode();
                 String msg = pubjson.getMsg();
                 // On code 1 an avatar save updates the header image at once, while a text or sex
                 // save closes the edit dialog; either way the profile is reloaded so the views
                 // show the server's values.
                 if(code==1)
                 {
                     Toast.makeText(GerenActivity.this,CommonUtil.getString(R.string.kehu_yibaocun),Toast.LENGTH_LONG).show();
                     if(chooseindex==5)
                     {
                         ImageLoader.getInstance().displayImage(avalurl,headimage);
                     }else
                     {
                         searchDialog.dismiss();
                     }
                       setrquest();
                 }else if(code==-1)
                 {
                     SpUtil.setBoolean("userinfo", "islogin", false);
                     Intent intent = new Intent(GerenActivity.this, LoginActivity.class);
                     startActivity(intent);
                     RetrofitUtils.removeToken();
                     finish();
                 }else
                 {
                     Toast.makeText(GerenActivity.this,msg,Toast.LENGTH_LONG).show();
                 }
             }

             @Override
             public void onFailure(Throwable throwable) {
                 // For text and sex saves the edit dialog stays open with its current input, so
                 // confirm can be pressed again.
                 Toasty.normal(GerenActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                 saveDialog.dismiss();
                 System.out.println("onFailure:"+throwable);
             }
         });
     }
    /**
     * Builds a new dialog on every call and rebinds all its views to the fields, so editText and
     * the option views always belong to the most recent dialog. index picks the mode: 1 account, 2
     * nickname and 4 mobile show the text box pre-filled with the cached value, while 3 hides it
     * and shows the two sex options.
     */
    void showSearcDialog(int index) {
        final String xingbieyuan = xingbie;
        final View searchtil = LayoutInflater.from(this).inflate(R.layout.showsearch, null);
        searchDialog = new AlertDialog.Builder(this).create();
        searchDialog.setView(searchtil);
        searchDialog.show();
        // The layout becomes the window content after show(), so the findViewById calls below
        // search the dialog's window rather than the inflated searchtil.
        searchDialog.getWindow().setContentView(R.layout.showsearch);
        searchDialog.setCancelable(false);
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background, WRAP_CONTENT size and lp.gravity centre the dialog and let the
        // layout's own drawable shape it.
        Window window = searchDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        seacxingbie_layout = searchDialog.findViewById(R.id.seacxingbie_layout);
        xianshitxt = searchDialog.findViewById(R.id.seach_titletxt);
        editText = searchDialog.findViewById(R.id.xiugaieditext);
        ImageView chachaimg = searchDialog.findViewById(R.id.xiugaichachaimg);
        TextView quedingseach = searchDialog.findViewById(R.id.quedingseach);
        quedingseach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String searchtipstr = editText.getText().toString().trim();
                // Sex mode ignores the text box and saves only when xingbie matches nan or nv,
                // otherwise (also when it is null) it asks for a choice. Text modes reject empty
                // trimmed input with a toast.
                if(chooseindex ==3)
                {
                      if(nan.equals(xingbie))
                      {
                          setsavrequest();
                      }else if(nv.equals(xingbie))
                      {
                          setsavrequest();
                      }else
                      {
                          Toast.makeText(GerenActivity.this,CommonUtil.getString(R.string.me_xuanxingbie),Toast.LENGTH_LONG).show();
                      }
                }else
                {
                    if(searchtipstr.isEmpty())
                    {
                        Toast.makeText(GerenActivity.this,CommonUtil.getString(R.string.me_shuruxiugai),Toast.LENGTH_LONG).show();
                        return;
                    }
                    setsavrequest();
                }

            }
        });
        chachaimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("你的");
                // The close icon closes the dialog without saving; the sex chosen in it is undone,
                // so the cached values and chooseindex stay as they were.
                xingbie = xingbieyuan;
                searchDialog.dismiss();
            }
        });
        addkehu_nanlayout = searchDialog.findViewById(R.id.addkehu_nan);
        addkehu_nvlayout = searchDialog.findViewById(R.id.addkehu_nv);
        addkehu_nanlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {}
        });
        // Tapping an option swaps the two backgrounds, with biankuangnan marking the selected one,
        // and records the choice in xingbie for the confirm button.
        this.addkehu_nanlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addkehu_nanlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                addkehu_nvlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv2));
                xingbie = nan;
            }
        });
        addkehu_nvlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addkehu_nanlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv2));
                addkehu_nvlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                xingbie = nv;
            }
        });

        if (index == 1) {
            xianshitxt.setText("修改账号");
            seacxingbie_layout.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setText(zhanghao);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (index == 2) {
            xianshitxt.setText(CommonUtil.getString(R.string.me_xiugainicheng));
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            seacxingbie_layout.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setText(nicheng);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (index == 3) {
            seacxingbie_layout.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            xianshitxt.setText(CommonUtil.getString(R.string.me_xiugaixingbie));
            // Preselects the option that matches the cached xingbie. A null or unmatched value,
            // such as a server sex string equal to neither nan nor nv, leaves both options
            // unmarked.
            if (xingbie != null) {
                if (xingbie.equals(nan)) {
                    addkehu_nanlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                    addkehu_nvlayout.setBackground(CommonUtil.getDrawable( R.drawable.biankuangnv2));
                } else if (xingbie.equals(nv)) {
                    addkehu_nanlayout.setBackground(CommonUtil.getDrawable( R.drawable.biankuangnv2));
                    addkehu_nvlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                } else {
                    addkehu_nanlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv2));
                    addkehu_nvlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv2));
                }
            } else {
                addkehu_nanlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv2));
                addkehu_nvlayout.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv2));
            }
        } else if (index == 4) {
            seacxingbie_layout.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setText(shoujihaoma);
            xianshitxt.setText(CommonUtil.getString(R.string.me_xiugaishouji));
            // Mobile mode uses a numeric keyboard, with the field pre-filled from the cached
            // shoujihaoma.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }
}
