/*
 * Checks the landing screen. The tests verify that GlobalInfo is the application and sets up
 * NoHttp, that the launcher intent opens GuideActivity in fullscreen, that four menu entries open
 * fixed addresses with ACTION_VIEW, and that capture opens the camera home with the extra "ga".
 * One test makes activity resolution strict, to show that a link with no viewer leaves the screen
 * running.
 */
package com.x400.tsixsevenadd;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.x400.tsixsevenadd.activity.GuideActivity;
import com.x400.tsixsevenadd.activity.MainX400Activity;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends TestSupport {

    @Test
    public void appStartsOnTheLandingScreen() {
        // The application must be GlobalInfo, and it must have set up NoHttp with itself as the
        // context before any activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalInfo);
        assertSame(RuntimeEnvironment.getApplication(), NoHttp.getContext());
        assertNotNull(NoHttp.getConfig());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.x400.tsixsevenadd");
        GuideActivity guide = (GuideActivity) Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        // FLAG_FULLSCREEN must be among the window flags once setup has run.
        assertTrue((guide.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[]{R.id.ll_menu_support, R.id.ll_menu_ins, R.id.ll_menu_gallery, R.id.ll_menu_pro,
                R.id.btn_to_capture}) {
            assertTrue(guide.findViewById(id).isShown());
        }
    }

    @Test
    public void menuEntriesOpenTheirAddresses() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(guide);
        // ids and uris are parallel arrays, so the entry at index i is expected to open the
        // address at the same index.
        int[] ids = {R.id.ll_menu_support, R.id.ll_menu_ins, R.id.ll_menu_gallery, R.id.ll_menu_pro};
        String[] uris = {"https://vendor.example/x400-support",
                "http://downloads.vendor.example/downloads/KBA12054/UserGuide-X400.pdf",
                "https://vendor.example/fw-x400", "https://shop.vendor.example"};
        for (int i = 0; i < ids.length; i++) {
            click(guide.findViewById(ids[i]));
            
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent started by its own click.
            Intent started = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(uris[i], started.getDataString());
        }
    }

    @Test
    public void menuEntryWithNoViewerKeepsTheAppRunning() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // With checkActivities(true), starting an intent that nothing handles throws; the click
        // handler must absorb that and leave the screen unfinished.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(guide.findViewById(R.id.ll_menu_ins));
        assertFalse(guide.isFinishing());
    }

    @Test
    public void captureOpensTheCameraHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View capture = guide.findViewById(R.id.btn_to_capture);
        click(capture);
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainX400Activity.class.getName(), started.getComponent().getClassName());
        // The extra is the same "ga" value that the other tests pass to openCameraHome.
        assertEquals("ga", started.getStringExtra("FlagGallery"));
    }
}
