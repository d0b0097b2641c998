// Stand-in for the camera SDK app layer's reconnect helper: a progress dialog that stays up until the
// current camera answers again, then closes and clears the app's reconnecting flag.
package com.icatch.sbcapp.Tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.icatch.sbcapp.GlobalApp.GlobalInfo;

public class WifiCheck {
    private final Activity activity;

    public WifiCheck(Activity activity) {
        this.activity = activity;
    }

    public void showAutoReconnectProgressDialog() {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Reconnecting to the camera...");
        dialog.setCancelable(false);
        dialog.show();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GlobalInfo.currentCamera != null
                        && GlobalInfo.currentCamera.getSDKsession().checkWifiConnection()) {
                    dialog.dismiss();
                    GlobalInfo.isPrepareSession = true;
                    com.x400.tsixsevenadd.sdk.global.app.GlobalInfo.isReconnecting = false;
                } else {
                    handler.postDelayed(this, ConnectCheckTimer.PERIOD_MS);
                }
            }
        }, ConnectCheckTimer.PERIOD_MS);
    }
}
