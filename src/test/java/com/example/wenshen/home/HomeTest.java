/*
 * Checks the terms, privacy and about pages, then the home screen's bottom tabs. The page test
 * sets KzlApp.wangyetype for each kind, builds the web page screen and fetches its URL from the
 * stub server. The tab test clicks each tab in turn, then presses the work button for two device
 * types. After each test, Bluetooth scanning and connections are ended.
 */
package com.example.wenshen.home;

import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.clj.fastble.BleManager;
import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.wen.TattoActivity;
import com.example.wenshen.widget.CustomToolBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs A5 (terms, privacy and about pages) and B1 (home tabs). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void endBluetooth() {
        // Ends any scan or connection the screens started, so no Bluetooth state carries into the
        // next test.
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
    }

    @Test
    public void termsPrivacyAndAboutPagesLoadFromTheServer() throws Exception {
        // The titles are indexed by type minus 2: type 2 is terms, type 3 is privacy and type 4 is
        // about.
        int[] titles = {R.string.login_fuwuxieyino, R.string.login_yinshizhenceno, R.string.me_guanyuwomen};
        for (int type = 2; type <= 4; type++) {
            KzlApp.wangyetype = type;
            XianqingActivity page = Robolectric.buildActivity(XianqingActivity.class).setup().get();
            assertEquals(page.getString(titles[type - 2]), ((CustomToolBar) page.findViewById(R.id.yuyue_tabrel)).title.getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            // Types 2 and 3 load the policy path, and type 4 loads the about path.
            assertTrue(url, url.startsWith(KzlApp.myappurl + "/api/index/" + (type == 4 ? "about" : "policy")));
            // The URL is opened directly to confirm that the server returns an HTML page for it.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
            }
        }
    }

    @Test
    public void tabsSwitchPagesAndTheWorkButtonOpensTheMachine() {
        JobSupport.loginNew(false);
        // Cleared so that the wait below passes only after the device page's reply has set it
        // again.
        KzlApp.lastdevice = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager2 pager = home.findViewById(R.id.vp_h);
        int[] tabs = {R.id.kehulayout, R.id.faxianlayout, R.id.wodelayout, R.id.shebeilayout};
        int[] labels = {R.id.kehutxt, R.id.faxiantxt, R.id.wodetxt, R.id.shebeitxt};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Tab i selects page i + 1 and wraps around, so the fourth tab (index 3) selects page
            // 0.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            // The clicked tab's label takes the selected colour, and the label of the following
            // tab shows the unselected colour. For i = 3 that following tab is the first one,
            // which was clicked earlier.
            assertEquals(home.getColor(R.color.xuanlan), ((TextView) home.findViewById(labels[i])).getCurrentTextColor());
            assertEquals(home.getColor(R.color.noxuanbai), ((TextView) home.findViewById(labels[(i + 1) % 4])).getCurrentTextColor());
        }
        // the device page's reply names the last device: a machine opens the work screen, a printer doesn't
        waitFor(() -> KzlApp.lastdevice != null);
        // With type 1 the work button starts the work screen.
        KzlApp.lastdevice.type = 1;
        home.findViewById(R.id.gongzhuolayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TattoActivity.class.getName(), next.getComponent().getClassName());
        // With type 3 the button shows a toast and starts no activity.
        KzlApp.lastdevice.type = 3;
        home.findViewById(R.id.gongzhuolayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.shebei_xuandayin), ShadowToast.getTextOfLatestToast().toString());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
