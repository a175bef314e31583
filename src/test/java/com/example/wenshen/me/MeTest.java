/*
 * Tests the Me tab inside HomeActivity and the screens its rows open: profile editing, currency
 * symbol, role switch, language, logout, feedback, an expired token and the shortcut rows. Most
 * tests log in a new account through JobSupport. openMe then builds HomeActivity, taps the Me tab
 * and waits until the MeFragment's view shows a nickname, storing the activity and that view in
 * home and me. Actions go through tap, which clicks and then idles the main looper so posted work
 * runs before the next check. Results are read from views, toasts, started intents, SpUtil
 * preferences and the server's user info. endBluetooth runs after each test.
 */
package com.example.wenshen.me;

import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.clj.fastble.BleManager;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.ImageSelectorActivity;
import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.FristActivity;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.dingdan.DinglistActivity;
import com.example.wenshen.dingdan.JiesuanlistActivity;
import com.example.wenshen.dingdan.JilulistActivity;
import com.example.wenshen.home.HomeActivity;
import com.example.wenshen.home.XianqingActivity;
import com.example.wenshen.utils.ConstantGlobal;
import com.example.wenshen.utils.MultiLanguageUtil;
import com.example.wenshen.utils.SpUtil;
import com.example.wenshen.utils.WaispUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/** Jobs B2-B9: the Me tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Set by openMe; they stay null in tests that build their own screen instead.
     */
    private HomeActivity home;
    private View me;

    @After
    public void endBluetooth() {
        // BleManager is reached through a shared singleton, so any scan or connection is ended
        // here rather than carried into the next test.
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
    }

    /** Home, then the Me tab, once its profile has loaded. */
    private void openMe() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.wodelayout));
        // The fragment's view may not exist right after the tab tap, so the fragment search
        // repeats inside waitFor. The nickname check also waits for the profile load to finish.
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MeFragment && f.getView() != null) {
                    me = f.getView();
                }
            }
            return me != null && text(me, R.id.me_nick).length() > 0;
        });
    }

    private static void tap(View view) {
        // Idling the main looper after the click runs posted work, such as showing dialogs and
        // toasts, before the caller checks anything.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Returns null when no toast has been shown yet, and otherwise the latest toast's text as
        // a String.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static String next(Activity activity) {
        // Each call takes the next started intent off the shadow's queue. Repeated calls therefore
        // see successive starts, which the shortcut loop relies on. Returns null when none is
        // left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps a row of the latest list dialog. */
    private static void choose(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // performItemClick is given which as both position and id with a null view; the idle then
        // lets the item's work run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject info() {
        return JobSupport.call("api/user/info").getAsJsonObject("data");
    }

    @Test
    public void meTabShowsProfileRoleAndEarnings() {
        JobSupport.loginNew(true);
        // Setup through the API: one customer, one order for that customer, then a settlement of
        // 12.50 for that order's sn. The today, week and year totals all show that amount as 12.5.
        JobSupport.call("api/customer/add", "name", "Client", "mobile", "");
        JsonArray customers = JobSupport.call("api/customer/lists", "page_no", "1", "page_size", "10").getAsJsonObject("data").getAsJsonArray("lists");
        String customer = customers.get(0).getAsJsonObject().get("id").getAsString();
        JobSupport.call("api/order/add", "customer_id", customer, "image", "/uploads/avatar.png", "once_price", "100", "single_price", "0");
        String sn = JobSupport.call("api/order/lists", "page_no", "1", "page_size", "10").getAsJsonObject("data")
                .getAsJsonArray("lists").get(0).getAsJsonObject().get("sn").getAsString();
        JobSupport.call("api/order/settle", "order_id", sn, "customer_id", customer, "time_long", "60", "settle_money", "12.50", "is_show", "1");
        openMe();
        // The new account's nickname begins with "Tester ".
        assertTrue(text(me, R.id.me_nick).startsWith("Tester "));
        // No sex has been set, so the label shows with its colon and nothing after it.
        assertEquals(home.getString(R.string.kehu_xingbie) + ":", text(me, R.id.me_xingbie));
        // loginNew(true) gives the boss role, shown as the login_laoban label, and the currency
        // starts as "$".
        assertEquals(home.getString(R.string.login_laoban), text(me, R.id.tuanduitxt));
        assertEquals("$", text(me, R.id.huobitxt));
        for (int id : new int[]{R.id.me_jinritx, R.id.me_benzhoutx, R.id.me_benniantx}) {
            assertEquals("12.5", text(me, id));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileNicknameSexMobileAndAvatar() throws Exception {
        String account = JobSupport.loginNew(false);
        GerenActivity geren = Robolectric.buildActivity(GerenActivity.class).setup().get();
        waitFor(() -> account.equals(text(geren.getWindow().getDecorView(), R.id.zhanghaotxt)));
        View screen = geren.getWindow().getDecorView();
        // Each row holds the layout to tap, the value to type and the text view to check. The ids
        // are kept as strings so they fit one String array and are parsed back with parseInt.
        String[][] edits = {{"" + R.id.nicheng_layout, "Ink Master", "" + R.id.nichengtxt}, {"" + R.id.shouji_layout, "5551234", "" + R.id.shoujitxt}};
        for (String[] edit : edits) {
            tap(screen.findViewById(Integer.parseInt(edit[0])));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.xiugaieditext)).setText(edit[1]);
            tap(dialog.findViewById(R.id.quedingseach));
            waitFor(() -> edit[1].equals(text(screen, Integer.parseInt(edit[2]))));
        }
        // Sex is chosen with a radio option rather than typed, so it is handled after the loop.
        tap(screen.findViewById(R.id.xingbie_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.addkehu_nv));
        tap(dialog.findViewById(R.id.quedingseach));
        waitFor(() -> geren.getString(R.string.kehu_nv).equals(text(screen, R.id.xingbietxt)));
        JsonObject saved = info();
        assertEquals("Ink Master", saved.get("nickname").getAsString());
        assertEquals("5551234", saved.get("mobile").getAsString());

        // the avatar: the picker hands back a real image file, which is uploaded and saved
        tap(screen.findViewById(R.id.me_heard));
        // Tapping the avatar starts ImageSelectorActivity for a result. The result is fed back
        // with receiveResult, carrying the file path under ImageSelector.SELECT_RESULT.
        Intent pick = shadowOf(geren).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File image = new File(geren.getCacheDir(), "face.png");
        // A 32 by 32 red bitmap is written as PNG at quality 100 into the cache dir; native
        // graphics mode makes the file a real image.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(geren).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Collections.singletonList(image.getPath()))));
        // The avatar changes from the default upload path once the upload is saved. The URL is
        // then downloaded and its byte count compared with the file's length.
        waitFor(() -> !info().get("avatar").getAsString().endsWith("/uploads/avatar.png"));
        try (InputStream in = new URL(info().get("avatar").getAsString()).openStream()) {
            assertEquals(image.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void currencySymbolIsSavedAndShownWithTheAmounts() {
        JobSupport.loginNew(false);
        openMe();
        tap(me.findViewById(R.id.me_fuhao));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText symbol = dialog.findViewById(R.id.xiugaieditext);
        assertEquals("$", symbol.getText().toString());
        // A single space is refused with the me_shuruhuobifuhao toast; the same field is then
        // reused for the accepted value.
        symbol.setText(" ");
        tap(dialog.findViewById(R.id.quedingseach));
        assertEquals(home.getString(R.string.me_shuruhuobifuhao), toast());
        symbol.setText("€");
        tap(dialog.findViewById(R.id.quedingseach));
        // The new symbol shows in the header and beside today's amount, is held in KzlApp.huobi,
        // and is stored on the server as symbol.
        waitFor(() -> "€".equals(text(me, R.id.huobitxt)));
        assertEquals("€", text(me, R.id.jinrihuobi));
        assertEquals("€", KzlApp.huobi);
        assertEquals("€", info().get("symbol").getAsString());
    }

    @Test
    public void switchRoleToBoss() {
        JobSupport.loginNew(false);
        openMe();
        // A loginNew(false) account starts with the tattooist label.
        assertEquals(home.getString(R.string.login_wenshenshi), text(me, R.id.tuanduitxt));
        tap(me.findViewById(R.id.me_tuandui));
        // The second entry of the role list makes the account a boss, both locally under is_team
        // in userinfo and on the server.
        choose(1);
        waitFor(() -> home.getString(R.string.login_laoban).equals(text(me, R.id.tuanduitxt)));
        assertEquals(home.getString(R.string.me_yiqiehuan), toast());
        assertEquals(1, SpUtil.getInt("userinfo", "is_team", 0));
        assertEquals(1, info().get("is_team").getAsInt());
    }

    @Test
    public void languageChoiceIsSavedAppliedAndRestartsTheApp() {
        JobSupport.loginNew(false);
        openMe();
        tap(me.findViewById(R.id.me_yuyan));
        // The first entry saves zh and CN, and the app and the open activity return the Chinese
        // string for me_yiqiehuan at once.
        choose(0);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("zh", WaispUtil.getString(app, ConstantGlobal.LOCALE_LANGUAGE));
        assertEquals("CN", WaispUtil.getString(app, ConstantGlobal.LOCALE_COUNTRY));
        assertEquals("已切换", app.getString(R.string.me_yiqiehuan));
        assertEquals("已切换", home.getString(R.string.me_yiqiehuan));
        // the next start (KzlApp.attachBaseContext) brings the saved choice to a fresh context
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocale(Locale.US);
        assertEquals(Locale.CHINA, MultiLanguageUtil.attachBaseContext(app.createConfigurationContext(english))
                .getResources().getConfiguration().getLocales().get(0));
        // The choice restarts the app at FristActivity with exactly NEW_TASK and CLEAR_TASK set,
        // and kills the current process, which ShadowProcess records.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(FristActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logOutDisconnectsAndReturnsToLogin() {
        JobSupport.loginNew(false);
        openMe();
        // Set to true first so the test can see logout clear it.
        KzlApp.shifoulianjie = true;
        tap(me.findViewById(R.id.tuichudenglu));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms logout; idling lets its work finish before the flag, the
        // preferences and the next intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(KzlApp.shifoulianjie);
        assertFalse(SpUtil.getBoolean("userinfo", "islogin"));
        assertEquals("", SpUtil.getString("userinfo", "token", ""));
        assertEquals(LoginActivity.class.getName(), next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        JobSupport.loginNew(false);
        FankuiActivity feedback = Robolectric.buildActivity(FankuiActivity.class).setup().get();
        // Saving with an empty box is refused with a toast. Once the feedback is sent, the box is
        // cleared.
        tap(feedback.findViewById(R.id.kehusavelayout));
        assertEquals(feedback.getString(R.string.me_qinshurufankui), toast());
        EditText box = feedback.findViewById(R.id.addyuyue_beizhu);
        box.setText("Great app");
        tap(feedback.findViewById(R.id.kehusavelayout));
        waitFor(() -> feedback.getString(R.string.me_yitijiao).equals(toast()));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void expiredTokenSendsTheUserToLogin() {
        // A stored token the server does not accept, with islogin set. Sending feedback then
        // finishes the screen, opens login and clears both values.
        SpUtil.setString("userinfo", "token", "expired");
        SpUtil.setBoolean("userinfo", "islogin", true);
        FankuiActivity feedback = Robolectric.buildActivity(FankuiActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.addyuyue_beizhu)).setText("Hello");
        tap(feedback.findViewById(R.id.kehusavelayout));
        waitFor(feedback::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(feedback));
        assertFalse(SpUtil.getBoolean("userinfo", "islogin"));
        assertEquals("", SpUtil.getString("userinfo", "token", ""));
    }

    @Test
    public void shortcutsOpenOrdersSettlementsRecordsAndTheOtherMeScreens() {
        JobSupport.loginNew(false);
        openMe();
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i]. After all
        // six taps, KzlApp.wangyetype must read 4.
        int[] rows = {R.id.me_onelayout, R.id.me_dingdan, R.id.me_dianpu, R.id.bianjiimage, R.id.me_fankui, R.id.me_women};
        Class<?>[] screens = {DinglistActivity.class, JiesuanlistActivity.class, JilulistActivity.class,
                GerenActivity.class, FankuiActivity.class, XianqingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(me.findViewById(rows[i]));
            assertEquals(screens[i].getName(), next(home));
        }
        assertEquals(4, KzlApp.wangyetype);
    }
}
