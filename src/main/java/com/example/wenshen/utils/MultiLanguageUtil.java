/*
 * The language the user chose in the app, kept as language and country under the ConstantGlobal
 * keys in WaispUtil's file. attachBaseContext runs before the application object exists, so every
 * read goes through the Context passed in.
 */
package com.example.wenshen.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public class MultiLanguageUtil {

    /**
     * Returns a context whose resources use the saved locale, or the context itself when no
     * language is saved.
     */
    public static Context attachBaseContext(Context context) {
        String language = WaispUtil.getString(context, ConstantGlobal.LOCALE_LANGUAGE);
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = new Locale(language, WaispUtil.getString(context, ConstantGlobal.LOCALE_COUNTRY));
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * True when the context's resources already use the saved language and country.
     */
    public static boolean isSameWithSetting(Context context) {
        Locale current = context.getResources().getConfiguration().getLocales().get(0);
        return current.getLanguage().equals(WaispUtil.getString(context, ConstantGlobal.LOCALE_LANGUAGE))
                && current.getCountry().equals(WaispUtil.getString(context, ConstantGlobal.LOCALE_COUNTRY));
    }

    /**
     * Applies the locale to the context's resources; with persist it is also saved, so later
     * starts and new activities use it.
     */
    public static void changeAppLanguage(Context context, Locale locale, boolean persist) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (persist) {
            WaispUtil.saveString(ConstantGlobal.LOCALE_LANGUAGE, locale.getLanguage());
            WaispUtil.saveString(ConstantGlobal.LOCALE_COUNTRY, locale.getCountry());
        }
    }
}
