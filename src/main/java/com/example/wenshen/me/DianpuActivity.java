/*
 * Shows a tattooist's team in two tabs that share one ListView. The left tab shows the boss whose
 * team the user joined, and the right tab searches bosses and sends a join request. Both tabs call
 * the same search endpoint: an empty keyword refills both lists, and a typed keyword refills only
 * the search list. One click listener serves both adapters and picks its list from the adapter set
 * on the ListView. A reply code of -1 ends the session and opens the login screen.
 */
package com.example.wenshen.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.ShenqinAdapter;
import com.example.wenshen.adapter.YijiaAdapter;
import com.example.wenshen.bean.Laobandata;
import com.example.wenshen.bean.SoulaobanJson;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Team screen of a tattooist (not a boss): the team joined, and a search for bosses with a request
 * to join, which the boss then handles in ShenqinActivity.
 */
public class DianpuActivity extends BaseActivity {
    private static final int REQUEST_CODE_CALL_PHONE = 3;
    /**
     * Found in onCreate; the two text views act as the tab headers whose colours showtab swaps.
     */
    CustomToolBar myTabr;
    TextView dianputx;
    TextView wenshentx;
    View sousou_layout;
    EditText searedit;
    ListView listview;
    /** The boss of the team joined (a boss row whose join_time is set). */
    List<Laobandata> yijia_list = new ArrayList<>();
    /** Bosses found by the search. */
    List<Laobandata> sosu_list = new ArrayList<>();
    private YijiaAdapter yijiaAdapter;
    private ShenqinAdapter shenqinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpu);
        myTabr = findViewById(R.id.dianpu_tabrel);
        dianputx = findViewById(R.id.laoban_dianputx);
        wenshentx = findViewById(R.id.laoban_wenshentx);
        sousou_layout = findViewById(R.id.sousou_layout);
        searedit = findViewById(R.id.kehu_searedit);
        listview = findViewById(R.id.kehu_listview);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.me_wodetuandui));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yijiaAdapter = new YijiaAdapter(yijia_list);
        shenqinAdapter = new ShenqinAdapter(sosu_list);
        // A position from either adapter indexes the list behind that adapter, so the listener
        // picks the list from listview.getAdapter().
        ShenqinAdapter.OnDeviceClickListener listener = new ShenqinAdapter.OnDeviceClickListener() {
            @Override
            public void dadianhua(int position) {
                List<Laobandata> list = listview.getAdapter() == yijiaAdapter ? yijia_list : sosu_list;
                callphone(list.get(position).getMobile());
            }

            @Override
            public void Setsenqing(int position) {
                // A join request applies only to search results, so this tap is ignored while the
                // joined-team tab is showing.
                if (listview.getAdapter() == shenqinAdapter) {
                    setshenqingrequest(sosu_list.get(position).getId());
                }
            }
        };
        yijiaAdapter.setOnDeviceClickListener(listener);
        shenqinAdapter.setOnDeviceClickListener(listener);
        findViewById(R.id.dianpu_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtab(true);
            }
        });
        findViewById(R.id.dianpu_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtab(false);
            }
        });
        findViewById(R.id.soubtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns a keyword of only spaces into "", which then behaves like the
                // left-tab reload and refreshes both lists.
                setsearchrequest(searedit.getText().toString().trim());
            }
        });
        // Opening on the left tab also fires the first empty search, which fills both lists.
        showtab(true);
    }

    /** Left tab: the team joined (reloaded); right tab: the boss search. */
    private void showtab(boolean yijia) {
        // The two headers always show opposite colours, and the tab chosen decides which one gets
        // white.
        wenshentx.setTextColor(getResources().getColor(yijia ? R.color.white : R.color.dianpucloro));
        dianputx.setTextColor(getResources().getColor(yijia ? R.color.dianpucloro : R.color.white));
        sousou_layout.setVisibility(yijia ? View.GONE : View.VISIBLE);
        // The shared click listener reads this adapter to decide which list a position belongs to.
        listview.setAdapter(yijia ? yijiaAdapter : shenqinAdapter);
        if (yijia) {
            // Only the left tab reloads when it is selected; the right tab keeps its last results
            // until the search button is pressed.
            setsearchrequest("");
        }
    }

    /**
     * Finds bosses whose name, team, account or mobile holds the keyword (all with an empty one);
     * the boss of the user's own team comes with its join_time set, which fills the left tab.
     */
    private void setsearchrequest(final String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        RetrofitUtils.get("api/user/searchteam", params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    SoulaobanJson json = new Gson().fromJson(response, SoulaobanJson.class);
                    if (json.getCode() == 1) {
                        // A null data field counts as no bosses, so the lists are emptied and not
                        // left stale.
                        List<Laobandata> list = json.getData() == null ? new ArrayList<Laobandata>() : json.getData();
                        // Only the empty-keyword call rebuilds yijia_list; a typed search leaves
                        // the joined team as it was.
                        if (keyword.isEmpty()) {
                            yijia_list.clear();
                            for (Laobandata laoban : list) {
                                // A boss counts as joined when join_time is present and not "0"; a
                                // row with join_time "0" goes only into the search list.
                                if (laoban.getJoin_time() != null && !laoban.getJoin_time().equals("0")) {
                                    yijia_list.add(laoban);
                                }
                            }
                            yijiaAdapter.notifyDataSetChanged();
                        }
                        // The search list always takes the whole result, the joined boss included.
                        sosu_list.clear();
                        sosu_list.addAll(list);
                        shenqinAdapter.notifyDataSetChanged();
                    } else if (json.getCode() == -1) {
                        tologin();
                    } else {
                        Toasty.normal(DianpuActivity.this, json.getMsg()).show();
                    }
                } catch (JsonSyntaxException e) {
                    System.out.println("异常:" + e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println("onFailure:" + t);
            }
        });
    }

    /** Asks to join the boss's team; the boss sees the request in its join list. */
    private void setshenqingrequest(int laobanid) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as a decimal string, so 42 becomes "42".
        params.put("team_user_id", "" + laobanid);
        RetrofitUtils.post("api/user/applyjoin", params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // Any code other than -1 is shown to the user as the server's message, whether the
                // request was accepted or refused.
                int code = CommonUtil.parseJSONcode(response);
                if (code == -1) {
                    tologin();
                } else {
                    Toasty.normal(DianpuActivity.this, CommonUtil.parseJSONmsg(response)).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println("onFailure:" + t);
            }
        });
    }

    /**
     * The stored login flag is cleared and the login screen started, then the token is dropped and
     * this screen closes.
     */
    private void tologin() {
        SpUtil.setBoolean("userinfo", "islogin", false);
        startActivity(new Intent(DianpuActivity.this, LoginActivity.class));
        RetrofitUtils.removeToken();
        finish();
    }

    /** Dials the number once the call permission is held, as the boss's team screen does. */
    void callphone(String phone) {
        // Without the permission, this call only asks for it and dials nothing; the number is
        // dialled only on a tap made after the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            // When no app can handle the call intent, the tap does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }
}
