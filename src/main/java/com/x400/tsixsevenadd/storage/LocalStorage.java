/*
 * Reads and writes the reconnect, wifi change and 4K init settings in the private LocalStorage
 * preferences file; only the reconnect flag has a getter. isCamera_Normal_V50 is a static field
 * shared by all instances and is never saved.
 */
package com.x400.tsixsevenadd.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {
    public static boolean isCamera_Normal_V50 = false;
    private SharedPreferences sp;

    public LocalStorage(Context context) {
        sp = context.getSharedPreferences("LocalStorage", Context.MODE_PRIVATE);
    }

    public boolean isCameraReconnect() {
        return sp.getBoolean("cameraReconnect", false);
    }

    public void saveCameraReconnectState(boolean reconnect) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putBoolean("cameraReconnect", reconnect).apply();
    }

    public void saveWifiChangeState(int state) {
        sp.edit().putInt("wifiChange", state).apply();
    }

    public void saveCamera4KInitState(boolean is4K) {
        sp.edit().putBoolean("camera4KInit", is4K).apply();
    }
}
