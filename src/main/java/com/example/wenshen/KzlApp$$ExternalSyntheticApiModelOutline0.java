package com.example.wenshen;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.dayin.PrintActivity;
import com.example.wenshen.dayin.YuluanActivity;
import com.example.wenshen.kehu.KehuActivity;
import com.example.wenshen.kehu.YuyueActivity;
import com.example.wenshen.me.LaobanActivity;
import com.example.wenshen.wen.TattoActivity;

import java.util.Locale;

/**
 * Static helpers that forward to registerReceiver with a flags argument, or build a LocaleList,
 * one overload per activity type.
 */
public final /* synthetic */ class KzlApp$$ExternalSyntheticApiModelOutline0 {
    /**
     * The registerReceiver overload that takes flags exists only from API 26, so call sites must
     * check the SDK level before calling these.
     */
    public static /* synthetic */ Intent m(AppCompatActivity appCompatActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return appCompatActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ Intent m(LoginActivity loginActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return loginActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ Intent m(PrintActivity printActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return printActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ Intent m(YuluanActivity yuluanActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return yuluanActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ Intent m(KehuActivity kehuActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return kehuActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ Intent m(YuyueActivity yuyueActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return yuyueActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ Intent m(LaobanActivity laobanActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return laobanActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ Intent m(TattoActivity tattoActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return tattoActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * LocaleList exists only from API 24; callers must check the SDK level first.
     */
    public static /* synthetic */ LocaleList m(Locale[] localeArr) {
        return new LocaleList(localeArr);
    }

    /**
     * Does nothing.
     */
    public static /* synthetic */ void m() {
    }
}
