/*
 * Static wrappers around SharedPreferences. Each call opens the private preferences file named by
 * its first argument through KzlApp's application context, then either reads a key with a fallback
 * or writes one. Writes use apply: the in-memory values change at once and reach disk
 * asynchronously, so a read in the same process right after a write sees the new value.
 */
package com.example.wenshen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.wenshen.KzlApp;

public class SpUtil {
    public static String getString(String fileName, String key, String defValue) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getString(key,defValue);
    }

    public static void setString(String fileName, String key, String value) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(fileName,Context.MODE_PRIVATE);
        sp.edit().putString(key,value).apply();
    }

    public static int getInt(String fileName, String key, int defValue) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getInt(key,defValue);
    }

    public static void setInt(String fileName, String key, int value) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(fileName,Context.MODE_PRIVATE);
        sp.edit().putInt(key,value).apply();
    }

    /**
     * Unlike the other getters, this one has no caller-supplied default; a missing key reads as
     * false.
     */
    public static boolean  getBoolean(String fileName, String key) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key,false);
    }

    public static void setBoolean(String fileName, String key, boolean value) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key,value).apply();
    }
    /**
     * Removes every key in the named file, not a single entry.
     */
    public static void clearSp(String fileName){
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }
}
