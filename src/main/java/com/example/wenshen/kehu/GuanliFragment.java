/*
 * Runs a management screen made of a four-tile dashboard grid and a customer search panel.
 * onCreateView builds the tile list, binds the views, lays out the grid through
 * setScreenOrientationListener, and wires the search box so that text changes and the search key
 * call setSearequest, which refills sosu_list from api/customer/lists. onResume calls
 * api/customer/index to fill the tile counts. Tapping a tile, or its add area, goes through
 * OnItemClickListener to an activity chosen by position. A search row can dial the customer, open
 * the edit screen or delete the customer; a response code of -1 clears the login flag and token
 * and returns to LoginActivity.
 */
package com.example.wenshen.kehu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.ItemMenuAdapter;
import com.example.wenshen.bean.KehuData;
import com.example.wenshen.bean.Kehujson;
import com.example.wenshen.bean.KehulistData;
import com.example.wenshen.bean.Mybooking;
import com.example.wenshen.bean.guanjson;
import com.example.wenshen.bean.guanlidata;
import com.example.wenshen.dingdan.DingaddActivity;
import com.example.wenshen.dingdan.DinglistActivity;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.me.DianpuActivity;
import com.example.wenshen.me.LaobanActivity;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.view.ItemMenuView;
import com.example.wenshen.view.MenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理界面
 */
public class GuanliFragment extends Fragment {

    /**
     * Host activity, set in onAttach and used for intents, system services and the window; the
     * cast throws ClassCastException if the host is not an AppCompatActivity.
     */
    private AppCompatActivity myActivity;
    /**
     * Dashboard grid; setScreenOrientationListener replaces its size, layout manager and
     * decoration for each orientation.
     */
    @BindView(R.id.rv_album)
    RecyclerView rv;

    //权限
    private static final int REQUEST_CODE_CALL_PHONE = 1;
    /**
     * Created in onCreateView before setScreenOrientationListener, which hands it to rv;
     * setrquestgeren calls notifyDataSetChanged on it after filling the counts.
     */
    private MyRecyclerAdapter recycleAdapter;

    /**
     * Tiles in a fixed order: 0 customers, 1 orders, 2 bookings, 3 team. The click handlers,
     * onBindViewHolder and the count update all rely on these indexes.
     */
    private List<Mybooking> mImageDatas=new ArrayList<>();
    /**
     * Search panel; the seachlayout click shows it and the kehu_chanle click hides it again.
     */
    @BindView(R.id.sousou_layout)
    LinearLayout sousou_layout;

    //MenuListView开始
    @BindView(R.id.sousu_listview)
    MenuListView sousu_listview;

