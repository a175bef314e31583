/*
 * Progress and end of one RetrofitUtils.downLoadFile, delivered on the main thread. The file is
 * written to dir + fileName (dir ends with the separator); tag only names the download. progress
 * gives the percent (0-100) and the byte counts; onFinish gets the absolute path of the closed file.
 */
package com.example.wenshen.http.callback;

public abstract class DownLoadCallback {

    private final String dir;
    private final String fileName;
    private final String tag;

    public DownLoadCallback(String dir, String fileName, String tag) {
        this.dir = dir;
        this.fileName = fileName;
        this.tag = tag;
    }

    public String getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTag() {
        return tag;
    }

    public abstract void onStart();

    public abstract void progress(int progress, float soFarBytes, float totalBytes);

    public abstract void onFinish(String path);

    public abstract void onFailure(String msg);

    public abstract void onCancel(String e);
}
