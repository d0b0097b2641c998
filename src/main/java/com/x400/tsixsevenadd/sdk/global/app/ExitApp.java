/*
 * One shared instance records each activity from creation to destruction through the lifecycle
 * callbacks, and exit finishes all recorded ones. exitWhenScreenOff first destroys the current
 * camera when GlobalInfo reports a connection, then exits. The other callbacks do nothing.
 */
package com.x400.tsixsevenadd.sdk.global.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.icatch.sbcapp.MyCamera.MyCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Finishes every live activity of the app; GlobalInfo registers it for the activity callbacks.
 */
public class ExitApp implements Application.ActivityLifecycleCallbacks {
    private static final ExitApp instance = new ExitApp();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ExitApp getInstance() {
        return instance;
    }

    public void exit() {
        // A copy is iterated so that removals by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    public void exitWhenScreenOff() {
        MyCamera camera = GlobalInfo.getInstance().getCurrentCamera();
        // Both checks are required. A connection flag with no current camera skips straight to
        // exit.
        if (GlobalInfo.isConnect && camera != null) {
            camera.destroyCamera();
        }
        exit();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
