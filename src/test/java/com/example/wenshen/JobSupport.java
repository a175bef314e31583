package com.example.wenshen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.wenshen.utils.SpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Duration;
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
}
