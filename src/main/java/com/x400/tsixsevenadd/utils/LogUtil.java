/*
 * Logs a message at error level under the fixed tag LogUtil.
 */
package com.x400.tsixsevenadd.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }
}
