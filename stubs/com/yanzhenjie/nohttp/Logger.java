// Stand-in for NoHttp's logger (NoHttp is not on Maven Central): it holds the settings given.
package com.yanzhenjie.nohttp;

public class Logger {
    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }
}
