package com.x400.tsixsevenadd.sdk.function;

import android.os.Handler;

import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;

/**
 * Sends the firmware file to the current camera and reports MESSAGE_SEND_FW_SUCCESS or
 * MESSAGE_UPDATE_FW_FAILED to the handler.
 */
public class UpdateFW extends Thread {
    private final Handler handler;

    public UpdateFW(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean sent = GlobalInfo.getInstance().getCurrentCamera().getcameraActionClient()
                .updateFW(GlobalInfo.UPDATEFW_FILENAME_IN_SDCARD);
        handler.obtainMessage(sent ? GlobalInfo.MESSAGE_SEND_FW_SUCCESS : GlobalInfo.MESSAGE_UPDATE_FW_FAILED)
                .sendToTarget();
    }
}