    @BindView(R.id.kehu_searedit)
    EditText editsearchtxt;
    /**
     * "No results" footer, inflated on the first empty search result and reused after that; it
     * stays null until then.
     */
    View sousukongView;
    /**
     * Backing list of sosuAdapter. It is cleared on an empty keyword, at the start of every search
     * response and on cancel.
     */
    List<KehulistData>sosu_list=new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because later callbacks need an activity even when getActivity() is not at
        // hand.
        myActivity = (AppCompatActivity) context;
    }

    public GuanliFragment() {
    }

    public static GuanliFragment newInstance() {
        return new GuanliFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are not read; newInstance passes none.
        if (getArguments() != null) {

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The name and setIsaddtianjia flag of each tile are set here; onBindViewHolder shows the
        // add area and corner badge only when the flag is true.
        Mybooking mybooking=new Mybooking();
        mybooking.setAvatar("@drawable/ic_people");
        mybooking.setName(CommonUtil.getString(R.string.kehu_kehu));
        mybooking.setIsaddtianjia(true);


        Mybooking mybooking01=new Mybooking();
        mybooking01.setName(CommonUtil.getString(R.string.kehu_dingdan));
        mybooking01.setAvatar("@drawable/dingdanlan");
        mybooking01.setIsaddtianjia(true);


        Mybooking mybooking02=new Mybooking();
        mybooking02.setName(CommonUtil.getString(R.string.kehu_yuyue));
        mybooking02.setAvatar("@drawable/yuyuelan");
        mybooking02.setIsaddtianjia(true);

        Mybooking mybooking03=new Mybooking();
        mybooking03.setName(CommonUtil.getString(R.string.me_tuandui));
        mybooking03.setAvatar("@drawable/yuyuelan");
        // The team tile is the only one with the flag false, so its add area is hidden and the add
        // callback cannot be reached from it.
        mybooking03.setIsaddtianjia(false);

        // mImageDatas is a field that outlives the view, so it is emptied before the four entries
        // are added; a recreated view shows the same four tiles.
        mImageDatas.clear();
        mImageDatas.add(mybooking);
        mImageDatas.add(mybooking01);
        mImageDatas.add(mybooking02);
        mImageDatas.add(mybooking03);

        // Lets the window content be laid out behind the status bar.
        myActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        View view = inflater.inflate(R.layout.fragment_guanli, container, false);
        // Must run before any @BindView field is used; setScreenOrientationListener and the
        // listeners below all touch bound views.
        ButterKnife.bind(this, view);

        // The adapter keeps a reference to mImageDatas itself rather than a copy, so count changes
        // made in setrquestgeren appear after notifyDataSetChanged.
        recycleAdapter = new MyRecyclerAdapter(myActivity, mImageDatas);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Add-area taps: position 0 opens the customer form and 1 the order form; every
                // other position opens the booking form. "isadd" set to "10" opens KehuaddActivity
                // in add mode, while the edit path below passes "11".
                if(position==0){
                    //客户加+
                    Intent intent=new Intent(myActivity,KehuaddActivity.class);
                    intent.putExtra("isadd","10");
                    startActivity(intent);
                }else  if(position==1){
                    //订单+
                    Intent intent=new Intent(myActivity,DingaddActivity.class);
                    startActivity(intent);
                }else {
                    //预约+
                    Intent intent=new Intent(myActivity,YuyueaddActivity.class);
                    intent.putExtra("isadd","10");
                    startActivity(intent);
                }
            }
            @Override
            public void onClickItem(int index) {
                // Tile-body taps; index 3, or any higher index, picks the team screen by
                // KzlApp.is_team: 1 opens LaobanActivity and any other value opens DianpuActivity.
                if(index==0){
                    //客户
                    Intent intent=new Intent(myActivity,KehuActivity.class);
                    startActivity(intent);
                }else  if(index==1){
                    //订单
                    Intent intent=new Intent(myActivity,DinglistActivity.class);
                    startActivity(intent);
                }else  if(index==2){
                    //预约
                    Intent intent=new Intent(myActivity,YuyueActivity.class);
                    startActivity(intent);
                }else  {
                    if(KzlApp.is_team==1){
                        Intent intent=new Intent(myActivity,LaobanActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(myActivity,DianpuActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });

        // Has to follow the adapter's creation, because it sets recycleAdapter on rv.
        setScreenOrientationListener();

        // sosuAdapter is a field initializer, so it already exists here.
        sousu_listview.setAdapter(sosuAdapter);

        editsearchtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search key it hides the keyboard, clears focus and searches
                // the current text. afterTextChanged has usually searched this same text already,
                // so this sends a second request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)
                            myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editsearchtxt.getWindowToken(), 0);
                    }
                    editsearchtxt.clearFocus();
                    setSearequest(editsearchtxt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        editsearchtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus shows the result list; losing focus leaves it visible.
                if (b)
                {
                    System.out.println("jianpan");
                    sousu_listview.setVisibility(View.VISIBLE);
                } else {
                    System.out.println("jianpandown");
                }
            }
        });

        editsearchtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit sends a request, so typing "abc" sends three, for "a", "ab" and
                // "abc". Each response clears and refills sosu_list, so whichever response arrives
                // last decides what is shown.
                setSearequest(editable.toString());
                System.out.println("chagedfishi:"+editable);

            }
        });

        return view;
    }

    /**
     * Loads the dashboard counts with no parameters. On code 1, index 0 gets the customer count
     * and index 1 the order count; every other index, the team tile included, gets the booking
     * count.
     */
    private void setrquestgeren(){
        HashMap<String,String>hashMap=new HashMap<String,String>();
        RetrofitUtils.get("api/customer/index", hashMap, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("个人中心:"+response);
                // Checks the code before full parsing, so an expired token is handled without
                // building guanjson.
                int code = CommonUtil.parseJSONcode(response);
                if (code == -1) {
                    //token过期
                    SpUtil.setBoolean("userinfo", "islogin", false);
                    startActivity(new Intent(myActivity, LoginActivity.class));
                    RetrofitUtils.removeToken();
                    // Finishes the host so that Back from the login screen does not return to this
                    // screen.
                    myActivity.finish();
                } else {

                    try {
                        Gson gson = new Gson();

                        // A malformed body throws JsonSyntaxException, which is only logged, and
                        // the counts keep their earlier values.
                        guanjson kjson = gson.fromJson(response, guanjson.class);
                        int codeindex = kjson.getCode();
                        String msg = kjson.getMsg();
                        guanlidata listdata=kjson.getData();
                        if(codeindex==1){
                            for (int i = 0; i <mImageDatas.size() ; i++) {

                                Mybooking ch=mImageDatas.get(i);
                                if(i==0){

                                    ch.setNumuberindex(listdata.getCustomer_cou());
                                }else  if(i==1){
                                    ch.setNumuberindex(listdata.getOrder_cou());

                                }else {
                                    ch.setNumuberindex(listdata.getBooking_cou());
                                }
                            }
                            recycleAdapter.notifyDataSetChanged();
                        }


                    } catch (JsonSyntaxException e) {
                        System.out.println("异常:" + e);
                    }
                }

            }

            // Network failures are ignored and the tiles keep their last counts.
            @Override
            public void onFailure(Throwable e) {

            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so counts changed in the activities opened from the tiles appear
        // on return.
        setrquestgeren();
    }


    /**
     * An empty keyword clears the results without a request. Any other keyword hides the "no
     * results" footer first and then queries api/customer/lists with a "keyword" parameter.
     */
    private void setSearequest(String keyword){
        if(keyword.isEmpty()){
            sosu_list.clear();
            sosuAdapter.notifyDataSetChanged();
        }else {
            hidewudataFootersosu();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("keyword", keyword);
            RetrofitUtils.get("api/customer/lists", hashMap, new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    System.out.println("搜索客户列表:" + response);
                    // Clears on every response, whatever its code, so an error or -1 response also
                    // empties the shown list.
                    sosu_list.clear();
                    sosuAdapter.notifyDataSetChanged();
                    try {
                        Gson gson = new Gson();
                        Kehujson kjson = gson.fromJson(response, Kehujson.class);
                        int code = kjson.getCode();
                        String msg = kjson.getMsg();
                        if (code == 1) {
                            KehuData listdata = kjson.getData();
                            // A null list leaves the list empty, as cleared above.
                            if (listdata.getLists() != null) {
                                sosu_list.addAll(listdata.getLists());
                                // A matched request that returns an empty list shows the
                                // "nosearch" footer; one or more rows hide it.
                                if (sosu_list.size() == 0) {
                                    showwudataFootersousu();
                                } else {
                                    hidewudataFootersosu();
                                }
                                sosuAdapter.notifyDataSetChanged();
                            }
                        } else if (code == -1) {
                            SpUtil.setBoolean("userinfo", "islogin", false);
                            startActivity(new Intent(myActivity, LoginActivity.class));
                            RetrofitUtils.removeToken();
                            myActivity.finish();

                        } else {
                            // Any other code shows the server's message as a toast.
                            Toasty.normal(myActivity, msg).show();
                        }


                    } catch (JsonSyntaxException e) {
                        System.out.println("异常:" + e);
                    }
                }

                // On failure the list stays empty, because it is only cleared inside onSuccess and
                // onSuccess did not run.
                @Override
                public void onFailure(Throwable e) {

                }
            });
        }

    }

    /**
     * On the first call it inflates and attaches the footer. Later calls remove it before adding
     * it again, so only one copy is ever attached.
     */
    private void showwudataFootersousu(){
        if(sousukongView==null){
            LayoutInflater mInflater = getLayoutInflater();
            sousukongView = mInflater.inflate(R.layout.nosearch, null);
            sousu_listview.addFooterView(sousukongView);
        }else{
            sousu_listview.removeFooterView(sousukongView);
            sousu_listview.addFooterView(sousukongView);
        }

    }

    private void hidewudataFootersosu(){
        // Used before each search, on cancel and when a search returns rows.
        sousu_listview.removeFooterView(sousukongView);
    }

    /**
     * seachlayout opens the panel, focuses the box (which makes the list visible through the focus
     * listener) and shows the keyboard. kehu_chanle hides the keyboard, empties the box, clears
     * the results, drops the footer and closes the panel.
     */
    @OnClick({R.id.seachlayout,R.id.kehu_chanle})
    public void buttonClicks(View view){
        switch (view.getId()){
            case R.id.seachlayout:
                sousou_layout.setVisibility(View.VISIBLE);
                editsearchtxt.requestFocus();
                InputMethodManager imm = (InputMethodManager) myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editsearchtxt, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.kehu_chanle:

                InputMethodManager imms = (InputMethodManager) myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imms != null) {
                    imms.hideSoftInputFromWindow(editsearchtxt.getWindowToken(), 0);
                }
                editsearchtxt.clearFocus();
                // setText(null) fires afterTextChanged with an empty string, which already clears
                // sosu_list through setSearequest; the explicit clear below repeats it.
                editsearchtxt.setText(null);
                sosu_list.clear();
                sosuAdapter.notifyDataSetChanged();
                hidewudataFootersosu();
                sousou_layout.setVisibility(View.GONE);
                System.out.println("点击了取消");
                break;
        }
    }

    /**
     * Sends a delete for one customer. Only isindex 3 reads an id, taken from sosu_list at
     * sosuindex; any other value sends id 0. It must run before that row is removed from
     * sosu_list.
     */
    private void yichurequest(int isindex){
        int xiuid=0;
        if(isindex==1){

        }else  if(isindex==2){

        }else  if(isindex==3) {
            //删除客户信息
            xiuid= sosu_list.get(sosuindex).getId();
        }else {

        }

        HashMap<String,String>hashMap=new HashMap<String,String>();
        // The id is sent as a decimal string, for example 57 becomes "57".
        hashMap.put("id",""+xiuid);
        System.out.println("index:"+xiuid);
        RetrofitUtils.get("api/customer/delete", hashMap, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("onsucc:" +response);
                // The row is already gone from the list; a rejected delete brings it back.
                if (CommonUtil.parseJSONcode(response) != 1) {
                    Toasty.normal(myActivity, CommonUtil.parseJSONmsg(response)).show();
                    setSearequest(editsearchtxt.getText().toString());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed call also reruns the current search to restore the row that was removed
                // locally.
                Toasty.normal(myActivity, CommonUtil.getString(R.string.login_fuwuyichang)).show();
                setSearequest(editsearchtxt.getText().toString());
            }
        });
    }

    //MenuListView开始
    private int sosuindex;
    /**
     * Adapter for the swipe-menu list; each row shows a customer's name, remark, sales total,
     * avatar and service time, with call, edit and delete actions.
     */
    private ItemMenuAdapter sosuAdapter = new ItemMenuAdapter() {

        @Override
        public int getCount() {
            return sosu_list.size();
        }

        @Override
        public void onDeleteItem(int position) {
            System.out.println("删除了吗");
            sosu_list.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public ItemMenuView getItemView(final int position, ItemMenuView convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates kehuxinitem only when it is
            // null.
            if (convertView == null) {
                convertView = (ItemMenuView) getLayoutInflater().inflate(
                        R.layout.kehuxinitem, null);
            }
            // A final copy of the row view so the delete listener can close its menu.
            ItemMenuView finalConvertView = convertView;
            View deleteView = convertView.findViewById(R.id.delete);

            TextView kehushichang_item = convertView.findViewById(R.id.kehushichang_item);
            TextView kehunick_item = convertView.findViewById(R.id.kehunick_item);
            TextView kehushoukuan_item = convertView.findViewById(R.id.kehushoukuan_item);
            TextView kehubeizhu_item = convertView.findViewById(R.id.kehubeizhu_item);
            CircleImageView kehuimage_item = convertView.findViewById(R.id.kehuimage_item);
            RelativeLayout dadianlayout = convertView.findViewById(R.id.dadianlayout);
            RelativeLayout xianglayout = convertView.findViewById(R.id.xianglayout);

            KehulistData book = sosu_list.get(position);

            // The call button shows only for a non-null number that is not blank after trim; "  "
            // hides it, for example.
            if(book.getMobile()!=null){
                if (!book.getMobile().trim().isEmpty()){
                    dadianlayout.setVisibility(View.VISIBLE);
                }else {
                    dadianlayout.setVisibility(View.GONE);

                }
            }else {
                dadianlayout.setVisibility(View.GONE);

            }
            String nick=book.getName();
            kehunick_item.setText(nick);

            //打电话
            dadianlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from this row's customer when the button is tapped.
                    String phone=book.getMobile();
                    chekkiphoe(phone);
                }
            });

            xianglayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int kehuid=book.getId();

                    //修改客户
                    Intent intent=new Intent(myActivity,KehuaddActivity.class);
                    intent.putExtra("isid",kehuid);
                    intent.putExtra("isadd","11");
                    intent.putExtra("isindex",3);
                    startActivity(intent);

                    System.out.println("点击");
                }
            });

            //客户备注
            String beizhu=book.getRemark();
            kehubeizhu_item.setText(beizhu);
            //商品销售额
            kehushoukuan_item.setText(KzlApp.huobi+book.getSum_settle_money());
            // The placeholder is set first so that a recycled row does not show the previous
            // customer's avatar while ImageLoader fetches the new one.
            kehuimage_item.setImageDrawable(CommonUtil.getDrawable(R.drawable.moutou));
            ImageLoader.getInstance().displayImage(book.getAvatar(),kehuimage_item);

            //服务时长
            String myshichang="";
            // Turns a count of seconds into HH:MM:SS. For 3725 seconds: hou = 1, gou = (3725 -
            // 3600) / 60 = 2 and gou02 = 5, giving "01:02:05".
            int countnum = book.getSum_time_long();

            int hou=countnum/3600;
            int gou=(countnum-hou*3600)/60;
            int gou02=countnum%60;

            // Minutes and seconds are each padded to two digits; 7 minutes and 30 seconds give
            // "07:30".
            if((gou02<=9)&&(gou02>=0)){
                if((gou<=9)&&(gou>=0)){
                    myshichang="0"+gou+":"+"0"+gou02;
                }else {
                    myshichang=""+gou+":"+"0"+gou02;
                }

            }else {
                if((gou<=9)&&(gou>=0)){
                    myshichang="0"+gou+":"+gou02;
                }else {
                    myshichang=""+gou+":"+gou02;
                }
            }

            // Hours are padded only up to 9; 36000 seconds give "10:00:00", and hours are not
            // capped at 24.
            if(hou<=9){
                myshichang="0"+hou+":"+myshichang;
            }else {
                myshichang=""+hou+":"+myshichang;
            }

            kehushichang_item.setText(""+myshichang);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The order matters: sosuindex is set before yichurequest reads it, and the
                    // request reads the id before deleteItem removes the row.
                    sosuindex=position;
                    yichurequest(3);
                    // Closes the swiped-open menu before the row is deleted.
                    finalConvertView.hideMenu();

                    deleteItem(position, finalConvertView);
                }
            });

            return convertView;
        }


    };
    /**
     * Dials a number directly, first checking the CALL_PHONE permission.
     */
    void chekkiphoe(String shoujiphone){

        // Without the CALL_PHONE permission, the permission is requested and this tap does not
        // place a call; the user has to tap again once it is granted. After an earlier refusal
        // (a rationale should be shown) it is requested again.
        if (ContextCompat.checkSelfPermission(myActivity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            if (ActivityCompat.shouldShowRequestPermissionRationale(myActivity, Manifest.permission.CALL_PHONE)) {
                // ActivityCompat.requestPermissions on the activity sends the result to the
                // activity's onRequestPermissionsResult, not to this fragment.
                ActivityCompat.requestPermissions(myActivity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
            } else {
                ActivityCompat.requestPermissions(myActivity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                //申请权限
            }
        }else {
            // ACTION_CALL places the call without a dialer confirmation, which is why CALL_PHONE
            // is needed.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + shoujiphone);
            intent.setData(data);
            //这里检查一下是否能打电话
            if (intent.resolveActivity(myActivity.getPackageManager()) != null) {
                startActivity(intent);
            }
        }

    }


    /**
     * Adapter for the four dashboard tiles, showing an icon, title, count and an optional add area
     * and badge for each.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewholder> {

        private Context mContext;
        private LayoutInflater mInflater;
        private List<Mybooking> mDatas;

        public MyRecyclerAdapter(Context context, List<Mybooking> datas) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mDatas = datas;
        }

        @Override
        public MyRecyclerAdapter.MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each tile inflates guanli_item.
            View view = mInflater.inflate(R.layout.guanli_item, parent, false);
            return new MyViewholder(view);
        }

        @Override
        public void onBindViewHolder(final MyRecyclerAdapter.MyViewholder viewHolder, final int position) {

            // The icon and title come from position 0 to 3, not from the Mybooking entry; a
            // position outside that range keeps whatever the recycled view held.
            Mybooking mybooking = mDatas.get(position);
            if(position==0){
                viewHolder.imgThumb.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_people));
                viewHolder.nametxt.setText(CommonUtil.getString(R.string.kehu_kehu));

            }else if(position==1) {
                viewHolder.imgThumb.setImageDrawable(CommonUtil.getDrawable(R.drawable.dingdanlan));
                viewHolder.nametxt.setText(CommonUtil.getString(R.string.kehu_dingdan));

            }else if(position==2){
                viewHolder.imgThumb.setImageDrawable(CommonUtil.getDrawable(R.drawable.yuyuelan));
                viewHolder.nametxt.setText(CommonUtil.getString(R.string.kehu_yuyue));

            }else if(position==3){
                viewHolder.imgThumb.setImageDrawable(CommonUtil.getDrawable(R.drawable.tuanduida));
                viewHolder.nametxt.setText(CommonUtil.getString(R.string.me_tuandui));

            }

            // The count is shown as plain text, for example 12 shows "12".
            viewHolder.guan_numbertxt.setText(""+mybooking.getNumuberindex());
            //客户+
            if(mybooking.isIsaddtianjia()){
                viewHolder.addlayout.setVisibility(View.VISIBLE);
                viewHolder.jiaobiao.setVisibility(View.VISIBLE);
            }else {
                viewHolder.addlayout.setVisibility(View.GONE);
                viewHolder.jiaobiao.setVisibility(View.GONE);
            }

// 如果设置了回调，则设置点击事件
            if (mOnItemClickListener != null) {

                viewHolder.addlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });
            }
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickItem(position);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public class MyViewholder extends RecyclerView.ViewHolder {
            ImageView imgThumb;
            RelativeLayout jiaobiao;
            RelativeLayout addlayout;
            TextView guan_numbertxt;
            TextView nametxt;
            public MyViewholder(View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.guanliimg);
                nametxt=itemView.findViewById(R.id.guanliname);
                addlayout=itemView.findViewById(R.id.guanlayout);

                guan_numbertxt=itemView.findViewById(R.id.guan_numbertxt);
                jiaobiao=itemView.findViewById(R.id.jiaobianlayout);

            }
        }

        /**
         * Set in onCreateView before rv gets this adapter, so it is already non-null at the first
         * bind.
         */
        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * onClick is used for the add area of a tile and onClickItem for the rest of the tile.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onClickItem(int position);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("屏幕改变");

    if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            //在此处改变横屏时应做的事
        System.out.println("横屏");
        setScreenOrientationListener();
    } else if (newConfig.orientation== Configuration.ORIENTATION_PORTRAIT) {
        System.out.println("竖屏");
        setScreenOrientationListener();
        isPad(myActivity);
    }
}

/**
 * Picks one of four layouts. Landscape uses a one-row horizontal grid, 1060x270dp on large screens
 * and 820x208dp otherwise. Portrait uses a two-column grid, 540x630dp on large screens and
 * 375x438dp otherwise.
 */
void setScreenOrientationListener() {

        Display defaultDisplay = myActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // In landscape the GridLayoutManager has a span of 1 and is horizontal, so all four tiles
        // sit in one row; this 4 is used only by the decoration to work out position % 4.
        int mSpanCountdata=4;

        int myoritationherg=12;
        int myoritationshu=24;

        int mSpanCountpairow=2;

        // 12dp becomes 33px at a density of 2.75.
        int mSpanVerticalSpacinghg=dpToPx(myoritationherg);
        int mSpacingshu=dpToPx(myoritationshu);

        defaultDisplay.getSize(point);
        // Width greater than height counts as landscape; a square display takes the portrait
        // branch.
        if (point.x > point.y) {
            // 横屏

            boolean ispad = isPad(myActivity);
            if(ispad){
                ViewGroup.LayoutParams params = rv.getLayoutParams();

                params.width=dpToPx(1060);
                params.height=dpToPx(270);
                rv.setLayoutParams(params);

                // The 20 is used as pixels as is, with no dpToPx conversion.
                GridSpaceItemDecorationHeng itemDecorationpadhang = new GridSpaceItemDecorationHeng(mSpanCountdata, 20);
                int count = rv.getItemDecorationCount();
                // Removing the first decoration before adding one keeps a single decoration on rv
                // across repeated calls, because this method only ever adds one.
                if(count>0){
                    rv.removeItemDecorationAt(0);
                }
                GridLayoutManager gr = new GridLayoutManager(myActivity, 1,GridLayoutManager.HORIZONTAL, false);
                rv.setLayoutManager(gr);
                rv.addItemDecoration(itemDecorationpadhang);
                // The adapter is set again after the layout manager changes so the tiles are
                // rebound with the new layout.
                rv.setAdapter(recycleAdapter);

            }else {
                ViewGroup.LayoutParams params = rv.getLayoutParams();

                params.width=dpToPx(820);
                params.height=dpToPx(208);
                rv.setLayoutParams(params);

                GridSpaceItemDecorationHeng itemDecorationheng = new GridSpaceItemDecorationHeng(mSpanCountdata, 20);
                GridLayoutManager gr = new GridLayoutManager(myActivity, 1, GridLayoutManager.HORIZONTAL, false);
                rv.setLayoutManager(gr);


                int count = rv.getItemDecorationCount();
                if(count>0){
                    rv.removeItemDecorationAt(0);
                }
                rv.addItemDecoration(itemDecorationheng);
                rv.setAdapter(recycleAdapter);
            }



        } else {
            // 竖屏
            boolean ispad = isPad(myActivity);
            if (ispad) {
                // On large portrait screens the spacing is 24dp between rows and 40dp between
                // columns.
                int leftxcha=dpToPx(40);
                int topcha=dpToPx(24);
                System.out.println("pagehe"+dpToPx(40));

                //竖屏大屏
                ViewGroup.LayoutParams params = rv.getLayoutParams();
                params.width=dpToPx(540);
                params.height=dpToPx(630);
                rv.setLayoutParams(params);

                GridLayoutManager layoutManagerhang = new GridLayoutManager(myActivity, mSpanCountpairow);

                // The arguments are spanCount, row spacing and column spacing, in that order.
                GridSpaceItemDecoration itemDecorationpai = new GridSpaceItemDecoration(mSpanCountpairow, topcha, leftxcha);

                rv.setLayoutManager(layoutManagerhang);

                int count = rv.getItemDecorationCount();
                if(count>0){
                    rv.removeItemDecorationAt(0);
                }
                rv.addItemDecoration(itemDecorationpai);
                rv.setAdapter(recycleAdapter);


            } else {

                //竖屏小屏
                ViewGroup.LayoutParams params = rv.getLayoutParams();
                params.width=dpToPx(375);
                params.height=dpToPx(438);
                rv.setLayoutParams(params);
                GridLayoutManager layoutManager = new GridLayoutManager(myActivity, mSpanCountpairow);

                // On small portrait screens the spacing is 24dp between rows and 12dp after the
                // first column.
                GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(mSpanCountpairow, mSpacingshu, mSpanVerticalSpacinghg);

                rv.setLayoutManager(layoutManager);

                int cou = rv.getItemDecorationCount();
                if(cou>0){
                    rv.removeItemDecorationAt(0);
                }

                rv.addItemDecoration(itemDecoration);
                rv.setAdapter(recycleAdapter);
            }

        }

        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

    }


    /**
     * 是不是pad设备
     *
     * @param context
     * @return true:是 false:不是
     */
    public static boolean isPad(Context context) {
        // SCREENLAYOUT_SIZE_LARGE and SCREENLAYOUT_SIZE_XLARGE both count as a pad; the size class
        // comes from the current resource configuration.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * At a density of 2.0, 90px become 45dp.
     */
    public  int pxToDp( int px) {
        final float densityDpi = getResources().getDisplayMetrics().density;
        return Math.round(px / densityDpi);
    }

    /**
     * Multiplies by the display density and rounds; 40dp at a density of 3.0 become 120px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }


    /**
     * Spacing for the vertical grid. Column 0 gets the column spacing on its right and the other
     * columns get none; every item after the first row gets the row spacing on top.
     */
    private class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final String TAG = "GridSpaceItemDecoration";

        private int mSpanCount;

        private int mRowSpacing;
        private int mColumnSpacing;

        public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
            mSpanCount = spanCount;
            mRowSpacing = rowSpacing;
            mColumnSpacing = columnSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            // With two columns, positions 0 and 2 land in column 0 and positions 2 and 3 form the
            // second row, so those two get the top offset.
            int column = position % mSpanCount;
            int row=position/mSpanCount;

            // Needs spanCount of at least 2, because a span of 1 divides by zero here.
            int cha=mColumnSpacing/(mSpanCount-1);

            if(column==0){

                outRect.left = 0;

                outRect.right = mColumnSpacing;
                System.out.println("mColumnSpacing"+mColumnSpacing);
            }else if(column==(mSpanCount-1)){
                outRect.left = 0;

                outRect.right = 0;

            }else {

                outRect.left = 0;
                outRect.right = 0;

            }

            if (position >= mSpanCount) {
                // 大于等于spanCount的行均设置行间距
                outRect.top = mRowSpacing;
            }
        }
    }


    /**
     * Spacing for the one-row horizontal layout. The first tile has spacing on its right, the last
     * on its left and the middle ones on both sides.
     */
    private class GridSpaceItemDecorationHeng extends RecyclerView.ItemDecoration {

        private final String TAG = "GridSpaceItemDecoration";

        private int mSpanCount;
        private int mColumnSpacing;

        public GridSpaceItemDecorationHeng(int spanCount, int columnSpacing) {
            mSpanCount = spanCount;
            mColumnSpacing = columnSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            int column = position % mSpanCount;

            int singleRowWidth=parent.getWidth()/mSpanCount;

                // With a span of 4 and 20px, every pair of neighbours ends up 40px apart: 20 + 20
                // between tiles 0 and 1, 1 and 2, and 2 and 3.
                if(column==0){

                    outRect.left = 0;

                    outRect.right = mColumnSpacing;
                }else if(column==(mSpanCount-1)){
                    outRect.left = mColumnSpacing;

                    outRect.right = 0;

                }else {

                    outRect.left = mColumnSpacing;
                    outRect.right = mColumnSpacing;

                }

        }
    }


}
