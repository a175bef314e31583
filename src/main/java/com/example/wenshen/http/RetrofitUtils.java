/*
 * The app's HTTP client: static calls over one shared OkHttp client and Retrofit. Paths are taken
 * relative to KzlApp.myappurl, read at each call (an http:// or https:// value is used as it is).
 * Every request carries the header lang = KzlApp.yuyan, and token = the saved login token when
 * there is one. The network work runs off the main thread and every callback is posted to the main
 * thread; a 2xx reply goes to onSuccess, a non-2xx reply or a transport error to onFailure.
 */
package com.example.wenshen.http;

import android.os.Handler;
import android.os.Looper;

import com.example.wenshen.KzlApp;
import com.example.wenshen.http.callback.DownLoadCallback;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.SpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Tag;
import retrofit2.http.Url;

public class RetrofitUtils {

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);

        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url, @Tag String tag);
    }

    /**
     * One client is shared by every Api instance api() builds, so a change of base URL keeps the
     * same timeouts, connection pool and interceptor.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request.Builder builder = chain.request().newBuilder();
                // The token is read on each request rather than cached, so removeToken takes
                // effect from the next call. An empty value leaves the header off, and header()
                // replaces any existing value instead of adding a second one.
                String token = SpUtil.getString("userinfo", "token", "");
                if (token != null && !token.isEmpty()) {
                    builder.header("token", token);
                }
                if (KzlApp.yuyan != null) {
                    builder.header("lang", KzlApp.yuyan);
                }
                return chain.proceed(builder.build());
            })
            .build();

    private static Api api;
    private static String apiBase;

    /**
     * Passing null params gives an empty map from strings(), so the request has no query string.
     */
    public static void get(String path, StringCallback callback) {
        get(path, null, callback);
    }

    /**
     * Values of any type become query parameters through String.valueOf, and null keys or values
     * are dropped. For example, {page=2, q=null} is sent as ?page=2.
     */
    public static void get(String path, Map<String, ?> params, StringCallback callback) {
        api().get(url(path), strings(params)).enqueue(stringCallback(callback));
    }

    public static void post(String path, Map<String, String> params, StringCallback callback) {
        api().post(url(path), strings(params)).enqueue(stringCallback(callback));
    }

    /**
     * A null or missing path, or a directory, is reported through onFailure on the main thread,
     * and no request is sent.
     */
    public static void upLoadFile(String path, String localFilePath, String partName, StringCallback callback) {
        File file = new File(localFilePath == null ? "" : localFilePath);
        if (!file.isFile()) {
            failure(callback, new FileNotFoundException(localFilePath));
            return;
        }
        // The content type is guessed from the extension, so "a.png" gives image/png, and an
        // unrecognised extension falls back to image/jpeg.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "image/jpeg" : type), file);
        api().upload(url(path), MultipartBody.Part.createFormData(partName, file.getName(), body))
                .enqueue(stringCallback(callback));
    }

    /**
     * Streams url into the callback's dir + fileName: the folder is created, an old file is
     * overwritten and a partial file is deleted on error.
     */
    public static void downLoadFile(String url, DownLoadCallback callback) {
        // The target is fixed before the request starts, and the body is written on OkHttp's
        // thread inside onResponse.
        File file = new File(callback.getDir(), callback.getFileName());
        Callback<ResponseBody> retrofitCallback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // For a non-2xx reply Retrofit leaves body() null and puts the stream in
                // errorBody. That is closed to free the connection, and the message is only the
                // status, such as "HTTP 404".
                if (!response.isSuccessful() || response.body() == null) {
                    close(response);
                    downloadFailure(callback, "HTTP " + response.code());
                    return;
                }
                ResponseBody body = response.body();
                // contentLength() is -1 when the server sends no length, so percent stays 0 for
                // the whole copy.
                float total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                File folder = file.getParentFile();
                if (folder != null) {
                    folder.mkdirs();
                }
                // FileOutputStream truncates any existing file. A failing mkdirs also lands in the
                // catch, because opening the stream then throws FileNotFoundException. Both
                // streams are closed on every path.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Progress is posted only when the whole percent changes, not once per 8
                        // KB chunk. For example, with total 8192 and done 4096 the value is 50.
                        // soFar copies done into a final local so the lambda can capture it.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            float soFar = done;
                            post(() -> callback.progress(percent, soFar, total));
                        }
                    }
                } catch (IOException e) {
                    // The partial file is removed, and onFinish is never called for this download.
                    file.delete();
                    downloadFailure(callback, String.valueOf(e.getMessage()));
                    return;
                }
                float size = done;
                // If 100 was never posted, because the length was unknown or the division stopped
                // short, a final progress(100, size, size) is sent. It goes in the same runnable
                // as onFinish, so the UI sees 100 just before the finish.
                boolean reported = lastPercent == 100;
                post(() -> {
                    if (!reported) {
                        callback.progress(100, size, size);
                    }
                    callback.onFinish(file.getAbsolutePath());
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This covers transport errors such as timeouts and refused connections. A null
                // message arrives as the text "null".
                downloadFailure(callback, String.valueOf(t.getMessage()));
            }
        };
        // onStart is posted before the call is queued, and later callbacks use the same
        // main-thread queue, so onStart runs first.
        post(callback::onStart);
        api().download(url(url), callback.getTag()).enqueue(retrofitCallback);
    }

    /**
     * Forgets the saved login token; later requests go without it.
     */
    public static void removeToken() {
        SpUtil.setString("userinfo", "token", "");
    }

    /**
     * The method is synchronized so concurrent callers do not build two instances. It is rebuilt
     * only when the trimmed myappurl differs from the base it was built with, and Retrofit
     * requires a base URL ending in "/".
     */
    private static synchronized Api api() {
        String base = baseUrl();
        if (api == null || !base.equals(apiBase)) {
            api = new Retrofit.Builder()
                    .baseUrl(base + "/")
                    .client(CLIENT)
                    // Callbacks arrive on OkHttp's thread (a download is read there); post() moves
                    // them to the main thread.
                    .callbackExecutor(Runnable::run)
                    .build()
                    .create(Api.class);
            apiBase = base;
        }
        return api;
    }

    private static String baseUrl() {
        String base = KzlApp.myappurl;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    private static String url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return baseUrl() + "/" + path;
    }

    private static Map<String, String> strings(Map<String, ?> params) {
        // LinkedHashMap keeps the caller's iteration order in the query or form body.
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    private static Callback<ResponseBody> stringCallback(StringCallback callback) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body of a non-2xx reply is discarded, and only the status code reaches
                // onFailure.
                if (!response.isSuccessful()) {
                    close(response);
                    failure(callback, new IOException("HTTP " + response.code()));
                    return;
                }
                String body;
                // The whole body is read into a string on OkHttp's thread before posting. A
                // missing body gives "", and an IOException while reading goes to onFailure
                // instead.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    failure(callback, e);
                    return;
                }
                post(() -> callback.onSuccess(body));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                failure(callback, t);
            }
        };
    }

    /**
     * Only unsuccessful responses come here, where errorBody holds the open stream.
     */
    private static void close(Response<ResponseBody> response) {
        if (response.errorBody() != null) {
            response.errorBody().close();
        }
    }

    private static void failure(StringCallback callback, Throwable t) {
        post(() -> callback.onFailure(t));
    }

    private static void downloadFailure(DownLoadCallback callback, String msg) {
        post(() -> callback.onFailure(msg));
    }

    /**
     * A Handler on the main looper runs posts in the order they were made, which is what keeps
     * onStart, progress and onFinish in sequence.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
