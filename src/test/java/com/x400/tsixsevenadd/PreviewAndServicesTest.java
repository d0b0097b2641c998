/*
 * Covers the preview screens and the app-wide services behind them: the preview stream, links to
 * the camera files and the phone album, the connection check with its reconnect dialog, camera
 * event dialogs, the screen-off broadcast and audio recording to a PCM file. openPreview connects
 * through the camera home, presses Go and builds the screen from the intent that Go started. It
 * keeps the camera folder, so tests can rename the folder away to simulate losing the camera. The
 * After hook stops the check and clears static flags so they do not carry into later tests.
 */
package com.x400.tsixsevenadd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.icatch.sbcapp.View.Activity.PreviewActivity;
import com.icatch.wificam.customer.ICatchWificamControl;
import com.icatch.wificam.customer.ICatchWificamPreview;
import com.x400.tsixsevenadd.activity.CXLocalPhotoWallActivity;
import com.x400.tsixsevenadd.activity.CameraFilesActivity;
import com.x400.tsixsevenadd.activity.MainX400Activity;
import com.x400.tsixsevenadd.activity.PlayVideoActivity;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;
import com.x400.tsixsevenadd.storage.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewAndServicesTest extends TestSupport {
    private File camera;

    @After
    public void stopServices() {
        // The connection check keeps running after the activity is gone, and isReconnecting and
        // isCamera_Normal_V50 are static, so all three are reset here.
        GlobalInfo.getInstance().stopConnectCheck();
        GlobalInfo.isReconnecting = false;
        LocalStorage.isCamera_Normal_V50 = false;
    }

    /** Connects from the camera home and presses Go, which opens the preview screen. */
    private ActivityController<? extends android.app.Activity> openPreview(Class<? extends android.app.Activity> screen)
            throws Exception {
        // Keeps the folder in the field for later renames; the screen passed in must match what Go
        // starts, and that depends on isCamera_Normal_V50.
        camera = camera("sdCard=true");
        MainX400Activity home = openCameraHome("ga").get();
        click(home.findViewById(R.id.ll_item_connect));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so the stream is already running when the
        // controller is returned.
        return Robolectric.buildActivity(screen, started).setup();
    }

    private static ICatchWificamPreview stream() {
        return GlobalInfo.getInstance().getCurrentCamera().getpreviewStreamClient();
    }

    private static ICatchWificamControl events() {
        return GlobalInfo.getInstance().getCurrentCamera().getcameraActionClient();
    }

    private static void waitSeconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void previewRunsTheStreamAndOpensCameraFilesAndThePhoneAlbum() throws Exception {
        ActivityController<? extends android.app.Activity> controller = openPreview(PlayVideoActivity.class);
        PlayVideoActivity preview = (PlayVideoActivity) controller.get();
        assertTrue(stream().isStreaming());
        click(preview.findViewById(R.id.btn_camera_files));
        assertEquals(CameraFilesActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        click(preview.findViewById(R.id.btn_phone_album));
        Intent album = shadowOf(preview).getNextStartedActivity();
        assertEquals(CXLocalPhotoWallActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(21, album.getIntExtra("FileType", 0));
        // Destroying the screen must stop the stream it started.
        controller.destroy();
        assertFalse(stream().isStreaming());
    }

    @Test
    public void lostCameraShowsTheReconnectDialogOnceUntilItAnswers() throws Exception {
        openPreview(PlayVideoActivity.class);
        // Renaming the folder makes the simulated camera unreachable; within 5 seconds of
        // main-looper time the connection check should show a reconnect dialog.
        File away = new File(camera.getPath() + ".away");
        assertTrue(camera.renameTo(away));
        waitSeconds(5);
        Dialog reconnect = ShadowDialog.getLatestDialog();
        assertTrue(reconnect.isShowing());
        // The number of dialogs shown so far is recorded so the 20-second wait can prove that no
        // second reconnect dialog appears while the first is open.
        int shown = ShadowDialog.getShownDialogs().size();
        waitSeconds(20);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Putting the folder back should let the reconnect succeed within 5 seconds, closing the
        // dialog and clearing isReconnecting.
        assertTrue(away.renameTo(camera));
        waitSeconds(5);
        assertFalse(reconnect.isShowing());
        assertFalse(GlobalInfo.isReconnecting);
    }

    @Test
    public void linkEventsReconnectAndStopAPreviewActivityStream() throws Exception {
        LocalStorage.isCamera_Normal_V50 = true;
        openPreview(PreviewActivity.class);
        GlobalInfo.getInstance().startConnectCheck();
        // Event 8 shows a dialog while the stream keeps running; the stream should stop only once
        // the folder has been moved away.
        events().raiseEvent(8);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(stream().isStreaming());
        assertTrue(camera.renameTo(new File(camera.getPath() + ".away")));
        waitSeconds(5);
        assertFalse(stream().isStreaming());
    }

    @Test
    public void cardRemovedEventWarns() throws Exception {
        PlayVideoActivity preview = (PlayVideoActivity) openPreview(PlayVideoActivity.class).get();
        // Event 16 should bring up the card-removed alert.
        events().raiseEvent(16);
        idle();
        assertEquals(preview.getString(R.string.dialog_card_removed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void screenOffExitsTheApp() throws Exception {
        PlayVideoActivity preview = (PlayVideoActivity) openPreview(PlayVideoActivity.class).get();
        // The broadcast is sent app-wide, and a receiver is expected to finish the preview screen
        // in response.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void audioRecordingLeavesARecordingWithData() throws Exception {
        GlobalInfo.getInstance().startAudioRecordingThread();
        // Records for 300 ms; join then waits up to 5 seconds for the thread to end, so the file
        // length is checked only after writing has stopped.
        Thread.sleep(300);
        GlobalInfo.getInstance().stopAudioRecordingThread();
        GlobalInfo.getInstance().audioRecordingThread.join(5000);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SportCamResoure/record.pcm").length() > 0);
    }
}
