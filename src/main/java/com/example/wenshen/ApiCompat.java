/*
 * Each framework call that needs a newer API level sits in its own static method, so a caller can
 * guard it with one SDK check and still pass its concrete activity type. The registerReceiver
 * overloads differ only in the declared type of the first parameter. Each passes the receiver,
 * filter and flags through unchanged and returns what the framework returns.
 */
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
public final class ApiCompat {
    /**
     * The registerReceiver overload that takes flags exists only from API 26, so call sites must
     * check the SDK level before calling these.
     */
    public static Intent registerReceiver(AppCompatActivity appCompatActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // Returns the first sticky Intent matching the filter, or null when none is sticky; the
        // receiver stays registered on this context until it is unregistered there.
        return appCompatActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(LoginActivity loginActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // Same forwarding; Java picks among these overloads by the argument's declared type at
        // compile time.
        return loginActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(PrintActivity printActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // Same forwarding for a PrinterActivity reference.
        return printActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(YuluanActivity yuluanActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // Same forwarding for a YuluanActivity reference.
        return yuluanActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(KehuActivity kehuActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // Same forwarding for a KehuActivity reference.
        return kehuActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(YuyueActivity yuyueActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // Same forwarding for a YuyueActivity reference.
        return yuyueActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(LaobanActivity laobanActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // Same forwarding for a LaobanActivity reference.
        return laobanActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(TattoActivity tattoActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // Same forwarding for a TattoActivity reference.
        return tattoActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    /**
     * LocaleList exists only from API 24; callers must check the SDK level first.
     */
    public static LocaleList newLocaleList(Locale[] locales) {
        // Array order sets priority, with the first locale preferred; LocaleList rejects a null
        // element or the same locale given twice.
        return new LocaleList(locales);
    }

    /**
     * Does nothing.
     */
    public static void doNothing() {
    }
}
