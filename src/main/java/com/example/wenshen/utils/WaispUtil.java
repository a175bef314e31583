/*
 * Reads and writes strings in one private preferences file, the one that holds the language the
 * user chose (the ConstantGlobal keys). A missing key reads as "". saveString has no Context and
 * writes through the application context that LitePalApplication, KzlApp's superclass, keeps.
 */
package com.example.wenshen.utils;

import android.content.Context;

import org.litepal.LitePalApplication;

public class WaispUtil {
    private static final String FILE_NAME = "waisp";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveString(String key, String value) {
        LitePalApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
