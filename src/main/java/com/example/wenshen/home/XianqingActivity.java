/*
 * Shows a web page in a WebView. The page, the title and the extra update link are chosen by
 * app-wide static values in KzlApp instead of intent extras, so those values must be set before
 * this screen starts. wangyetype 1 loads an article by id and may offer a link to RuanActivity.
 * Types 2, 3 and 4 load the service terms, the privacy policy and the about page, each with its
 * own toolbar title. Any other value loads nothing.
 */
package com.example.wenshen.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.widget.CustomToolBar;

/*
 *详情界面
 * */
public class XianqingActivity extends BaseActivity {
    @BindView(R.id.yuyue_tabrel)
    CustomToolBar myTabr;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.shifougengxin)
    TextView likegengxing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianqing);
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The update link appears only for article pages with a positive device_version_id, and
        // that id is passed on as mydangid.
        if (KzlApp.wangyetype == 1) {
            if (KzlApp.device_version_id > 0) {
                likegengxing.setVisibility(View.VISIBLE);
                likegengxing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(XianqingActivity.this, RuanActivity.class);
                        intent.putExtra("mydangid", KzlApp.device_version_id);
                        startActivity(intent);
                    }
                });
            }
        }

        // Every URL is built from KzlApp.myappurl and the KzlApp.yuyan language code; type 1
        // leaves the toolbar title unchanged.
        if (KzlApp.wangyetype == 1) {
            String xiangurl = KzlApp.myappurl + "/api/article/articledetail?lang=" + KzlApp.yuyan + "&id=" + KzlApp.wenid;
            webView.loadUrl(xiangurl);
        } else if (KzlApp.wangyetype == 2) {
            myTabr.title.setText(CommonUtil.getString(R.string.login_fuwuxieyino));
            webView.loadUrl(KzlApp.myappurl + "/api/index/policy?lang=" + KzlApp.yuyan + "&type=service");
        } else if (KzlApp.wangyetype == 3) {
            myTabr.title.setText(CommonUtil.getString(R.string.login_yinshizhenceno));
            webView.loadUrl(KzlApp.myappurl + "/api/index/policy?lang=" + KzlApp.yuyan + "&type=privacy");
        } else if (KzlApp.wangyetype == 4) {
            myTabr.title.setText(CommonUtil.getString(R.string.me_guanyuwomen));
            webView.loadUrl(KzlApp.myappurl + "/api/index/about?lang=" + KzlApp.yuyan);
        }


    }
}
