package com.example.wenshen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.fastble.BleManager;
import com.example.wenshen.utils.SpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the job tests share: the stub server (stubs/server, at KzlApp.myappurl), accounts on it,
 * and waiting for replies, which arrive from OkHttp's threads through the paused main looper.
 */
public final class JobSupport {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static int users;

    private JobSupport() {
    }

    /** Runs the main looper (and real time) until the condition holds, or fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the step with the app pointed at a closed local port, so each request it sends fails in
     * transport (onFailure); the step waits for what it checks.
     */
    public static void offline(Runnable step) {
        String url = KzlApp.myappurl;
        KzlApp.myappurl = "http://127.0.0.1:1";
        try {
            step.run();
        } finally {
            KzlApp.myappurl = url;
        }
    }

    /** Pulls the list down, as a finger asking for a refresh, and waits for the spinner to stop. */
    public static void pull(SwipeRefreshLayout layout) {
        // The pull gesture and its spinner are the library's; Robolectric draws no frames, so its
        // animation never ends to hand on to the app's listener: start both as the gesture does.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        waitFor(() -> !layout.isRefreshing());
    }

    /**
     * On a list screen with no rows: a refresh keeps one "no data" footer, and a refresh that fails
     * in transport stops its spinner and says so.
     */
    public static void emptyListRefreshes(Activity activity, int listId, int refreshId) {
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getFooterViewsCount() == 1);
        pull(activity.findViewById(refreshId));
        assertEquals("one 'no data' footer", 1, list.getFooterViewsCount());
        failedRefreshSaysSo(activity, refreshId);
    }

    /** A refresh that fails in transport stops its spinner and shows the service-error toast. */
    public static void failedRefreshSaysSo(Activity activity, int refreshId) {
        ShadowToast.reset();
        offline(() -> pull(activity.findViewById(refreshId)));
        assertEquals(activity.getString(R.string.login_fuwuyichang), ShadowToast.getTextOfLatestToast());
    }

    /**
     * On a list of 11 rows that shows its first 10: a load-more that fails in transport says so and
     * takes off its loading footer; a refresh then opens paging again and the 11th row loads.
     */
    public static void failedLoadMoreThenRefreshPagesOn(Activity activity, ListView list, int refreshId) {
        waitFor(() -> list.getCount() == 10);
        offline(() -> {
            list.setSelection(list.getCount() - 1);
            waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.login_fuwuyichang)));
        });
        assertEquals("no loading footer", 0, list.getFooterViewsCount());
        pull(activity.findViewById(refreshId));
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 11);
    }

    /**
     * Runs the step with the app's next request answered once with this status and body, by a
     * server that then points the app back at the stub server. A status other than 2xx reaches
     * onFailure, as a transport error does.
     */
    public static void oneReply(int status, String body, Runnable step) throws IOException {
        HttpServer once = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String server = KzlApp.myappurl;
        once.createContext("/", exchange -> {
            KzlApp.myappurl = server;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        once.start();
        KzlApp.myappurl = "http://127.0.0.1:" + once.getAddress().getPort();
        try {
            step.run();
        } finally {
            KzlApp.myappurl = server;
            once.stop(0);
        }
    }

    /** Calls the stub server as the logged-in user (form POST) and returns its JSON answer. */
    public static JsonObject call(String path, String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(KzlApp.myappurl + "/" + path)
                .header("token", SpUtil.getString("userinfo", "token", ""))
                .post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError("stub server not reachable at " + KzlApp.myappurl, e);
        }
    }

    /** Registers a new account (password 123456), a boss or a tattooist, and returns it. */
    public static String newAccount(boolean boss) {
        String account = "t" + System.nanoTime() + "_" + (++users) + "@example.com";
        JsonObject r = call("api/login/register", "channel", "6", "account", account, "password", "123456",
                "password_confirm", "123456", "nickname", "Tester " + users, "is_team", boss ? "1" : "0");
        if (r.get("code").getAsInt() != 1) {
            throw new AssertionError(r.toString());
        }
        return account;
    }

    /** Logs the account in and stores the session as LoginActivity does. */
    public static void login(String account) {
        JsonObject data = call("api/login/account", "scene", "1", "terminal", "6", "account", account,
                "password", "123456").getAsJsonObject("data");
        SpUtil.setString("userinfo", "nickname", data.get("nickname").getAsString());
        SpUtil.setString("userinfo", "token", data.get("token").getAsString());
        SpUtil.setInt("userinfo", "is_team", data.get("is_team").getAsInt());
        SpUtil.setBoolean("userinfo", "islogin", true);
    }

    /** A new account, logged in. */
    public static String loginNew(boolean boss) {
        String account = newAccount(boss);
        login(account);
        return account;
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown row of the list that shows this text, or null. */
    public static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A new customer of the logged-in user with one order at these prices; returns the order's row (api/order/lists). */
    public static JsonObject newOrder(String customer, String oncePrice, String singlePrice) {
        call("api/customer/add", "name", customer, "mobile", "", "sex", "1", "age", "30", "remark", "");
        String id = call("api/customer/lists", "keyword", customer).getAsJsonObject("data")
                .getAsJsonArray("lists").get(0).getAsJsonObject().get("id").getAsString();
        call("api/order/add", "customer_id", id, "image", KzlApp.myappurl + "/uploads/customer.png",
                "once_price", oncePrice, "single_price", singlePrice, "pre_money", "", "remark", "");
        return call("api/order/lists", "customer_id", id).getAsJsonObject("data")
                .getAsJsonArray("lists").get(0).getAsJsonObject();
    }

    /** Grants what the machine screens ask for: Bluetooth, location and storage. */
    public static void grantBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Ends Bluetooth work (FastBle's links outlive a test) and forgets the links and devices loaded. */
    public static void endBluetooth() {
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
        waitFor(() -> true);
        KzlApp.shifoulianjie = false;
        KzlApp.isConnect = false;
        KzlApp.mymac = "";
        KzlApp.myversion = "20240310";
        KzlApp.lastdevice = null;
        KzlApp.alldevice_list.clear();
        KzlApp.device_list.clear();
    }
}
