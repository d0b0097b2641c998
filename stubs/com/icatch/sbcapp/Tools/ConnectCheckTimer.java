// Stand-in for the camera SDK app layer's link watchdog: every few seconds it asks the current camera
// whether it still answers and sends MESSAGE_CONNECT_DISCONNECTED (5633) to the handler while it does
// not; the camera's events 8 (link failure) and 16 (SD card removed) reach the same handler.
package com.icatch.sbcapp.Tools;

import android.os.Handler;
import android.os.Looper;

import com.icatch.sbcapp.GlobalApp.GlobalInfo;
import com.icatch.sbcapp.Model.Implement.SDKEvent;
import com.icatch.sbcapp.MyCamera.MyCamera;

public class ConnectCheckTimer {
    public static final int MESSAGE_CONNECT_DISCONNECTED = 5633;
    static final long PERIOD_MS = 5000;
    private static final Handler timer = new Handler(Looper.getMainLooper());
    private static Runnable check;
    private static SDKEvent events;

    public static void startCheck(final Handler handler) {
        stopCheck();
        final MyCamera camera = GlobalInfo.currentCamera;
        if (camera != null) {
            events = new SDKEvent(handler);
            events.addEventListener(8);
            events.addEventListener(16);
        }
        check = new Runnable() {
            @Override
            public void run() {
                if (camera == null || !camera.getSDKsession().checkWifiConnection()) {
                    handler.obtainMessage(MESSAGE_CONNECT_DISCONNECTED).sendToTarget();
                }
                timer.postDelayed(this, PERIOD_MS);
            }
        };
        timer.postDelayed(check, PERIOD_MS);
    }

    public static void stopCheck() {
        if (check != null) {
            timer.removeCallbacks(check);
            check = null;
        }
        if (events != null) {
            events.delEventListener(8);
            events.delEventListener(16);
            events = null;
        }
    }
}
