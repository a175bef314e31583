/*
 * Screen for creating a customer or editing an existing one, chosen by the "isadd" extra: "10"
 * means add, and any other value loads the record by id and later posts to the edit endpoint. The
 * form fields, the sex choice in sex and the avatar address in avalurl are shared state. The
 * detail reply fills them, an image picker result uploads a file and replaces avalurl, and both
 * save paths read them. Saving checks the name and avatar, shows a blocking progress dialog and
 * posts the map. On code 1 it may broadcast the "showadd" action and then closes; on code -1 it
 * clears the login state and opens the login screen.
 */
package com.example.wenshen.kehu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.bean.KehuxiangData;
import com.example.wenshen.bean.Pubjson;
import com.example.wenshen.bean.PubleData;
import com.example.wenshen.bean.UpimageData;
import com.example.wenshen.bean.XiangData;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.OnButtonClickListener;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

//添加或修改客户
public class KehuaddActivity extends BaseActivity implements KehuFragment.OnButtonClickListener {
    @BindView(R.id.addkehu_tabrel)      CustomToolBar myTabr;                               //当前标题
    @BindView(R.id.addkehu_image)       CircleImageView upimageview;                        //头像
    @BindView(R.id.addkehu_nickname)    EditText nickedtxt;                                 //昵称
    @BindView(R.id.addkehu_number)       EditText numberedtxt;                              //手机号码
    @BindView(R.id.addkehu_qita)        EditText agetxt;                                    //年龄
    @BindView(R.id.addkehu_beizhu)       EditText beizhutxt;                                //备注
    @BindView(R.id.kehunanlayout)       RelativeLayout kehunantxt;
    @BindView(R.id.kehunvlayout)        RelativeLayout kehunvtxt;
    /**
     * sex holds "1" or "2", the value sent to the server. avalurl starts at the default customer
     * image under KzlApp.myappurl, so an add can be saved without picking a photo. The detail
     * reply or a successful upload replaces it.
     */
    String sex="1",avalurl= KzlApp.myappurl+"/uploads/customer.png";
    private KehuFragment kehuFragment;
    /**
     * Separate request codes let onActivityResult and onRequestPermissionsResult tell the picker
     * result apart from the storage permission answer.
     */
    private static final int REQUEST_CODE = 17;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private OnButtonClickListener buttonClickListener;
    /**
     * dialog covers the avatar upload and saveDialog covers a save; each is rebuilt for every
     * request.
     */
    private ACProgressFlower dialog,saveDialog;
    /**
     * Trimmed copies of the form text, taken each time a save starts; isadd selects add ("10") or
     * edit mode.
     */
    String niakname,numbers,ages,beizhu,isadd;
    /**
     * ids is the record id sent as "id" for detail and edit. isindex picks the "lengxing" value
     * broadcast after an edit.
     */
    int ids,isindex;


