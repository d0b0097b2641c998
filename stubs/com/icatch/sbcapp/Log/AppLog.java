// Stand-in for the camera SDK app layer's logger: it writes to the Android log.
package com.icatch.sbcapp.Log;

import android.util.Log;

public class AppLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
