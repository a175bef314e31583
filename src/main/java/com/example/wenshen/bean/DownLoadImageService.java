/*
 * Downloads one image URL to a local file through Glide as a Runnable and reports the result to a
 * callback exactly once. The callback gets the file on success and a no-argument failure call
 * otherwise.
 */
package com.example.wenshen.bean;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class DownLoadImageService implements Runnable {
    //图片链接地址
    private String url;
    //回调
    private ImageDownLoadCallBack callBack;
    //上下文对象
    private Context context;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File file = null;
        // Glide's get() blocks until the download finishes and throws when called on the main
        // thread, so run() must execute on a background thread. That throw is caught below and
        // ends as onDownLoadFailed.
        try {
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //校验是否下载成功
            if (file != null) {
                // The callback runs on the worker thread, so any UI update from it must be posted
                // to the main thread. callBack must be non-null.
                callBack.onDownLoadSuccess(file);
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }

    /**
     * Receives the outcome of a single run(): exactly one of these two methods is called.
     */
    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadFailed();
    }
}
