package com.zalteria.app.contactmanager.Utils;

import android.content.Context;

public class GeneralUtils {

    /**
     * The first n characters of text, all of it when shorter, and "" for null.
     */
    public static String getFirstChars(String text, int n) {
        if (text == null) {
            return "";
        }
        return text.substring(0, Math.min(n, text.length()));
    }

    /**
     * Reads the app's string resource of that name, e.g. "phone_type_2".
     */
    public static String getStringResourceByName(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
