/*
 * Drives the firmware update flow on the camera home. A firmware image at the app's SD-card path
 * makes the connect show a prompt, and accepting it copies the image into the simulated camera
 * folder. The tests cover the successful copy, a camera without a card, a send that fails because
 * the image was removed, and the dialogs that camera events raise. The transfer runs on worker
 * threads, so the tests poll with waitUntil while the main looper keeps running.
 */
package com.x400.tsixsevenadd;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.icatch.sbcapp.MyCamera.MyCamera;
import com.x400.tsixsevenadd.activity.MainX400Activity;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest extends TestSupport {
    /**
     * This is the phone-side path the app checks on connect; it is deleted after each test so a
     * leftover file cannot trigger the prompt in other tests.
     */
    private final File firmware = new File(GlobalInfo.UPDATEFW_FILENAME_IN_SDCARD);
    /**
     * Five bytes are enough to compare the camera's copy byte for byte.
     */
    private final byte[] image = {1, 2, 3, 4, 5};

    @After
    public void removeFirmware() {
        firmware.delete();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Connects with the firmware on the phone and answers Yes to the update prompt. */
    private MainX400Activity connectAndAcceptUpdate() throws Exception {
        // The image must exist before the home opens, because the prompt appears during the
        // automatic connect.
        write(firmware, image);
        final MainX400Activity home = openCameraHome("ga").get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.setting_updateFW_prompt), message(prompt));
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        return home;
    }

    @Test
    public void updateSendsTheFirmwareThenClosesTheApp() throws Exception {
        // sdCard=true lets the transfer go ahead, and properties 55213 and 55070 start at 0 so the
        // test can see the update set both of them to 1.
        File camera = camera("sdCard=true", "55213=0", "55070=0");
        final MainX400Activity home = connectAndAcceptUpdate();
        MyCamera myCamera = GlobalInfo.getInstance().getCurrentCamera();
        // The copy on the phone disappearing marks the end of the transfer; only then are the
        // camera copy, the properties and the toast checked.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !firmware.exists();
            }
        });
        // The image is expected in the camera folder under the name SPHOST.BRN.
        assertArrayEquals(image, Files.readAllBytes(new File(camera, "SPHOST.BRN").toPath()));
        assertEquals(1, myCamera.getCameraPropertyClint().getCurrentPropertyValue(55213));
        assertEquals(1, myCamera.getCameraPropertyClint().getCurrentPropertyValue(55070));
        assertEquals(home.getString(R.string.cx_toast_trans_fw_finish), ShadowToast.getTextOfLatestToast());
        // Advances the main looper by 1.5 seconds so that the close-app dialog, posted with a
        // delay, gets shown.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        AlertDialog closeApp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.cx_setting_updatefw_close_app), message(closeApp));
        click(closeApp.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void noSdCardInTheCameraGivesAWarningInstead() throws Exception {
        // Without a card, the no-SD warning dialog is expected in place of the update prompt.
        camera("sdCard=false");
        write(firmware, image);
        MainX400Activity home = openCameraHome("ga").get();
        assertEquals(home.getString(R.string.dialog_no_sd), message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void failedSendShowsTheFailedDialog() throws Exception {
        camera("sdCard=true");
        write(firmware, image);
        final MainX400Activity home = openCameraHome("ga").get();
        // Deleting the image after the prompt appears but before Yes is pressed makes the send
        // fail, which should bring up the failed-info dialog.
        firmware.delete();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getString(R.string.setting_updatefw_failedInfo)
                        .equals(message(ShadowAlertDialog.getLatestAlertDialog()));
            }
        });
    }

    @Test
    public void cameraEventsDuringTheUpdateShowTheirDialogs() throws Exception {
        camera("sdCard=true");
        write(firmware, image);
        MainX400Activity home = openCameraHome("ga").get();
        // Events 97 and 98 each show their own dialog; the negative button on the second one
        // finishes the home.
        GlobalInfo.getInstance().getCurrentCamera().getcameraActionClient().raiseEvent(97);
        idle();
        assertEquals(home.getString(R.string.cx_setting_updatefw_close_app),
                message(ShadowAlertDialog.getLatestAlertDialog()));
        GlobalInfo.getInstance().getCurrentCamera().getcameraActionClient().raiseEvent(98);
        idle();
        AlertDialog powerOff = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.setting_updatefw_closeAppInfo), message(powerOff));
        click(powerOff.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(home.isFinishing());
    }
}
