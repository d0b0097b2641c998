/*
 * Forwards a message to Logcat at info level under the given tag.
 */
package com.x400.tsixsevenadd.sdk.log;

import android.util.Log;

public class WriteLogToDevice {
    public static void writeLog(String tag, String msg) {
        Log.i(tag, msg);
    }
}
