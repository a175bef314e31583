/*
 * Prints the chosen image. onCreate shows KzlApp.choosebitmap and registers for the "duanzhuye"
 * broadcast. buttonClicks changes the copy count and the density level, and the print button calls
 * dayin when KzlApp reports a connected printer, otherwise lianjie. lianjie reuses
 * PrintActivity.open, so the result comes back through PrintActivity's handler and the broadcast,
 * which the receiver turns into panel state. dayin builds the TSPL command from values captured on
 * the UI thread and sends it on its own thread, reporting only a -1 result.
 */
package com.example.wenshen.dayin;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.wenshen.BaseActivity;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.widget.CustomToolBar;
import com.galmedex.print.sdk.TsplCommand;
import com.galmedex.print.sdk.util.Utils;

import es.dmoral.toasty.Toasty;

/**
 * Print preview of the chosen image (KzlApp.choosebitmap): copies, one of five density levels,
 * and printing as a TSPL label on the connected printer (KzlApp.mPrinter).
 */
public class YuluanActivity extends BaseActivity {
    RelativeLayout onelayout;
    ImageView searcimage;
    ImageView home_chacha;
    TextView searctxt;
    CustomToolBar myTabr;
    ImageView yuluan_image;
    TextView yuluan_number;
    /**
     * Label text of the retry state; a tap on the icon or the label reconnects only while the
     * label equals it.
     */
    String bandingchengong;

    ObjectAnimator Myanimator;
    BroadcastReceiver receiver;
    /** Copies to print, at least 1. */
    private int number = 1;
    /** Density level 1 to 5. */
    private int nongdu = 3;
    /**
     * Index i holds the button for density level i + 1, for example index 2 for level 3, the
     * starting level.
     */
    private static final int[] NONGDU_IDS = {R.id.yuluannong_text1, R.id.yuluannong_text2,
            R.id.yuluannong_text3, R.id.yuluannong_text4, R.id.yuluannong_text5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuluan);
        ButterKnife.bind(this);
        myTabr.showModeSix();
        myTabr.title.setText(CommonUtil.getString(R.string.dayin));
        myTabr.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Mirrors PrintActivity.showlianjie: shuaxin 1 hides the panel, and anything else,
        // including a missing extra (default 2), shows the retry state.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Myanimator != null) {
                    Myanimator.cancel();
                }
                if (intent.getIntExtra("shuaxin", 2) == 1) {
                    searctxt.setText(CommonUtil.getString(R.string.shebei_yilianjie));
                    onelayout.setVisibility(View.GONE);
                } else {
                    searcimage.setImageResource(R.drawable.shuaxin);
                    searctxt.setText(bandingchengong);
                }
            }
        };
        registerReceiver(receiver, new IntentFilter("duanzhuye"), Context.RECEIVER_NOT_EXPORTED);
        // Set by PrintActivity just before it started this activity.
        yuluan_image.setImageBitmap(KzlApp.choosebitmap);
        yuluan_number.setText("" + number);
        shownongdu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public void buttonClicks(View v) {
        switch (v.getId()) {
            case R.id.yuluan_jia:
                // The count has no upper limit; the minus button below stops at 1.
                number++;
                yuluan_number.setText("" + number);
                break;
            case R.id.yuluan_jian:
                if (number > 1) {
                    number--;
                }
                yuluan_number.setText("" + number);
                break;
            case R.id.yuluan_dayinji:
                // Prints only with both the connection flag and the printer object set; otherwise
                // the tap opens the panel and reconnects instead.
                if (KzlApp.isConnect && KzlApp.mPrinter != null) {
                    dayin();
                } else {
                    lianjie();
                }
                break;
            case R.id.wenshen_searchimg:
            case R.id.wenshen_searctxt:
                if (searctxt.getText().equals(bandingchengong)) {
                    lianjie();
                }
                break;
            case R.id.home_chacha:
                onelayout.setVisibility(View.GONE);
                break;
            default:
                // Any other id is compared with the five density buttons; a match sets level i + 1
                // and repaints, and ids that match nothing are ignored.
                for (int i = 0; i < NONGDU_IDS.length; i++) {
                    if (v.getId() == NONGDU_IDS[i]) {
                        nongdu = i + 1;
                        shownongdu();
                    }
                }
                break;
        }
    }

    /** Marks the chosen density level. */
    private void shownongdu() {
        for (int i = 0; i < NONGDU_IDS.length; i++) {
            // The chosen level gets biankuangnan and the other four get biankuangnv, so exactly
            // one button is marked.
            findViewById(NONGDU_IDS[i]).setBackgroundResource(i + 1 == nongdu ? R.drawable.biankuangnan : R.drawable.biankuangnv);
        }
    }

    /** Shows the panel and connects the chosen printer by its MAC (PrintActivity's handler answers). */
    private void lianjie() {
        onelayout.setVisibility(View.VISIBLE);
        searcimage.setImageResource(R.drawable.jiazai);
        searctxt.setText(CommonUtil.getString(R.string.shebei_lianjiezhong));
        if (Myanimator == null) {
            Myanimator = ObjectAnimator.ofFloat(searcimage, "rotation", 360f, 0f);
            Myanimator.setDuration(1000);
            Myanimator.setInterpolator(new LinearInterpolator());
            Myanimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        Myanimator.start();
        // Prefers the printer PrintActivity found by scanning, then the chosen device's own MAC,
        // and falls back to "" when neither exists; getMac may still yield null, which the check
        // below covers.
        String mac = KzlApp.pringDevice != null ? KzlApp.pringDevice.getMac()
                : KzlApp.choosedevice == null ? "" : KzlApp.choosedevice.getMac();
        if (mac == null || mac.isEmpty()) {
            // Without an address nothing is opened, and the panel goes straight to the retry
            // state.
            Myanimator.cancel();
            searcimage.setImageResource(R.drawable.shuaxin);
            searctxt.setText(bandingchengong);
            return;
        }
        // The outcome arrives as the "duanzhuye" broadcast handled by the receiver registered in
        // onCreate.
        PrintActivity.open(this, mac);
    }

    /** Prints the image as a 210 x 290 label, number copies, on a worker thread. */
    private void dayin() {
        // Bitmap and copy count are read on the UI thread, so clicks made while printing do not
        // change the job already running.
        final Bitmap bitmap = KzlApp.choosebitmap;
        final int copies = number;
        // levels 1-5 spread over TSPL densities 0-15
        final int density = (nongdu - 1) * 15 / 4;
        new Thread(new Runnable() {
            @Override
            public void run() {
                TsplCommand tsplCommand = new TsplCommand();
                tsplCommand.initCanvas(210, 290);
                tsplCommand.clearCanvas();
                tsplCommand.setDensity(density);
                tsplCommand.setDirection(0);
                // The bitmap is scaled to 8 times the canvas size, 1680 by 2320, and placed at the
                // top-left corner.
                tsplCommand.setBitmap(0, 0, Utils.handleBitmap(bitmap, 8f * 210, 8f * 290));
                tsplCommand.setPrintNumber(copies);
                // Runs on the worker thread; only a result of -1 is reported, and a toast on the
                // UI thread is shown only then.
                final int result = KzlApp.mPrinter.printLabel(tsplCommand);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == -1) {
                            Toasty.normal(YuluanActivity.this, CommonUtil.getString(R.string.dayin_shibai)).show();
                        }
                    }
                });
            }
        }).start();
    }
}
