/*
 * Shows the media files from one fixed DCIM subfolder as either a list or a grid, opens a tapped
 * file in PhotoViewActivity, and offers a select mode for deleting or sharing files. The FileType
 * intent extra decides whether photos, videos or both are loaded. The init and refresh methods
 * reload fileList from disk and attach a new adapter to the visible view. Three pieces of state
 * are read by every click handler: viewflag (which view is showing), iS_Select_Mode and
 * SelFileList. markView toggles paths, the item listeners recompute the count and size shown in
 * the bottom bar, and ExitSelectMode resets all of it.
 */
package com.x400.tsixsevenadd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.adapter.CX_LocalPhotoAdapter;
import com.x400.tsixsevenadd.adapter.CX_LocalPhotoListAdapter;
import com.x400.tsixsevenadd.sdk.tool.FileTools;
import com.x400.tsixsevenadd.utils.CX_FileTool;
import com.x400.tsixsevenadd.utils.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CXLocalPhotoWallActivity extends Activity {
    /**
     * Values compared with the FileType extra in every loader switch; TYPE_ALL loads photos and
     * videos together from the same folder.
     */
    private static final int TYPE_PHOTOS = 10,TYPE_VIDEOS = 11,TYPE_ALL=21;

    ListView mListView;
    GridView mGridView;
    RelativeLayout back, selec, ViewSwitch,shareButton;
    ImageView imgDelete;
    /**
     * Paths currently shown, in adapter order; item positions from both views index into it. Each
     * load replaces the whole array, so a position only matches the array loaded when the view was
     * last built.
     */
    private String[] fileList = new String[0];
    LinearLayout NumSizeView;
    TextView photonum,selfilenum,selfilesize;
    private int width;
    /**
     * markView uses this to pick the check-mark view id, and ExitSelectMode uses it to pick which
     * adapter to reset.
     */
    private int viewflag = 1;//1 listview 2 gridview
    /**
     * While true, item taps toggle selection instead of opening the viewer, and the back, select
     * and view-switch buttons change meaning.
     */
    private Boolean iS_Select_Mode=false;

    ImageView switcimage;
    ImageView sel_del_image, share;
    private int fileType;
    /**
     * Selected paths in tap order; markView toggles them, so a path appears at most once. share()
     * sends only the first entry, and the list is emptied whenever select mode ends.
     */
    private List<String> SelFileList = new ArrayList<>();
    private CX_LocalPhotoAdapter mGridViewAdapter;
    private CX_LocalPhotoListAdapter mListAdapter;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cx_local_photo_wall_activity);

        // Bundle.getInt returns 0 when the key is absent, and 0 matches none of the three types,
        // so nothing is loaded.
        fileType = this.getIntent().getExtras().getInt("FileType");

        // initview must run first, because the item listeners and initListView use the header and
        // footer views it looks up.
        initview();
        mGridView = findViewById(R.id.gridView1);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode a tap toggles the file, then the bottom bar's count, total size
                // and button states are recomputed from the whole selection rather than adjusted
                // by one item.
                if (iS_Select_Mode) {
                    markView(view, position);
                    selfilenum.setText(SelFileList.size() + " file(s)");
                    if (SelFileList.size() != 0) {
                        long Filesize = 0;

                        for (int i = 0; i < SelFileList.size(); i++) {
                            Filesize += CX_FileTool.getSize(SelFileList.get(i));
                        }
                        // Filesize / 1024 is long division, so bytes below a whole KiB are dropped
                        // before the double division. The plain string never uses exponent
                        // form. len keeps two digits after the point. For
                        // 3,670,016 bytes, 3584 / 1024.0 = 3.5, so "3.5" gives len 4, and "3.500"
                        // cut to 4 characters shows "3.50".
                        int len = BigDecimal.valueOf(Filesize / 1024 / 1024.0).toPlainString().lastIndexOf(".") + 3;
                        String size = (BigDecimal.valueOf(Filesize / 1024 / 1024.0).toPlainString() + "00").substring(0, len);
                        selfilesize.setText(size + " MB");
                    } else {
                        selfilesize.setText("0 MB");
                    }

                    // Sharing is enabled only with exactly one file marked, because share() sends
                    // just SelFileList.get(0).
                    if (SelFileList.size()==1) {
                        shareButton.setClickable(true);
                        share.setImageResource(R.mipmap.cx_share);
                    } else {
                        shareButton.setClickable(false);
                        share.setImageResource(R.mipmap.cx_share_d);
                    }

                    // The select button also acts as the delete trigger in select mode, so its
                    // clickability and bin icon follow whether anything is marked.
                    if (SelFileList.size()>0) {
                        selec.setClickable(true);
                        imgDelete.setBackgroundResource(R.mipmap.cx_bin);
                    } else {
                        selec.setClickable(false);
                        imgDelete.setBackgroundResource(R.mipmap.cx_bin_d);
                    }
                } else {
                    // Outside select mode the viewer receives the whole current path array and the
                    // tapped index, not just the one path.
                    Intent intent = new Intent();
                    intent.putExtra("curfilePath", fileList);
                    intent.putExtra("curfilePosition", position);
                    intent.setClass(CXLocalPhotoWallActivity.this, PhotoViewActivity.class);
                    startActivity(intent);
                }
            }
        });

        mListView = findViewById(R.id.listView1);
        // Starts in list mode to match viewflag 1; the grid stays hidden and unloaded until the
        // switch button is pressed.
        mGridView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same handling as the grid listener; markView uses viewflag to find the mark
                // inside the list row.
                if (iS_Select_Mode) {
                    markView(view, position);
                    selfilenum.setText(SelFileList.size() + " file(s)");
                    if (SelFileList.size() != 0) {
                        long Filesize = 0;
                        for (int i = 0; i < SelFileList.size(); i++) {
                            Filesize += CX_FileTool.getSize(SelFileList.get(i));
                        }
                        int len = BigDecimal.valueOf(Filesize / 1024 / 1024.0).toPlainString().lastIndexOf(".") + 3;
                        String size = (BigDecimal.valueOf(Filesize / 1024 / 1024.0).toPlainString() + "00").substring(0, len);
                        selfilesize.setText(size + " MB");
                    } else {
                        selfilesize.setText("0 MB");
                    }
                    if (SelFileList.size()==1) {
                        shareButton.setClickable(true);
                        share.setImageResource(R.mipmap.cx_share);
                    } else {
                        shareButton.setClickable(false);
                        share.setImageResource(R.mipmap.cx_share_d);
                    }

                    if (SelFileList.size()>0) {
                        selec.setClickable(true);
                        imgDelete.setBackgroundResource(R.mipmap.cx_bin);
                    } else {
                        selec.setClickable(false);
                        imgDelete.setBackgroundResource(R.mipmap.cx_bin_d);
                    }

                } else {

                    Intent intent = new Intent();
                    intent.putExtra("curfilePath", fileList);
                    intent.putExtra("curfilePosition", position);
                    intent.setClass(CXLocalPhotoWallActivity.this, PhotoViewActivity.class);
                    startActivity(intent);

                }
            }
        });

        // Loads fileList and fills the list; initGridView is only called later, when the view is
        // switched.
        initListView();
        initTabLayout();

    }

    private void initTabLayout() {
        mTabLayout = findViewById(R.id.tab_file_type);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.photo_mode_photo));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.video_mode_video));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    default:
                        return;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Toggles fileList[i] in SelFileList and swaps the row's mark image to match. List rows hold
     * the mark in imagechoose and grid cells in imageView1, so viewflag must agree with the view
     * that was tapped.
     */
    private void markView(View v, int i) {
        ImageView image;
        if (viewflag == 1)
            image = v.findViewById(R.id.imagechoose);
        else
            image = v.findViewById(R.id.imageView1);

        // contains and remove compare strings by equals, so selection is keyed by path text rather
        // than by position.
        if (SelFileList.contains(fileList[i])) {
            SelFileList.remove(fileList[i]);
            image.setImageResource(R.mipmap.cx_image_unconfirm);
        } else {
            SelFileList.add(fileList[i]);
            image.setImageResource(R.mipmap.cx_image_confirm);
        }

    }

    /**
     * Looks up the shared header and footer views and installs the back, select/delete and
     * view-switch handlers. The share button starts unclickable and the bottom bar hidden, which
     * is the non-select state.
     */
    public void initview() {
        photonum = findViewById(R.id.count);
        shareButton = findViewById(R.id.contents);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        shareButton.setClickable(false);

        NumSizeView = findViewById(R.id.bottom_menu);
        selfilenum = findViewById(R.id.filenum0);
        selfilesize = findViewById(R.id.filesize0);
        NumSizeView.setVisibility(View.GONE);

        back = findViewById(R.id.back);
        back.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves select mode first; only a second press closes the activity.
                if (iS_Select_Mode)
                    ExitSelectMode();
                else
                    finish();
            }
        });

        selec = findViewById(R.id.select);
        selec.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no files loaded the button does nothing. The first press enters select
                // mode; while in select mode a press asks to delete, but only once something is
                // marked.
                if (fileList.length > 0) {
                    if (!iS_Select_Mode) {
                        iS_Select_Mode = true;
                        shareButton.setClickable(false);
                        share.setVisibility(View.VISIBLE);
                        share.setImageResource(R.mipmap.cx_share_d);
                        photonum.setVisibility(View.INVISIBLE);
                        // Only the adapter of the visible view is told to show marks; the hidden
                        // view's adapter is left unchanged.
                        if (viewflag == 1) {
                            mListAdapter.setIsShowDelete(true);
                        } else {
                            mGridViewAdapter.setIsShowDelete(true);
                        }
                        imgDelete.setBackgroundResource(R.mipmap.cx_bin_d);
                        sel_del_image.setVisibility(View.GONE);
                        imgDelete.setVisibility(View.VISIBLE);
                        NumSizeView.setVisibility(View.VISIBLE);
                    } else {
                        if (SelFileList.size() > 0)
                            DeletePhoto();
                    }
                }
            }
        });

        switcimage = findViewById(R.id.sw);
        sel_del_image = findViewById(R.id.sel);
        imgDelete = findViewById(R.id.img_delete);
        share = findViewById(R.id.share0);

        ViewSwitch = findViewById(R.id.swit);
        ViewSwitch.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside select mode switching just flips viewflag, swaps visibility and rebuilds
                // the newly shown view from disk.
                if (!iS_Select_Mode) {
                    if (viewflag == 1) {
                        viewflag = 2;
                        switcimage.setImageResource(R.mipmap.cx_gridview);
                        mListView.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                        iS_Select_Mode = false;
                        initGridView();
                    } else {
                        viewflag = 1;
                        switcimage.setImageResource(R.mipmap.cx_listview);
                        mGridView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        initListView();
                    }
                } else {
                    // In select mode the switch first undoes select mode by hand, matching what
                    // ExitSelectMode resets, then flips the view. SelFileList is cleared because
                    // the marks belong to rows of the view being hidden.
                    shareButton.setClickable(false);
                    share.setVisibility(View.INVISIBLE);
                    photonum.setVisibility(View.VISIBLE);
                    sel_del_image.setBackgroundResource(R.mipmap.cx_pb_check);
                    sel_del_image.setVisibility(View.VISIBLE);
                    imgDelete.setVisibility(View.GONE);
                    iS_Select_Mode = false;
                    if (viewflag == 1) {
                        viewflag = 2;
                        switcimage.setImageResource(R.mipmap.cx_gridview);
                        mListAdapter.setIsShowDelete(false);
                        SelFileList.clear();
                        mListView.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                        initGridView();
                    } else {
                        viewflag = 1;
                        switcimage.setImageResource(R.mipmap.cx_listview);
                        mGridView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mGridViewAdapter.setIsShowDelete(false);
                        SelFileList.clear();
                        initListView();
                    }
                }

                // Both branches end with an empty selection, so the counters reset to zero and the
                // bottom bar is hidden.
                selfilenum.setText("0 file(s)");
                selfilesize.setText("0 MB");
                NumSizeView.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Only asks for confirmation; files are removed in the dialog's button handler.
     */
    private void DeletePhoto() {
        showDeleteEnsureDialog(getResources().getString(R.string.cx_delete_file));
    }
    private void showDeleteEnsureDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setTitle(title);
        // Delete sits on the negative button and Cancel on the positive one; only the negative
        // handler touches files.
        builder.setNegativeButton(R.string.gallery_delete,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String photoPath;
                        // Each selected path that still exists is deleted. The result of delete is
                        // not checked, so a file that stays on disk reappears after the refresh
                        // below, since the list is reread from the folder.
                        for (int k = 0; k < SelFileList.size();k++){
                            photoPath= SelFileList.get(k);

                            File file = new File(photoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        // ExitSelectMode clears SelFileList and hides the marks before the
                        // refresh, so no stale paths outlive the deleted files.
                        ExitSelectMode();
                        if (viewflag == 1) {
                            RefushListView();
                        } else {
                            RefushGridView();
                        }
                    }
                });
        builder.setPositiveButton(R.string.gallery_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Stores the screen width in pixels, which both adapters receive, then loads fileList for the
     * current type and attaches a fresh grid adapter.
     */
    private void initGridView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // A FileType other than TYPE_ALL, TYPE_PHOTOS or TYPE_VIDEOS leaves fileList as it was,
        // empty at the start.
        switch (fileType) {
            case TYPE_ALL:
                fileList = FileTools.getVideoAndPhotoUrls("/DCIM/iSmartPro/");
                break;
            case TYPE_PHOTOS:
                fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
                break;
            case TYPE_VIDEOS:
                fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");

        }
        // The header count shows how many paths were loaded, including zero for an empty folder.
        photonum.setText(fileList.length + "");

        // A new adapter is attached even for an empty folder, so no earlier file stays listed.
        if (fileList != null) {

            mGridViewAdapter = new CX_LocalPhotoAdapter(CXLocalPhotoWallActivity.this, fileList, mGridView, width);
            mGridView.setAdapter(mGridViewAdapter);
        }
    }

    /**
     * Same load as initGridView, but fills the list view with the list adapter.
     */
    private void initListView() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        switch (fileType) {
            case TYPE_ALL:
                fileList = FileTools.getVideoAndPhotoUrls("/DCIM/iSmartPro/");
                break;
            case TYPE_PHOTOS:
                fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
                break;
            case TYPE_VIDEOS:
                fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");
        }
        photonum.setText(fileList.length + "");

        if (fileList != null) {
            mListAdapter = new CX_LocalPhotoListAdapter(CXLocalPhotoWallActivity.this, fileList, mListView, width);
            mListView.setAdapter(mListAdapter);
        }
    }

    /**
     * Rereads the folder and rebuilds the list adapter. It reuses the stored width, so
     * initListView or initGridView must have run at least once before it.
     */
    private void RefushListView() {

        switch (fileType) {
            case TYPE_ALL:
                fileList = FileTools.getVideoAndPhotoUrls("/DCIM/iSmartPro/");
                break;
            case TYPE_PHOTOS:
                fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
                break;
            case TYPE_VIDEOS:
                fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");
        }
        photonum.setText(fileList.length + "");
        // A new adapter replaces the old one, so rows built for files that no longer exist are
        // dropped together with it.
        mListAdapter = null;
        mListAdapter = new CX_LocalPhotoListAdapter(CXLocalPhotoWallActivity.this, fileList, mListView, width);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
        mListAdapter.notifyDataSetInvalidated();
        mListView.invalidate();

    }

    /**
     * Grid counterpart of RefushListView: rereads the folder, rebuilds the grid adapter and
     * updates the count.
     */
    private void RefushGridView() {

        switch (fileType) {
            case TYPE_ALL:
                fileList = FileTools.getVideoAndPhotoUrls("/DCIM/iSmartPro/");
                break;
            case TYPE_PHOTOS:
                fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
                break;
            case TYPE_VIDEOS:
                fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");
        }
        photonum.setText(fileList.length + "");
        mGridViewAdapter = null;
        mGridViewAdapter = new CX_LocalPhotoAdapter(CXLocalPhotoWallActivity.this, fileList, mGridView,width);
        mGridView.setAdapter(mGridViewAdapter);
        mGridViewAdapter.notifyDataSetChanged();
        mGridViewAdapter.notifyDataSetInvalidated();
        mGridView.invalidate();

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * onRestart runs when the activity returns after being stopped, for example from
     * PhotoViewActivity. The current view is rebuilt so file changes made meanwhile show up, and
     * select mode is left, since the rebuilt view shows no marks.
     */
    @Override
    protected void onRestart() {

        // The select-mode check runs before the refresh, because ExitSelectMode notifies the
        // adapter that the refresh is about to replace.
        super.onRestart();
        if (iS_Select_Mode)
            ExitSelectMode();
        if (viewflag == 1) {
            RefushListView();
        } else {
            RefushGridView();
        }
    }

    public void share() {


        try {
            // Only the first selected path is shared; the share button is clickable only when
            // exactly one file is marked.
            Uri imageUri = FileUtils.getUriForFile(CXLocalPhotoWallActivity.this,new File(SelFileList.get(0)));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("video/*;image/*");


            if(imageUri.toString().toUpperCase().contains("JPG")) {
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("video/*");
            }
            startActivity(Intent.createChooser(shareIntent, "Share to"));
        } catch (Exception ex) {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
            }

 }

    /**
     * Resets every piece of select-mode state and notifies the visible view's adapter so its rows
     * redraw without marks. It is called from the back button, the back key, after a delete and
     * from onRestart.
     */
    public void ExitSelectMode() {
        iS_Select_Mode = false;
        shareButton.setClickable(false);
        share.setVisibility(View.INVISIBLE);
        photonum.setVisibility(View.VISIBLE);
        if (viewflag==1) {
            mListAdapter.setIsShowDelete(false);
            mListAdapter.notifyDataSetChanged();
        }
        else {
            mGridViewAdapter.setIsShowDelete(false);
            mGridViewAdapter.notifyDataSetChanged();
        }
        SelFileList.clear();
        sel_del_image.setBackgroundResource(R.mipmap.cx_pb_check);
        sel_del_image.setVisibility(View.VISIBLE);
        imgDelete.setVisibility(View.GONE);
        selfilenum.setText("0 file(s)");
        selfilesize.setText("0 MB");
        NumSizeView.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        if (iS_Select_Mode)
            ExitSelectMode();
        else
            super.onBackPressed();
    }
}
