// Stand-in for the camera SDK app layer's property helper over the current camera.
package com.icatch.sbcapp.SdkApi;

import com.icatch.sbcapp.GlobalApp.GlobalInfo;
import com.icatch.sbcapp.Log.AppLog;

public class CameraProperties {
    private static final CameraProperties instance = new CameraProperties();

    public static CameraProperties getInstance() {
        return instance;
    }

    public boolean setPropertyValue(int propertyId, int value) {
        try {
            return GlobalInfo.currentCamera.getCameraPropertyClint().setPropertyValue(propertyId, value);
        } catch (Exception e) {
            AppLog.e("CameraProperties", "setPropertyValue " + propertyId + ": " + e);
            return false;
        }
    }

    public String getCurrentVideoSize() {
        return GlobalInfo.currentCamera.getCameraPropertyClint().getCurrentVideoSize();
    }

    public boolean setVideoSize(String size) {
        return GlobalInfo.currentCamera.getCameraPropertyClint().setVideoSize(size);
    }

    public boolean isSDCardExist() {
        return GlobalInfo.currentCamera.getCameraStateClint().isSDCardExist();
    }
}
