// Stand-in for the camera SDK app layer's session wrapper.
package com.icatch.sbcapp.SdkApi;

import com.icatch.sbcapp.GlobalApp.GlobalInfo;
import com.icatch.wificam.customer.ICatchWificamSession;

public class SDKSession {
    private final ICatchWificamSession session = new ICatchWificamSession();

    public boolean prepareSession() {
        GlobalInfo.isPrepareSession = session.prepareSession();
        return GlobalInfo.isPrepareSession;
    }

    public boolean checkWifiConnection() {
        return session.checkConnection();
    }

    public boolean destroySession() {
        GlobalInfo.isPrepareSession = false;
        return session.destroySession();
    }

    public ICatchWificamSession getSDKSession() {
        return session;
    }
}
