/*
 * Exercises the camera home screen under Robolectric against a simulated camera, which is a folder
 * of properties set up by TestSupport.camera. The tests cover connection state, the no-camera tips
 * dialog, the 4K video size rule, where Go leads, disconnection caused by an event, permissions
 * and exit through the back key. Each test connects through openCameraHome, which returns once the
 * label reads Go or the global connect flag is false. State in GlobalInfo and LocalStorage is
 * static and shared across tests, so flags a test sets must be reset afterwards.
 */
package com.x400.tsixsevenadd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.icatch.sbcapp.MyCamera.MyCamera;
import com.icatch.sbcapp.SdkApi.CameraProperties;
import com.icatch.sbcapp.View.Activity.PreviewActivity;
import com.x400.tsixsevenadd.activity.GuideActivity;
import com.x400.tsixsevenadd.activity.MainX400Activity;
import com.x400.tsixsevenadd.activity.PlayVideoActivity;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;
import com.x400.tsixsevenadd.storage.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraHomeTest extends TestSupport {

    /**
     * Runs after every test because goOpensThePreviewScreen sets this static flag to true, and
     * leaving it set would change which preview screen later tests see.
     */
    @After
    public void normalCamera() {
        LocalStorage.isCamera_Normal_V50 = false;
    }

    private static TextView state(MainX400Activity home) {
        return home.findViewById(R.id.txt_connect_state);
    }

    /**
     * Reads the camera4KInit flag from the LocalStorage preferences file, giving false when the
     * key was never written.
     */
    private static boolean saved4K(Context context) {
        return context.getSharedPreferences("LocalStorage", Context.MODE_PRIVATE).getBoolean("camera4KInit", false);
    }

    @Test
    public void connectsToTheCamera() throws Exception {
        // The line is written into camera.properties in a fresh temporary folder, which becomes
        // the simulated camera through the camera.dir system property.
        camera("videoSize=1920x1080 30");
        MainX400Activity home = openCameraHome("ga").get();
        assertEquals("Go", state(home).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_wifi_icon).getVisibility());
        assertTrue(GlobalInfo.isConnect);
        // initClint must run before the identity check, which requires the global playback client
        // to be the very object the SDK session hands out.
        assertTrue(GlobalInfo.getInstance().getCurrentCamera().getSDKsession().checkWifiConnection());
        GlobalInfo.getInstance().initClint();
        assertSame(GlobalInfo.getInstance().getCurrentCamera().getSDKsession().getSDKSession().getVideoPlaybackClient(),
                GlobalInfo.currentPlaybackClint);
    }

    @Test
    public void noCameraShowsTheConnectTipsWhoseOkOpensWifiSettings() throws Exception {
        // Points camera.dir at a path that is never created, so connecting fails and
        // openCameraHome returns once isConnect is false instead of waiting for Go.
        System.setProperty("camera.dir", temp.getRoot().getPath() + "/absent");
        MainX400Activity home = openCameraHome("ga").get();
        assertEquals("Connect", state(home).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.img_wifi_icon).getVisibility());
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.connect_tips_content),
                shadowOf(tips).getMessage().toString());
        // click also idles the main looper, so the button's handler has started its intent before
        // the intent is read back.
        click(tips.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void fourKVideoSizeIsLoweredOnConnect() throws Exception {
        // A size of 3840x2160 at 30 is expected to be replaced by 1920x1080 at 60, with
        // camera4KInit stored as true.
        camera("videoSize=3840x2160 30");
        MainX400Activity home = openCameraHome("ga").get();
        assertEquals("1920x1080 60", CameraProperties.getInstance().getCurrentVideoSize());
        assertTrue(saved4K(home));

        // A second connect with a non-4K size must leave the size unchanged and clear the stored
        // flag; the first home's context reads the same preferences file, so it sees the new
        // value.
        camera("videoSize=2704x1520 30");
        openCameraHome("ga");
        assertEquals("2704x1520 30", CameraProperties.getInstance().getCurrentVideoSize());
        assertFalse(saved4K(home));
    }

    @Test
    public void goOpensThePreviewScreen() throws Exception {
        camera("videoSize=1920x1080 30");
        MainX400Activity home = openCameraHome("ga").get();
        click(home.findViewById(R.id.ll_item_connect));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(GlobalInfo.getInstance().getSsid() != null);

        // With this flag set, Go is expected to start PreviewActivity instead of
        // PlayVideoActivity; idle first runs anything still queued from the first click.
        LocalStorage.isCamera_Normal_V50 = true;
        idle();
        click(home.findViewById(R.id.ll_item_connect));
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void linkLostEventTurnsTheLabelBack() throws Exception {
        camera("videoSize=1920x1080 30");
        MainX400Activity home = openCameraHome("ga").get();
        // Raises event 74 on the action client; idle lets the posted handling update the label,
        // the icon and the global flag.
        GlobalInfo.getInstance().getCurrentCamera().getcameraActionClient().raiseEvent(74);
        idle();
        assertEquals("Connect", state(home).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.img_wifi_icon).getVisibility());
        assertFalse(GlobalInfo.isConnect);
    }

    @Test
    public void storageAndNetworkPermissionsAreAsked() throws Exception {
        // Called with no lines, camera() still writes an empty camera.properties and sets
        // camera.dir, so connecting can proceed.
        camera();
        MainX400Activity home = openCameraHome("ga").get();
        // openCameraHome drained the started-activity queue, but the permission request is
        // recorded separately and is still readable here.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                android.Manifest.permission.INTERNET, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)));
    }

    @Test
    public void backOnTheLandingScreenReleasesTheCameraAndExits() throws Exception {
        // Property 55070 starts at 0; the back key on the landing screen must set it to 1, end the
        // SDK session and finish both screens.
        camera("55070=0");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        MainX400Activity home = openCameraHome("ga").get();
        MyCamera camera = GlobalInfo.getInstance().getCurrentCamera();
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, camera.getCameraPropertyClint().getCurrentPropertyValue(55070));
        assertFalse(camera.getSDKsession().checkWifiConnection());
        assertTrue(guide.isFinishing());
        assertTrue(home.isFinishing());
    }
}