    /**
     * The generated binding class attaches debouncing listeners to these four views, and each of
     * them forwards here.
     */
    @OnClick({R.id.kehunanlayout,R.id.kehunvlayout,R.id.addkehu_image,R.id.kehusavelayout})
    public void buttonClicks(View v){
        switch (v.getId()){
            case R.id.addkehu_image:
                //头像
                ImageSelector.builder()
                        .useCamera(true)
                        .setCrop(true)
                        .setCropRatio(1.0f)
                        .setSingle(true)
                        .canPreview(true)
                        .start(this, REQUEST_CODE);
                break;
            // The toolbar save button in onCreate takes the same add-or-edit branch, so both entry
            // points behave alike.
            case R.id.kehusavelayout:
                // isadd comes from the "isadd" extra read in onCreate, and the caller must supply
                // it because equals is called on it directly.
                if (isadd.equals("10")){
                  startaddrequest();
                }else {
                    saverequest();
                }

                break;
            // The selected layout always gets biankuangnan and the other gets biankuangnv. For
            // example, picking the female layout sets sex to "2" and moves biankuangnan onto
            // kehunvtxt.
            case R.id.kehunanlayout:
                sex="1";
                kehunantxt.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                kehunvtxt.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv));
                break;
            case R.id.kehunvlayout:
                kehunantxt.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv));
                kehunvtxt.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                sex="2";
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kehuadd);
        // Binding must follow setContentView, because the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        Intent intent=getIntent();
        isadd=intent.getStringExtra("isadd");
        // A missing extra falls back to 2 for both the id and isindex.
        ids=intent.getIntExtra("isid",2);
        isindex=intent.getIntExtra("isindex",2);
        if (isadd.equals("10")){
            myTabr.title.setText(CommonUtil.getString(R.string.kehu_tianjiakehu));
        }else {
            myTabr.title.setText(CommonUtil.getString(R.string.kehu_xiugaikehu));
            // In edit mode the detail fetch starts at once. Its reply later overwrites the form
            // fields, sex and avalurl with the stored record.
            setrquest();
        }
        // Switches the toolbar to the layout that shows the right-hand save button before it is
        // labelled.
        myTabr.showModeSix();
        myTabr.btRightSave.setText(CommonUtil.getString(R.string.kehu_baocun));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTabr.btRightSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isadd.equals("10")){
                    startaddrequest();
                }else {
                    saverequest();
                }

            }
        });
        // The selector is preloaded only once write access is granted. Otherwise permission is
        // requested, and onRequestPermissionsResult preloads on grant.
        if (ContextCompat.checkSelfPermission(KehuaddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ImageSelector.preload(KehuaddActivity.this);
        } else {
            ActivityCompat.requestPermissions(KehuaddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }
    }
    @Override
    public void onButtonClickedInFragmentA() {
        kehuFragment.triggerMethodInFragmentA();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any REQUEST_CODE result that carries data is processed.
        if (requestCode == REQUEST_CODE && data != null) {

            ArrayList<String> pathList = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            // Single selection is configured in buttonClicks, so only the first path is used.
            if (pathList.size()>0){
                System.out.println("图片地址:"+pathList.get(0));
                // The preview is shown before the upload finishes, so a failed upload leaves the
                // new image visible while avalurl keeps its old value; the failure is reported.
                Bitmap bitmap=BitmapFactory.decodeFile(pathList.get(0));
                upimageview.setImageBitmap(bitmap);
                // The dialog cannot be cancelled by touch or back; only the upload callbacks
                // dismiss it.
                dialog = new ACProgressFlower.Builder(this)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY)
                        .text(CommonUtil.getString(R.string.kehu_tupianshangchuanzhong))
                        .build();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle(CommonUtil.getString(R.string.kehu_tupianshangchuanzhong));
                dialog.setCancelable(false);
                dialog.show();
                // Sends the chosen file as the multipart field "file" to the image upload
                // endpoint.
                RetrofitUtils.upLoadFile("/api/upload/image", pathList.get(0), "file", new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        System.out.println("onSucces:"+response);
                        try {
                            Gson gson=new Gson();
                            PubleData pubsjson=gson.fromJson(response,PubleData.class);
                            int code=pubsjson.getCode();
                            String msg=pubsjson.getMsg();
                            System.out.println("code==="+code);
                            // Code 1 stores the returned uri in avalurl, which the next save sends
                            // as "avatar"; any other code shows the server message.
                            if (code==1){
                                UpimageData upimageData=pubsjson.getData();
                                avalurl=upimageData.getUri();
                                System.out.println("地址:"+avalurl);

                            }else {
                                Toasty.normal(KehuaddActivity.this,msg).show();
                            }
                        }catch (JsonSyntaxException e){
                            Toasty.normal(KehuaddActivity.this, CommonUtil.getString(R.string.kehu_shagnchuanshibai)).show();
                        }
                        // Dismissal comes after the try/catch, so the dialog closes on success, on
                        // a server error code and on a parse error.
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        Toasty.normal(KehuaddActivity.this, CommonUtil.getString(R.string.kehu_shagnchuanshibai)).show();
                        System.out.println("onFailure:"+t.getMessage());
                    }
                });


            }

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(KehuaddActivity.this);
            } else {
                Toasty.normal(KehuaddActivity.this,CommonUtil.getString(R.string.kehu_jujuequanxian)).show();
            }
        }
    }
    /**
     * Edit path. Only a non-empty name and avatar are required; phone, age and remark may be empty
     * strings and are sent as they are.
     */
    void saverequest(){
        niakname=nickedtxt.getText().toString().trim();
        numbers=numberedtxt.getText().toString().trim();
        ages=agetxt.getText().toString().trim();
        beizhu=beizhutxt.getText().toString().trim();
        if (TextUtils.isEmpty(niakname)){
            Toast.makeText(this, CommonUtil.getString(R.string.kehu_shuruchenghu),Toast.LENGTH_LONG).show();
            return;
        }else if (TextUtils.isEmpty(avalurl)){
            Toast.makeText(this, CommonUtil.getString(R.string.kehu_shangchuantouxiang),Toast.LENGTH_LONG).show();
            return;
        }else {
            saveDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY)
                    .text(CommonUtil.getString(R.string.kehu_baocunzhong))
                    .build();
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setTitle(CommonUtil.getString(R.string.kehu_baocunzhong));
            saveDialog.setCancelable(false);
            saveDialog.show();
            // Same fields as the add request plus "id", which selects the record to update.
            HashMap<String, String> map = new HashMap<>();
            map.put("id"  , ids+"");
            map.put("avatar", avalurl);
            map.put("name", niakname);
            map.put("mobile",numbers);
            map.put("sex", sex);
            map.put("age", ages);
            map.put("remark", beizhu);
            RetrofitUtils.post("api/customer/edit", map, new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    System.out.println("onsucess:"+response);
                    Gson gson=new Gson();
                    // Unlike the upload and detail calls, this parse is not guarded, so a reply
                    // that is not JSON throws inside the callback and leaves saveDialog showing.
                    Pubjson pubjson=gson.fromJson(response, Pubjson.class);
                    int code=pubjson.getCode();
                    String msgs=pubjson.getMsg();
                    if (code==1){
                        Toast.makeText(KehuaddActivity.this, CommonUtil.getString(R.string.kehu_yibaocun),Toast.LENGTH_LONG).show();
                        // isindex 1, 2 or 3 broadcasts "lengxing" as "1", "2" or "3". For example,
                        // the default isindex of 2 sends "2". Any other value sends nothing but
                        // still saves and closes.
                        if (isindex==1){
                            Intent intent=new Intent();
                            intent.putExtra("lengxing","1");
                            intent.setAction("showadd");
                            sendBroadcast(intent);
                        }else if (isindex==2){
                            Intent intent=new Intent();
                            intent.putExtra("lengxing","2");
                            intent.setAction("showadd");
                            sendBroadcast(intent);
                        }else if (isindex==3){
                            Intent intent=new Intent();
                            intent.putExtra("lengxing","3");
                            intent.setAction("showadd");
                            sendBroadcast(intent);
                        }
                        saveDialog.dismiss();
                        KehuaddActivity.this.finish();
                    }else if (code==-1){
                        saveDialog.dismiss();
                        SpUtil.setBoolean("userinfo","islogin",false);
                        Intent  intent=new Intent(KehuaddActivity.this,LoginActivity.class);
                        KehuaddActivity.this.startActivity(intent);
                        RetrofitUtils.removeToken();
                        KehuaddActivity.this.finish();
                    }
                    else {
                        saveDialog.dismiss();
                        Toast.makeText(KehuaddActivity.this,msgs,Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toasty.normal(KehuaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                    // A transport failure only reports the error and closes the dialog; the form
                    // stays open so the user can retry.
                    saveDialog.dismiss();
                    System.out.println("onFailure:"+t);

                }
            });
        }

    }
    /**
     * Add path, with the same checks as saverequest. No id is sent, and success always broadcasts
     * "lengxing" as "1".
     */
    void startaddrequest(){
        niakname=nickedtxt.getText().toString().trim();
        numbers=numberedtxt.getText().toString().trim();
        ages=agetxt.getText().toString().trim();
        beizhu=beizhutxt.getText().toString().trim();
        if (TextUtils.isEmpty(niakname)){
            Toast.makeText(this, CommonUtil.getString(R.string.kehu_shuruchenghu),Toast.LENGTH_LONG).show();
            return;
        }else if (TextUtils.isEmpty(avalurl)){
            Toast.makeText(this, CommonUtil.getString(R.string.kehu_shangchuantouxiang),Toast.LENGTH_LONG).show();
            return;
        }else {
            saveDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY)
                    .text(CommonUtil.getString(R.string.kehu_baocunzhong))
                    .build();
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setTitle(CommonUtil.getString(R.string.kehu_baocunzhong));
            saveDialog.setCancelable(false);
            saveDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("avatar", avalurl);
            map.put("name", niakname);
            map.put("mobile",numbers);
            map.put("sex", sex);
            map.put("age", ages);
            map.put("remark", beizhu);
            // Same reply handling as the edit request: code 1 means saved, -1 means the session
            // has ended, and anything else shows the server message.
            RetrofitUtils.post("api/customer/add", map, new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    System.out.println("onsucess:"+response);
                    Gson gson=new Gson();
                    Pubjson pubjson=gson.fromJson(response, Pubjson.class);
                    int code=pubjson.getCode();
                    String msgs=pubjson.getMsg();
                    if (code==1){
                        Toast.makeText(KehuaddActivity.this, CommonUtil.getString(R.string.kehu_yibaocun),Toast.LENGTH_LONG).show();
                        Intent  intent=new Intent();
                        intent.putExtra("lengxing","1");
                        intent.setAction("showadd");
                        sendBroadcast(intent);
                        saveDialog.dismiss();
                        KehuaddActivity.this.finish();
                        saveDialog.dismiss();
                    }else if (code==-1){
                        saveDialog.dismiss();
                        SpUtil.setBoolean("userinfo","islogin",false);
                        Intent  intent=new Intent(KehuaddActivity.this,LoginActivity.class);
                        KehuaddActivity.this.startActivity(intent);
                        RetrofitUtils.removeToken();
                        KehuaddActivity.this.finish();
                    }
                    else {
                        saveDialog.dismiss();
                        Toast.makeText(KehuaddActivity.this,msgs,Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toasty.normal(KehuaddActivity.this, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                    saveDialog.dismiss();
                    System.out.println("onFailure:"+t);
                }
            });
        }
    }
    /**
     * Fetches one customer by ids with a GET request and copies the reply into the form and the
     * shared sex and avalurl fields.
     */
    private void setrquest(){
        HashMap<String, String> map = new HashMap<>();
        map.put("id"  , ids+"");
        RetrofitUtils.get("api/customer/detail", map, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("onsucc:"+response);
                try {
                    Gson gson=new Gson();
                    KehuxiangData xiangData=gson.fromJson(response,KehuxiangData.class);
                    int code=xiangData.getCode();
                    String msg=xiangData.getMsg();
                    if (code==1){
                        XiangData xding=xiangData.getData();
                        // The numeric sex is stored as text, so 2 becomes "2". A value other than
                        // 1 or 2 leaves both backgrounds unchanged, but it is still sent on the
                        // next save.
                        sex=xding.getSex()+"";
                        avalurl=xding.getAvatar();
                        numberedtxt.setText(xding.getMobile());
                        nickedtxt.setText(xding.getName());
                        // Age is concatenated to a string, so a stored 0 appears as "0" rather
                        // than an empty field.
                        agetxt.setText(xding.getAge()+"");
                        beizhutxt.setText(xding.getRemark());
                        // An empty avatar is not loaded, and it also makes the next save stop with
                        // the upload-avatar prompt.
                        if (!TextUtils.isEmpty(avalurl)){
                            ImageLoader.getInstance().displayImage(avalurl, upimageview);
                        }
                        if (sex.equals("1")){
                            kehunantxt.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                            kehunvtxt.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv));
                        }else  if (sex.equals("2")){
                            kehunantxt.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnv));
                            kehunvtxt.setBackground(CommonUtil.getDrawable(R.drawable.biankuangnan));
                        }

                    }else if (code==-1){
                        SpUtil.setBoolean("userinfo","islogin",false);
                        Intent  intent=new Intent(KehuaddActivity.this,LoginActivity.class);
                        KehuaddActivity.this.startActivity(intent);
                        RetrofitUtils.removeToken();
                        KehuaddActivity.this.finish();
                    }else {
                        Toasty.normal(KehuaddActivity.this,msg).show();
                    }
                }catch (JsonSyntaxException e){
                    System.out.println("异常:"+e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Receives touches that no child view consumed. When a view has focus it hides the keyboard
     * and returns the result of hideSoftInputFromWindow; otherwise it returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCurrentFocus() != null) {// 点击空白处时，隐藏掉键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            return inputMethodManager
                    .hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }


}
