/*
 * Tests the phone-side file screens over a DCIM/iSmartPro folder in external storage, which is
 * seeded before each test with two JPG files and one MP4. The screens take an int FileType extra:
 * 10 lists the two photos, 11 lists the one video, 21 on the photo wall counts all three, and 5
 * counts none. The tests drive the tab switch, the list and grid toggle, select mode with its
 * running size total, delete, share, the photo viewer and the empty folder. The helpers open a
 * screen with a given FileType, read the count label and tap list rows through their adapter.
 */
package com.x400.tsixsevenadd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.x400.tsixsevenadd.activity.CXLocalPhotoWallActivity;
import com.x400.tsixsevenadd.activity.LocalX400FilesActivity;
import com.x400.tsixsevenadd.activity.MainX400Activity;
import com.x400.tsixsevenadd.activity.PhotoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneFilesTest extends TestSupport {
    private File folder;
    private File photo1;

    @Before
    public void phoneFiles() throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), "DCIM/iSmartPro");
        // A001 is 1572864 bytes, which is 1.5 × 1048576, so selecting it alone should read 1.50
        // MB; A002 and the video are only 100 bytes each.
        photo1 = write(new File(folder, "A001.JPG"), new byte[1572864]);
        write(new File(folder, "A002.JPG"), new byte[100]);
        write(new File(folder, "V001.MP4"), new byte[100]);
    }

    private static <T extends Activity> T open(Class<T> type, int fileType) {
        return Robolectric.buildActivity(type, new Intent().putExtra("FileType", fileType)).setup().get();
    }

    private static String count(Activity files) {
        return ((TextView) files.findViewById(R.id.count)).getText().toString();
    }

    private static String text(Activity files, int id) {
        return ((TextView) files.findViewById(id)).getText().toString();
    }

    private static void tap(Activity files, int listId, int position) {
        AbsListView list = files.findViewById(listId);
        // Builds the row view through the adapter and passes the position as both position and id,
        // so the item listener gets the index a real tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Looks the view up by id and delegates to TestSupport.click, so the main looper is still
     * idled afterwards.
     */
    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    @Test
    public void cameraHomeOpensPhotosAndVideos() throws Exception {
        // With "gallery" the home immediately starts the file list with FileType 10, and the
        // photos and videos items start it with 10 and 11.
        MainX400Activity home = Robolectric.buildActivity(MainX400Activity.class,
                new Intent().putExtra("FlagGallery", "gallery")).setup().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalX400FilesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10, started.getIntExtra("FileType", 0));
        click(home.findViewById(R.id.ll_item_photos));
        assertEquals(10, shadowOf(home).getNextStartedActivity().getIntExtra("FileType", 0));
        idle();
        click(home.findViewById(R.id.ll_item_videos));
        assertEquals(11, shadowOf(home).getNextStartedActivity().getIntExtra("FileType", 0));
    }

    @Test
    public void listsPhotosOrVideosAndTheTabsSwitch() {
        LocalX400FilesActivity files = open(LocalX400FilesActivity.class, 10);
        assertEquals("2", count(files));
        assertEquals(2, ((AbsListView) files.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals("1", count(open(LocalX400FilesActivity.class, 11)));
        ((TabLayout) files.findViewById(R.id.tab_file_type)).getTabAt(1).select();
        assertEquals("1", count(files));
        assertEquals(1, ((AbsListView) files.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void switchFlipsListAndGrid() {
        LocalX400FilesActivity files = open(LocalX400FilesActivity.class, 10);
        // Each click on swit toggles the view: the first hides the list and shows a grid holding
        // the same 2 items, the second brings the list back.
        click(files, R.id.swit);
        assertEquals(View.GONE, files.findViewById(R.id.listView1).getVisibility());
        assertEquals(View.VISIBLE, files.findViewById(R.id.gridView1).getVisibility());
        assertEquals(2, ((AbsListView) files.findViewById(R.id.gridView1)).getAdapter().getCount());
        click(files, R.id.swit);
        assertEquals(View.VISIBLE, files.findViewById(R.id.listView1).getVisibility());
    }

    @Test
    public void selectModeMarksFilesAndDeletesThem() {
        LocalX400FilesActivity files = open(LocalX400FilesActivity.class, 10);
        click(files, R.id.select);
        // In select mode a tap toggles the mark on row 0, which is A001. One tap gives 1 file(s)
        // and 1.50 MB; a second tap returns to 0 file(s) and "0 MB", shown without decimals.
        tap(files, R.id.listView1, 0);
        assertEquals("1 file(s)", text(files, R.id.filenum0));
        assertEquals("1.50 MB", text(files, R.id.filesize0));
        tap(files, R.id.listView1, 0);
        assertEquals("0 file(s)", text(files, R.id.filenum0));
        assertEquals("0 MB", text(files, R.id.filesize0));
        // After marking row 0 again, pressing select a second time asks for confirmation; the
        // negative button confirms the delete here, after which A001 is gone and the count reads
        // 1.
        tap(files, R.id.listView1, 0);
        click(files, R.id.select);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(photo1.exists());
        assertEquals("1", count(files));
    }

    @Test
    public void shareOffersOneMarkedFileAsAContentUri() {
        LocalX400FilesActivity files = open(LocalX400FilesActivity.class, 10);
        click(files, R.id.select);
        tap(files, R.id.listView1, 0);
        click(files, R.id.contents);
        Intent chooser = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("A001.JPG"));
    }

    @Test
    public void tapOutsideSelectModeOpensTheViewerOnThatFile() {
        LocalX400FilesActivity files = open(LocalX400FilesActivity.class, 10);
        // Outside select mode, tapping row 1 opens the viewer with curfilePosition 1; the viewer's
        // pager starts on that item and pages over both photos.
        tap(files, R.id.listView1, 1);
        Intent started = shadowOf(files).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("curfilePosition", -1));
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, started).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_photo);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void allFilesWallListsPhotosAndVideos() {
        assertEquals("3", count(open(CXLocalPhotoWallActivity.class, 21)));
        // FileType 5 is expected to list none of the seeded files.
        assertEquals("0", count(open(CXLocalPhotoWallActivity.class, 5)));
    }

    @Test
    public void anEmptyTabDropsTheItemsOfTheOtherTab() {
        // With the only video removed, the videos tab must show 0 and an empty list, not keep the
        // rows of the photos tab.
        new File(folder, "V001.MP4").delete();
        LocalX400FilesActivity files = open(LocalX400FilesActivity.class, 10);
        ((TabLayout) files.findViewById(R.id.tab_file_type)).getTabAt(1).select();
        assertEquals("0", count(files));
        assertEquals(0, ((AbsListView) files.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void emptyFolderShowsNoneAndSelectDoesNothing() {
        for (File file : folder.listFiles()) {
            file.delete();
        }
        LocalX400FilesActivity files = open(LocalX400FilesActivity.class, 10);
        assertEquals("0", count(files));
        // With no files, the select button must leave the bottom menu hidden.
        click(files, R.id.select);
        assertEquals(View.GONE, files.findViewById(R.id.bottom_menu).getVisibility());
    }
}
