// Stand-in for the camera SDK app layer's global state: whether a session is prepared and which camera
// the layer's helpers (CameraProperties, FileOperation, SDKEvent, ConnectCheckTimer) talk to.
package com.icatch.sbcapp.GlobalApp;

import com.icatch.sbcapp.MyCamera.MyCamera;

public class GlobalInfo {
    public static boolean isPrepareSession = false;
    public static MyCamera currentCamera;
}
