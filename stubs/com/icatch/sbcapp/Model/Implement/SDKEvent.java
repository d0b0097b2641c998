// Stand-in for the camera SDK app layer's event bridge: camera events of the current camera reach the
// handler, events 74, 97 and 98 as the app's EVENT_CONNECTION_FAILURE, EVENT_FW_UPDATE_COMPLETED and
// EVENT_FW_UPDATE_POWEROFF, any other under its own id.
package com.icatch.sbcapp.Model.Implement;

import android.os.Handler;

import com.icatch.sbcapp.GlobalApp.GlobalInfo;
import com.icatch.wificam.customer.ICatchWificamControl;
import com.icatch.wificam.customer.ICatchWificamListener;
import com.icatch.wificam.customer.type.ICatchEvent;

import java.util.HashMap;
import java.util.Map;

import static com.x400.tsixsevenadd.sdk.global.app.GlobalInfo.EVENT_CONNECTION_FAILURE;
import static com.x400.tsixsevenadd.sdk.global.app.GlobalInfo.EVENT_FW_UPDATE_COMPLETED;
import static com.x400.tsixsevenadd.sdk.global.app.GlobalInfo.EVENT_FW_UPDATE_POWEROFF;

public class SDKEvent {
    private final Handler handler;
    private final ICatchWificamControl control = GlobalInfo.currentCamera.getcameraActionClient();
    private final Map<Integer, ICatchWificamListener> listeners = new HashMap<Integer, ICatchWificamListener>();

    public SDKEvent(Handler handler) {
        this.handler = handler;
    }

    public void addEventListener(int eventId) {
        final int what = eventId == 74 ? EVENT_CONNECTION_FAILURE : eventId == 97 ? EVENT_FW_UPDATE_COMPLETED
                : eventId == 98 ? EVENT_FW_UPDATE_POWEROFF : eventId;
        ICatchWificamListener listener = new ICatchWificamListener() {
            @Override
            public void eventNotify(ICatchEvent event) {
                handler.obtainMessage(what).sendToTarget();
            }
        };
        listeners.put(eventId, listener);
        control.addEventListener(eventId, listener);
    }

    public void delEventListener(int eventId) {
        ICatchWificamListener listener = listeners.remove(eventId);
        if (listener != null) {
            control.delEventListener(eventId, listener);
        }
    }
}
