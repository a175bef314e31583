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
    public static String getString(String startme, String mStatus, String s) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(startme,Context.MODE_PRIVATE);
        return sp.getString(mStatus,s);
    }

    public static void setString(String startme, String mStatus, String s) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(startme,Context.MODE_PRIVATE);
        sp.edit().putString(mStatus,s).apply();
    }

    public static int getInt(String startme, String versionCode, int i) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(startme,Context.MODE_PRIVATE);
        return sp.getInt(versionCode,i);
    }

    public static void setInt(String startme, String versionCode, int thisVSC) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(startme,Context.MODE_PRIVATE);
        sp.edit().putInt(versionCode,thisVSC).apply();
    }

    /**
     * Unlike the other getters, this one has no caller-supplied default; a missing key reads as
     * false.
     */
    public static boolean  getBoolean(String startme, String isCreate) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(startme, Context.MODE_PRIVATE);
        return sp.getBoolean(isCreate,false);
    }

    public static void setBoolean(String startme, String isCreate, boolean b) {
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(startme, Context.MODE_PRIVATE);
        sp.edit().putBoolean(isCreate,b).apply();
    }
    /**
     * Removes every key in the named file, not a single entry.
     */
    public static void clearSp(String gs){
        SharedPreferences sp = KzlApp.getApplication().getSharedPreferences(gs, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }
}
