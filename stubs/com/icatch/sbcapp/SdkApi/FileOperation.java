// Stand-in for the camera SDK app layer's file helper over the current camera.
package com.icatch.sbcapp.SdkApi;

import com.icatch.sbcapp.GlobalApp.GlobalInfo;
import com.icatch.wificam.customer.type.ICatchFile;

public class FileOperation {
    private static final FileOperation instance = new FileOperation();

    public static FileOperation getInstance() {
        return instance;
    }

    public boolean deleteFile(ICatchFile file) {
        return GlobalInfo.currentCamera.getplaybackClient().deleteFile(file);
    }
}
