// Stand-in for the camera SDK's session, i.e. the camera itself: its SD card is the folder named by the
// system property camera.dir, and no such folder means no camera. Property values live in memory, seeded
// once per camera from camera.properties in that folder (videoSize, sdCard and numeric property ids).
package com.icatch.wificam.customer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ICatchWificamSession {
    /**
     * Property values are cached by folder path for the whole process: after the first
     * prepareSession on a folder, later edits to its camera.properties are not read again. Values
     * set through the property client outlive destroySession, and a new session on the same folder
     * sees them.
     */
    private static final Map<String, Properties> CAMERA_PROPERTIES = new HashMap<String, Properties>();
    File dir;
    Properties properties;
    private final ICatchWificamControl controlClient = new ICatchWificamControl(this);
    private final ICatchWificamPlayback playbackClient = new ICatchWificamPlayback(this);
    private final ICatchWificamProperty propertyClient = new ICatchWificamProperty(this);
    private final ICatchWificamPreview previewClient = new ICatchWificamPreview(this);
    private final ICatchWificamState stateClient = new ICatchWificamState(this);
    private final ICatchWificamInfo infoClient = new ICatchWificamInfo();
    private final ICatchWificamVideoPlayback videoPlaybackClient = new ICatchWificamVideoPlayback();

    public boolean prepareSession() {
        String path = System.getProperty("camera.dir");
        if (path == null || !new File(path).isDirectory()) {
            return false;
        }
        dir = new File(path).getAbsoluteFile();
        synchronized (CAMERA_PROPERTIES) {
            properties = CAMERA_PROPERTIES.get(dir.getPath());
            if (properties == null) {
                properties = new Properties();
                File file = new File(dir, "camera.properties");
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file)) {
                        properties.load(in);
                    } catch (IOException e) {
                        return false;
                    }
                }
                CAMERA_PROPERTIES.put(dir.getPath(), properties);
            }
        }
        return true;
    }

    /** True while the session is prepared and the camera (its folder) answers. */
    public boolean checkConnection() {
        return dir != null && dir.isDirectory();
    }

    public boolean destroySession() {
        dir = null;
        return true;
    }

    public ICatchWificamControl getControlClient() {
        return controlClient;
    }

    public ICatchWificamPlayback getPlaybackClient() {
        return playbackClient;
    }

    public ICatchWificamProperty getPropertyClient() {
        return propertyClient;
    }

    public ICatchWificamPreview getPreviewClient() {
        return previewClient;
    }

    public ICatchWificamState getStateClient() {
        return stateClient;
    }

    public ICatchWificamInfo getInfoClient() {
        return infoClient;
    }

    public ICatchWificamVideoPlayback getVideoPlaybackClient() {
        return videoPlaybackClient;
    }

    static boolean copy(File from, File to) {
        try (OutputStream out = new FileOutputStream(to)) {
            return copy(from, out);
        } catch (IOException e) {
            return false;
        }
    }

    static boolean copy(File from, OutputStream out) {
        try (InputStream in = new FileInputStream(from)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
