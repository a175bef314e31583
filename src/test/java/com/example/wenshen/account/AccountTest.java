/*
 * Runs the login, registration and password-reset screens against the stub server, using accounts
 * that JobSupport creates fresh with nanoTime-based names. The small helpers type into fields, tap
 * and drain the main looper, read the latest toast, and pop the next started activity's class.
 * Tests wait with waitFor wherever a reply comes back from OkHttp's threads. The reset test starts
 * its own server process, because the mail code only shows up on that process's console, and it
 * points KzlApp.myappurl at that process until the finally block.
 */
package com.example.wenshen.account;

import static com.example.wenshen.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.wenshen.JobSupport;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.home.HomeActivity;
import com.example.wenshen.home.XianqingActivity;
import com.example.wenshen.utils.SpUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Jobs A1-A4: start, log in, register, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Sets the field's text directly; no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, then one main-looper pass so ButterKnife takes the next tap too. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Null when no toast has been shown; otherwise the latest toast's text as a String.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Pops the next started activity from the shadow's queue, so each call sees a new start, and
     * null when none is left.
     */
    static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : ReflectionHelpers.loadClass(activity.getClassLoader(), intent.getComponent().getClassName());
    }

    @Test
    public void startOpensLoginThenHomeOnceLoggedIn() {
        // With no islogin flag stored, the launcher opens LoginActivity and finishes itself.
        FristActivity first = Robolectric.buildActivity(FristActivity.class).setup().get();
        assertEquals(LoginActivity.class, next(first));
        assertTrue(first.isFinishing());
        // Once the flag is stored, a second launch opens HomeActivity instead.
        SpUtil.setBoolean("userinfo", "islogin", true);
        assertEquals(HomeActivity.class, next(Robolectric.buildActivity(FristActivity.class).setup().get()));
    }

    @Test
    public void logInStoresTheSessionAndOpensHome() {
        // The account is registered directly on the server but not logged in, so the screen has to
        // make the login itself.
        String account = JobSupport.newAccount(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.logoin_email, account);
        type(login, R.id.logoin_pass, "123456");
        tap(login, R.id.logoin_btn);
        // The reply arrives on an OkHttp thread, so the test waits for the screen to finish rather
        // than checking right away.
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, next(login));
        assertTrue(SpUtil.getBoolean("userinfo", "islogin"));
        // The stored token must be the 32-character token that the server issued.
        assertEquals(32, SpUtil.getString("userinfo", "token", "").length());
        // newAccount names every account "Tester N", so the stored nickname comes from the server
        // reply.
        assertTrue(SpUtil.getString("userinfo", "nickname", "").startsWith("Tester "));
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the account prompt shows first.
        tap(login, R.id.logoin_btn);
        assertEquals(login.getString(R.string.login_qingshuru), toast());
        type(login, R.id.logoin_email, "artist@example.com");
        tap(login, R.id.logoin_btn);
        assertEquals(login.getString(R.string.login_qingmima), toast());
        // No dialog was opened by the two refused taps, which the test takes as no request having
        // been sent.
        assertNull(ShadowDialog.getLatestDialog());
        type(login, R.id.logoin_pass, "wrong-password");
        tap(login, R.id.logoin_btn);
        // The server's message for a bad password is shown as the toast text.
        waitFor(() -> "Wrong account or password".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(SpUtil.getBoolean("userinfo", "islogin"));
        assertNull(next(login));
    }

    @Test
    public void closedLoginScreenStopsListeningForLocaleChanges() {
        // Builds and destroys the screen; afterwards no receiver may remain for locale changes.
        Robolectric.buildActivity(LoginActivity.class).setup().destroy();
        Intent change = new Intent(Intent.ACTION_LOCALE_CHANGED);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).isEmpty());
    }

    @Test
    public void registerAsBossFillsTheLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link only starts RegisterActivity, which is then built separately because
        // Robolectric does not launch it.
        tap(login, R.id.logoin_zhuce);
        assertEquals(RegisterActivity.class, next(login));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // nanoTime keeps the account new on each run, so the server accepts the registration.
        String account = "reg" + System.nanoTime() + "@example.com";
        type(register, R.id.register_email, account);
        type(register, R.id.register_tuan, "Studio Boss");
        type(register, R.id.register_pass, "secret1");
        type(register, R.id.register_queren, "secret1");
        // tongyiimg ticks the agreement and laobanchooseimg picks the boss role; without the
        // first, the form is refused.
        tap(register, R.id.tongyiimg);
        tap(register, R.id.laobanchooseimg);
        tap(register, R.id.register_btn);
        waitFor(register::isFinishing);
        assertEquals(register.getString(R.string.login_yizhuche), toast());
        // The still-open login screen receives the new account and password in its fields.
        assertEquals(account, text(login, R.id.logoin_email));
        assertEquals("secret1", text(login, R.id.logoin_pass));
        // Logs in directly to check what the server stored: a team account (is_team 1) named from
        // the register_tuan field.
        JsonObject data = JobSupport.call("api/login/account", "account", account, "password", "secret1").getAsJsonObject("data");
        assertEquals(1, data.get("is_team").getAsInt());
        assertEquals("Studio Boss", data.get("nickname").getAsString());
    }

    @Test
    public void registerChecksTheFormBeforeSending() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The checks run in this order: empty fields, then passwords that differ, then the
        // agreement not ticked.
        tap(register, R.id.register_btn);
        assertEquals(register.getString(R.string.login_qingshuru), toast());
        type(register, R.id.register_email, "artist@example.com");
        type(register, R.id.register_tuan, "Someone");
        type(register, R.id.register_pass, "one");
        type(register, R.id.register_queren, "two");
        tap(register, R.id.register_btn);
        assertEquals(register.getString(R.string.login_liangci), toast());
        type(register, R.id.register_queren, "one");
        tap(register, R.id.register_btn);
        assertEquals(register.getString(R.string.login_qingyude), toast());
        // None of the refusals so far opened a dialog, so none of them reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        tap(register, R.id.tongyiimg);
        tap(register, R.id.register_btn);
        waitFor(() -> "This account is already registered".equals(toast()));
        assertFalse(register.isFinishing());
        // the two policy links (A5) open the page screen with their page type
        tap(register, R.id.fuwuxieyitxt);
        assertEquals(XianqingActivity.class, next(register));
        // The terms link sets wangyetype to 2 and the privacy link sets it to 3 before opening
        // XianqingActivity.
        assertEquals(2, KzlApp.wangyetype);
        tap(register, R.id.yingshitxt);
        assertEquals(XianqingActivity.class, next(register));
        assertEquals(3, KzlApp.wangyetype);
    }

    /**
     * The mail code is read where the stand-in delivers it, its console: so this test runs its own
     * instance of the stub server (stubs/server/target/wenshen-stub-server.jar) and reads its output.
     */
    @Test
    public void resetPasswordWithTheMailCode() throws Exception {
        // The jar is built separately under stubs/server; without it the test fails with this
        // hint.
        File jar = new File("stubs/server/target/wenshen-stub-server.jar");
        assertTrue("build stubs/server first", jar.isFile());
        int port;
        // Binds port 0 to get a free port from the system, then frees it so the server can take
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the jar with the test's own JVM, with stderr merged into stdout so one reader sees
        // all the output.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", jar.getPath(), "" + port)
                .redirectErrorStream(true).start();
        // The reader thread appends while the test thread streams the list, so a copy-on-write
        // list avoids concurrent modification.
        List<String> console = new CopyOnWriteArrayList<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    console.add(line);
                }
            } catch (Exception ignored) {
                // the server was stopped
            }
        });
        // Daemon, so a reader blocked on the stream cannot keep the JVM alive after the test.
        reader.setDaemon(true);
        reader.start();
        // The shared base URL is saved here and restored in finally, so later tests talk to the
        // usual server again.
        String base = KzlApp.myappurl;
        try {
            // The server prints a line containing "listening" once it accepts connections; no
            // request is made before that.
            waitFor(() -> console.stream().anyMatch(l -> l.contains("listening")));
            KzlApp.myappurl = "http://127.0.0.1:" + port;
            // newAccount uses the current base URL, so the account exists on this instance only.
            String account = JobSupport.newAccount(false);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(login, R.id.logoin_wangji);
            assertEquals(ZhaohuiActivity.class, next(login));
            ZhaohuiActivity reset = Robolectric.buildActivity(ZhaohuiActivity.class).setup().get();
            tap(reset, R.id.yanzzhengtxt);
            assertEquals(reset.getString(R.string.login_qingshuru), toast());
            type(reset, R.id.logoin_email, account);
            tap(reset, R.id.yanzzhengtxt);
            // After the code is sent, the label counts down from 60.
            waitFor(() -> "60".equals(text(reset, R.id.yanzzhengtxt)));
            assertEquals(reset.getString(R.string.login_yanzhenmayifa), toast());
            // a tap during the countdown sends nothing; at 0 the label offers a new code (the test
            // skips the wait: right after a tick it sets the seconds left to 1)
            tap(reset, R.id.yanzzhengtxt);
            // Waiting for 59 proves the countdown is running; the count check below proves that
            // the tap during it sent nothing.
            waitFor(() -> "59".equals(text(reset, R.id.yanzzhengtxt)));
            // Sets the seconds left to 1 so that the next tick reaches 0, without waiting a
            // minute.
            ReflectionHelpers.setField(reset, "totaltime", 1);
            waitFor(() -> reset.getString(R.string.login_huoquyanzhema).equals(text(reset, R.id.yanzzhengtxt)));
            String prefix = "[mail] to " + account + ": verification code ";
            waitFor(() -> console.stream().anyMatch(l -> l.startsWith(prefix)));
            // Exactly one mail line shows that only the first tap sent a code.
            assertEquals(1, console.stream().filter(l -> l.startsWith(prefix)).count());
            // The code is the six characters after the prefix.
            String code = console.stream().filter(l -> l.startsWith(prefix)).findFirst().get().substring(prefix.length(), prefix.length() + 6);

            type(reset, R.id.logoin_pass, "newpass");
            type(reset, R.id.querenmimatxt, "newpass");
            // A wrong code made by changing only the first digit: 123456 becomes 223456 and 987654
            // becomes 187654, so it always differs from the real one.
            type(reset, R.id.youxiangtxt, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
            tap(reset, R.id.logoin_btn);
            waitFor(() -> "Wrong or expired verification code".equals(toast()));
            assertFalse(reset.isFinishing());
            type(reset, R.id.youxiangtxt, code);
            tap(reset, R.id.logoin_btn);
            waitFor(reset::isFinishing);
            assertEquals(reset.getString(R.string.login_mimayichongzhi), toast());
            // The login screen receives the new password, the same way it does after registration.
            assertEquals("newpass", text(login, R.id.logoin_pass));
            assertEquals(1, JobSupport.call("api/login/account", "account", account, "password", "newpass").get("code").getAsInt());
            // Code 1 means the login was accepted; the old password now gets 0.
            assertEquals(0, JobSupport.call("api/login/account", "account", account, "password", "123456").get("code").getAsInt());
        } finally {
            KzlApp.myappurl = base;
            // The server process is destroyed even on failure; its end also stops the reader
            // thread.
            server.destroy();
        }
    }
}
