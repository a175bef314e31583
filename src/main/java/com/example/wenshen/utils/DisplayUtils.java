package com.example.wenshen.utils;

import android.content.Context;

/**
 * Converts a length in pixels to density-independent pixels, rounded to the nearest whole one.
 */
public class DisplayUtils {
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
