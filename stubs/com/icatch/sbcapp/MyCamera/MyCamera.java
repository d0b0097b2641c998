// Stand-in for the camera SDK app layer's camera: one SDK session and its clients.
package com.icatch.sbcapp.MyCamera;

import android.content.Context;

import com.icatch.sbcapp.GlobalApp.GlobalInfo;
import com.icatch.sbcapp.SdkApi.SDKSession;
import com.icatch.wificam.customer.ICatchWificamControl;
import com.icatch.wificam.customer.ICatchWificamInfo;
import com.icatch.wificam.customer.ICatchWificamPlayback;
import com.icatch.wificam.customer.ICatchWificamPreview;
import com.icatch.wificam.customer.ICatchWificamProperty;
import com.icatch.wificam.customer.ICatchWificamState;
import com.icatch.wificam.customer.ICatchWificamVideoPlayback;

public class MyCamera {
    private final SDKSession sdkSession = new SDKSession();
    private Context context;
    private int mode;

    public SDKSession getSDKsession() {
        return sdkSession;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    /** Makes this the camera that the app layer's helpers talk to. */
    public void initCamera() {
        GlobalInfo.currentCamera = this;
    }

    public void setMyMode(int mode) {
        this.mode = mode;
    }

    public void destroyCamera() {
        sdkSession.destroySession();
        if (GlobalInfo.currentCamera == this) {
            GlobalInfo.currentCamera = null;
        }
    }

    public ICatchWificamProperty getCameraPropertyClint() {
        return sdkSession.getSDKSession().getPropertyClient();
    }

    public ICatchWificamControl getcameraActionClient() {
        return sdkSession.getSDKSession().getControlClient();
    }

    public ICatchWificamState getCameraStateClint() {
        return sdkSession.getSDKSession().getStateClient();
    }

    public ICatchWificamPreview getpreviewStreamClient() {
        return sdkSession.getSDKSession().getPreviewClient();
    }

    public ICatchWificamPlayback getplaybackClient() {
        return sdkSession.getSDKSession().getPlaybackClient();
    }

    public ICatchWificamInfo getCameraInfoClint() {
        return sdkSession.getSDKSession().getInfoClient();
    }

    public ICatchWificamVideoPlayback getVideoPlaybackClint() {
        return sdkSession.getSDKSession().getVideoPlaybackClient();
    }
}
