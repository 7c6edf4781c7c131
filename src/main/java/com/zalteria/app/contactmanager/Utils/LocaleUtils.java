package com.zalteria.app.contactmanager.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Reads the single-locale field; getAppSupportedLanguages uses this path below API 24.
     */
    public Locale getSystemLocaleLegacy(Configuration config){
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public Locale getSystemLocale(Configuration config){
        // On API 24 and up the configuration holds a locale list, and index 0 is its primary
        // entry.
        return config.getLocales().get(0);
    }

    public static String getLocaleDisplayNameLegacy(Configuration config){
        return config.locale.getDisplayName();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static String getLocaleDisplayName(Configuration config){
        return config.getLocales().get(0).getDisplayName();
    }

    public static void setSystemLocaleLegacy(Configuration config, Locale locale){
        config.locale = locale;
    }


    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config, Locale locale){
        config.setLocale(locale);
    }

    @SuppressWarnings("deprecation")
    public static void updateConfigurationLegacy(Context context, Configuration config){
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns a context whose resources follow config; the given context is left as it was.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Context updateConfiguration(Context context, Configuration config){
        return context.createConfigurationContext(config);
    }


    /**
     * Returns an array of the same length. Entry 0 is copied unchanged, and every other code
     * becomes the display name of its locale in the default locale. For {"x","es","fr"} the result
     * keeps "x" and holds the names of Locale("es") and Locale("fr"). languages needs at least one
     * entry, or reading index 0 throws.
     */
    public static String[] getAppSupportedLanguages(Context activity, String[] languages){
        Configuration conf = new Configuration(activity.getResources().getConfiguration());
        String[] displayLanguages=new String[languages.length];

        // The first entry is kept as given
        displayLanguages[0] = languages[0];

        for (int i = 1, s = languages.length; i < s; i++) {
            // Getting locale for each value in languages
            Locale newLocale = new Locale(languages[i]);
            // Each code is written into conf, a copy of the activity's configuration, and read
            // back from it, so the activity keeps its own locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                LocaleUtils.setSystemLocale(conf, newLocale);
            }else{
                LocaleUtils.setSystemLocaleLegacy(conf, newLocale);
            }
            // Getting the display name, used to show the names of the languages
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                displayLanguages[i] = LocaleUtils.getLocaleDisplayName(conf);
            }else{
                displayLanguages[i] = LocaleUtils.getLocaleDisplayNameLegacy(conf);
            }
        }
        return displayLanguages;
    }
}
