/*
 * Reads a string from the app's default preferences, using the GlobalInfo instance as the Context.
 * defValue is returned when the key is absent.
 */
package com.x400.tsixsevenadd.utils;

import android.preference.PreferenceManager;

import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;

public class PreferenceUtil {
    public static String getString(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(GlobalInfo.getInstance()).getString(key, defValue);
    }
}
