/*
 * Stores a language code in its own preferences file. The code takes effect by wrapping each
 * activity's base context.
 */
package com.zalratec.document.pro.general;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The language chosen in LanguageActivity; until one is chosen the device's language is kept.
 */
public class LanguageUtils {
    private static final String PREFS = "office_language";

    public static Context onAttach(Context base) {
        String language = getLanguage(base);
        // Null means no language has been chosen yet, so the base context comes back unchanged.
        if (language == null) {
            return base;
        }
        Locale locale = new Locale(language);
        // Setting the default locale also changes locale-sensitive formatting elsewhere in the
        // process, such as DecimalFormat and SimpleDateFormat.
        Locale.setDefault(locale);
        // The configuration is copied so the base resources keep their own settings; only the
        // returned context carries the new locale.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("language", null);
    }

    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("language", language).apply();
    }
}
