/*
 * Command-line runner. main puts the optional camera folder into a system property, runs the one
 * Robolectric test through JUnit, and exits with its result. The test resolves the launcher
 * activity from the package's launch intent, drives it through setup, drains the main looper, and
 * walks the window's view tree printing text.
 */
package com.x400.tsixsevenadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts the launcher activity under Robolectric and prints the texts shown; args[0] = the camera folder. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("camera.dir", args[0]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(AppStart.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1); // Robolectric's main thread would keep the JVM alive
    }

    @Test
    public void start() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        // setup takes the activity through create, start, resume and visible.
        Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        // Runs the tasks the activity posted to the main looper, so their text is set before
        // printing.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print(a.getWindow().getDecorView());
    }

    static void print(View v) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
        // as a whole.
        if (!v.isShown()) return;
        // Buttons and other TextView subclasses print too; empty texts are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) print(((ViewGroup) v).getChildAt(k));
    }
}
