/*
 * Robolectric tests of the camera file screen against a camera backed by a local folder. Setup
 * writes three photos and one video into that folder, opens the camera home, and starts
 * CameraFilesActivity. Helpers tap list rows, click views, and set the free space StatFs reports.
 * Each test drives the screen through the tabs, select mode, delete, download or the viewer, then
 * checks views, toasts or files.
 */
package com.x400.tsixsevenadd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.x400.tsixsevenadd.activity.CameraFilesActivity;
import com.x400.tsixsevenadd.activity.CameraPhotoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraFilesTest extends TestSupport {
    private File camera;
    private CameraFilesActivity files;

    @Before
    public void connectedCameraWithFiles() throws Exception {
        camera = camera("sdCard=true");
        // P001 is 3,500,000 bytes, so it alone exceeds a small free space. The others are a few
        // bytes each, so their copies can be compared exactly.
        write(new File(camera, "P001.JPG"), new byte[3500000]);
        write(new File(camera, "P002.JPG"), new byte[]{1, 2, 3});
        write(new File(camera, "P003.JPG"), new byte[]{4, 5});
        write(new File(camera, "V001.MP4"), new byte[]{6});
        openCameraHome("ga");
        files = Robolectric.buildActivity(CameraFilesActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int position) {
        AbsListView list = files.findViewById(R.id.listView1);
        // The row view is built fresh from the adapter, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private void click(int id) {
        click(files.findViewById(id));
    }

    private void freeSpace(long megabytes) {
        // registerStats takes total, free and available block counts. At the shadow's 4096-byte
        // block size, 256 blocks make one MB, so megabytes is what getSDFreeSize reports.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, (int) megabytes * 256,
                (int) megabytes * 256);
    }

    @Test
    public void listsTheCameraPhotosOrVideosAsListOrGrid() {
        // The photo tab shows three JPG files and the video tab one MP4. The grid keeps that video
        // count of 1 after the view switch.
        assertEquals("3", text(files, R.id.count));
        ((TabLayout) files.findViewById(R.id.tab_file_type)).getTabAt(1).select();
        assertEquals("1", text(files, R.id.count));
        click(R.id.swit);
        assertEquals(View.VISIBLE, files.findViewById(R.id.gridView1).getVisibility());
        assertEquals(View.GONE, files.findViewById(R.id.listView1).getVisibility());
        assertEquals(1, ((AbsListView) files.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void aFailedListingShowsNoFiles() {
        // Moving the folder away makes the listing fail, and a fresh screen must then show a count
        // of 0.
        assertTrue(camera.renameTo(new File(camera.getPath() + ".away")));
        assertEquals("0", text(Robolectric.buildActivity(CameraFilesActivity.class).setup().get(), R.id.count));
    }

    @Test
    public void changingTheTabLeavesSelectMode() {
        click(R.id.select);
        tap(1);
        ((TabLayout) files.findViewById(R.id.tab_file_type)).getTabAt(1).select();
        // The second select click shows the bottom menu only if the tab change had ended select
        // mode.
        click(R.id.select);
        assertEquals(View.VISIBLE, files.findViewById(R.id.bottom_menu).getVisibility());
    }

    @Test
    public void selectModeShowsTheCountAndSize() {
        click(R.id.select);
        tap(0);
        assertEquals("1 file(s)", text(files, R.id.filenum0));
        // 3,500,000 bytes is about 3.338 MiB, which the screen shows as "3.33 MB".
        assertEquals("3.33 MB", text(files, R.id.filesize0));
    }

    @Test
    public void deleteRemovesTheFileFromTheCameraAndReloads() throws Exception {
        click(R.id.select);
        tap(1);
        click(R.id.select);
        // Here the negative button confirms. The wait is needed because the count drops to 2 only
        // after the delete and the reload finish.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(files, R.id.count).equals("2");
            }
        });
        assertFalse(new File(camera, "P002.JPG").exists());
    }

    @Test
    public void downloadCopiesTheMarkedFilesToThePhone() throws Exception {
        freeSpace(1000);
        click(R.id.select);
        tap(1);
        tap(2);
        click(R.id.contents);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        final File phone = new File(Environment.getExternalStorageDirectory(), "DCIM/iSmartPro");
        // The copy finishes off the test thread, so the test polls until the last marked file has
        // its 2 bytes before comparing both files.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(phone, "P003.JPG").length() == 2;
            }
        });
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(phone, "P002.JPG").toPath()));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(phone, "P003.JPG").toPath()));
    }

    @Test
    public void downloadBeyondTheFreeSpaceShowsCardFull() {
        // 2 MB of free space against P001's 3.33 MB brings the card full toast before any file is
        // written.
        freeSpace(2);
        click(R.id.select);
        tap(0);
        click(R.id.contents);
        assertEquals(files.getString(R.string.dialog_card_full), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/iSmartPro/P001.JPG").exists());
    }

    @Test
    public void tapOpensTheViewerOnThatFile() {
        // Outside select mode, a tap opens the viewer. Index 2 of the sorted photo list is
        // P003.JPG, which the viewer built from the same intent must show.
        tap(2);
        Intent started = shadowOf(files).getNextStartedActivity();
        assertEquals(CameraPhotoViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isPhotoFile", false));
        CameraPhotoViewActivity viewer = Robolectric.buildActivity(CameraPhotoViewActivity.class, started).setup().get();
        assertEquals("P003.JPG", text(viewer, R.id.txt_camera_file_name));
    }
}
