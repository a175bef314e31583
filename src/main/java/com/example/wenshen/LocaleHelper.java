/*
 * Stores a chosen language code in a private preferences file and builds a context whose resources
 * use that language. saveLanguagePreference writes the code, getSavedLanguagePreference reads it
 * back, and updateResources applies a code to a context.
 */
package com.example.wenshen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {
    private static final String PREF_FILE_NAME = "language_settings";
    private static final String SELECTED_LANGUAGE = "selected_language";

    /**
     * Sets the JVM default locale and returns a new context with the locale applied; the context
     * passed in keeps its own resources.
     */
    public static Context updateResources(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = locale;

        return context.createConfigurationContext(configuration);
    }

    public static void saveLanguagePreference(Context context, String languageCode) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, languageCode);
        // apply writes the value to disk in the background, but a read made right afterwards in
        // this process already sees the new value.
        editor.apply();
    }

    public static String getSavedLanguagePreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // An empty string here means no language has been saved yet.
        return preferences.getString(SELECTED_LANGUAGE, ""); // 默认为空字符串
    }
}
