package com.x400.tsixsevenadd;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.x400.tsixsevenadd.activity.MainX400Activity;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a camera folder, files of given sizes, and the camera home connecting. */
public abstract class TestSupport {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A camera whose card is a new folder holding camera.properties with the given lines. */
    protected File camera(String... properties) throws IOException {
        File dir = temp.newFolder();
        StringBuilder text = new StringBuilder();
        for (String line : properties) {
            text.append(line).append('\n');
        }
        write(new File(dir, "camera.properties"), text.toString().getBytes("UTF-8"));
        System.setProperty("camera.dir", dir.getPath());
        return dir;
    }

    protected static File write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Clicks, then lets the main looper run what the click posted (dialog buttons, ButterKnife). */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while worker threads do their part. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Opens the camera home as the capture button does and lets its automatic connect run. */
    protected static ActivityController<MainX400Activity> openCameraHome(String flagGallery) throws Exception {
        Intent intent = new Intent().putExtra("FlagGallery", flagGallery);
        ActivityController<MainX400Activity> controller =
                Robolectric.buildActivity(MainX400Activity.class, intent).setup();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        final TextView state = controller.get().findViewById(R.id.txt_connect_state);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.getText().toString().equals("Go") || !GlobalInfo.isConnect;
            }
        });
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // the permission request
        }
        return controller;
    }
}
