package com.meltazo.ip116.screenLock;

import android.content.Context;

import com.meltazo.ip116.Meltazo;

/**
 * Strings kept in the application's preferences, such as whether the privacy terms were accepted.
 */
public class CGF {

    private static final String FILE = "cgf";

    public static String getSaveData(String key) {
        return Meltazo.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setSaveData(String key, String value) {
        Meltazo.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
