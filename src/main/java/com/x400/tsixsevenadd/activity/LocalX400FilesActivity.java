/*
 * Shows the photos and videos found under /DCIM/iSmartPro/ as a list or a grid, with tabs to
 * switch between photos and videos, and lets the user select files to delete or share one. The
 * file type from the launching intent decides which FileTools loader fills fileList. Each init and
 * refresh method reloads that array and attaches a new adapter to the visible view. viewflag picks
 * the view (1 list, 2 grid), and iS_Select_Mode makes item taps toggle paths in SelFileList
 * instead of opening PhotoViewActivity. The click handlers and ExitSelectMode keep the header
 * buttons, the count label and the bottom size bar in step with these fields.
 */
package com.x400.tsixsevenadd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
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
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;
import com.x400.tsixsevenadd.sdk.tool.FileTools;
import com.x400.tsixsevenadd.utils.CX_FileTool;
import com.x400.tsixsevenadd.utils.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LocalX400FilesActivity extends AppCompatActivity   {

    /**
     * Values matched against the "FileType" intent extra and against fileType. TYPE_ALL loads
     * photos and videos together and has no tab of its own.
     */
    private static final int TYPE_ALL = 21;
    private static final int TYPE_PHOTOS = 10;
    private static final int TYPE_VIDEOS = 11;

    RelativeLayout back;
    RelativeLayout ViewSwitch;
    RelativeLayout selec;
    TextView photonum;
    LinearLayout NumSizeView;
    TextView selfilenum;
    TextView selfilesize;
    RelativeLayout shareButton;
    GridView mGridView;
    ListView mListView;
    ImageView switcimage;
    ImageView sel_del_image;
    ImageView share;
    ImageView imgDelete;
    /**
     * 1 shows the list view and 2 the grid view. The list is the starting mode, which is why
     * onCreate hides the grid.
     */
    private int viewflag = 1;
    /**
     * Paths of the files on show, in the order the adapters display them, so a tap position
     * indexes it directly. It starts as an empty array so length checks work before the first
     * load.
     */
    private String[] fileList = new String[0];
    /**
     * Screen width in pixels, measured by the init methods and reused by the refresh methods,
     * which do not measure it again.
     */
    private int width;
    private CX_LocalPhotoAdapter mGridViewAdapter;
    private Boolean iS_Select_Mode = false;
    /**
     * Paths chosen in select mode; markView keeps each path at most once.
     */
    private List<String> SelFileList = new ArrayList<String>();
    private CX_LocalPhotoListAdapter mListAdapter;
    private TabLayout mTabLayout;
    private int fileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen with no title bar, requested before setContentView as window features must
        // be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_local_x400_files);
        // The intent must carry "FileType" as one of TYPE_PHOTOS, TYPE_VIDEOS or TYPE_ALL. The
        // list loaders only assign fileList for these three values; else it stays empty.
        fileType=getIntent().getExtras().getInt("FileType");
        GlobalInfo.getInstance().setCurrentApp(this);
        // initview must run before initListView, because it looks up photonum and the other header
        // views that the loaders and click handlers use.
        initview();
        mGridView = findViewById(R.id.gridView1);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In select mode a tap toggles the item, then recomputes the count, total size,
                // share state and delete state from the whole selection.
                if (iS_Select_Mode) {
                    markView(view, position);
                    selfilenum.setText(SelFileList.size() + " file(s)");

                    if (SelFileList.size() != 0) {
                        long Filesize = 0;

                        for (int i = 0; i < SelFileList.size(); i++) {
                            Filesize += CX_FileTool.getSize(SelFileList.get(i));
                        }

                        // keep two decimal places of the size in MB
                        int len = BigDecimal.valueOf(Filesize / 1024L / 1024.0).toPlainString().lastIndexOf(".") + 3;
                        // Filesize / 1024L truncates to whole KB before dividing by 1024.0. The
                        // plain string never uses exponent form.
                        // Appending "00" keeps at least two characters after the dot, so the
                        // substring cannot run past the end. For example, 1572864 bytes gives 1536
                        // KB and 1.5, so "1.500" is cut to "1.50". Anything under 1 KB shows
                        // "0.00".
                        String size = (BigDecimal.valueOf(Filesize / 1024L / 1024.0).toPlainString() + "00").substring(0, len);
                        selfilesize.setText(size + " MB");
                    } else {
                        selfilesize.setText("0 MB");
                    }

                    // Sharing sends a single file, so the share button is enabled only when
                    // exactly one file is selected.
                    if (SelFileList.size() == 1) {
                        shareButton.setClickable(true);
                        share.setImageResource(R.mipmap.cx_share);
                    } else {
                        shareButton.setClickable(false);
                        share.setImageResource(R.mipmap.cx_share_d);
                    }
                    // Deleting needs at least one selected file.
                    if (SelFileList.size() > 0) {
                        selec.setClickable(true);
                        imgDelete.setBackgroundResource(R.mipmap.cx_bin);
                    } else {
                        selec.setClickable(false);
                        imgDelete.setBackgroundResource(R.mipmap.cx_bin_d);
                    }

                } else {
                    // Outside select mode the viewer gets the whole current list and the tapped
                    // position, so it can page through the other files.
                    Intent intent = new Intent();
                    intent.putExtra("curfilePath", fileList);
                    intent.putExtra("curfilePosition", position);
                    intent.setClass(LocalX400FilesActivity.this, PhotoViewActivity.class);
                    startActivity(intent);
                }

            }

        });
        mListView = findViewById(R.id.listView1);

        mGridView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                //拍照和录像列表的点击事件


                if (iS_Select_Mode) {
                    // Same selection handling as the grid handler above.
                    markView(view, position);
                    selfilenum.setText(SelFileList.size() + " file(s)");

                    if (SelFileList.size() != 0) {
                        long Filesize = 0;

                        for (int i = 0; i < SelFileList.size(); i++) {
                            Filesize += CX_FileTool.getSize(SelFileList.get(i));
                        }

                        // keep two decimal places of the size in MB
                        int len = BigDecimal.valueOf(Filesize / 1024L / 1024.0).toPlainString().lastIndexOf(".") + 3;
                        String size = (BigDecimal.valueOf(Filesize / 1024L / 1024.0).toPlainString() + "00").substring(0, len);
                        selfilesize.setText(size + " MB");
                    } else {
                        selfilesize.setText("0 MB");
                    }

                    if (SelFileList.size() == 1) {
                        shareButton.setClickable(true);
                        share.setImageResource(R.mipmap.cx_share);
                    } else {
                        shareButton.setClickable(false);
                        share.setImageResource(R.mipmap.cx_share_d);
                    }
                    if (SelFileList.size() > 0) {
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
                    intent.setClass(LocalX400FilesActivity.this, PhotoViewActivity.class);
                    startActivity(intent);
                }

            }

        });
        // The list is loaded from fileType before the tab listener exists, so the preselection in
        // initTabLayout does not load it a second time.
        initListView();
        initTabLayout();
    }

    /**
     * 初始化悬浮标签
     */
    private void initTabLayout() {
        mTabLayout = findViewById(R.id.tab_file_type);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.photo_mode_photo));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.video_mode_video));
        // Preselect the tab that matches the launching type; TYPE_ALL matches neither case, so no
        // tab is selected here.
        switch (fileType){
            case TYPE_PHOTOS:{
                mTabLayout.getTabAt(0).select();
            }break;
            case TYPE_VIDEOS:{
                mTabLayout.getTabAt(1).select();
            }break;
        }
        // Attached after the preselection, so only tab changes made by the user reload the files;
        // reselecting the current tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Select mode is left before fileList is replaced, because ExitSelectMode resets
                // the adapter of the current view.
                if (iS_Select_Mode) {
                    ExitSelectMode();
                }
                // Tab positions follow the order they were added above: 0 is photos, 1 is videos.
                // After a tab change, a screen opened with TYPE_ALL shows only one type.
                switch (tab.getPosition()){
                    case 0:{
                        fileType=TYPE_PHOTOS;
                        fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
                    }break;
                    case 1:{
                        fileType=TYPE_VIDEOS;
                        fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");
                    }break;
                }
                // Changing the tab keeps the current list or grid mode. It leaves select mode
                // above, which drops any selection and hides the delete marks.
                if (viewflag == 2) {
                    switcimage.setImageResource(R.mipmap.cx_gridview);
                    SelFileList.clear();
                    mListView.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                    if (mListAdapter != null) {
                        mListAdapter.setIsShowDelete(false);
                        SelFileList.clear();
                    }
                    // initGridView loads the listing again for the new fileType, replacing the
                    // array set in the switch above with the same files.
                    initGridView();
                } else {

                    switcimage.setImageResource(R.mipmap.cx_listview);
                    mGridView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    SelFileList.clear();
                    if (mGridViewAdapter != null) {
                        mGridViewAdapter.setIsShowDelete(false);
                        SelFileList.clear();
                    }
                    initListView();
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


    //点选或反选

    private void markView(View v, int i) {
        ImageView image = null;
        // The marker image has a different id in the list row layout (viewflag 1) than in the grid
        // cell layout.
        if (viewflag == 1) {
            image = v.findViewById(R.id.imagechoose);
        } else {
            image = v.findViewById(R.id.imageView1);
        }

        // Position i indexes fileList, which the adapter shows in the same order. A path that is
        // already selected is removed, so repeated taps toggle it.
        if (SelFileList.contains(fileList[i])) {

            SelFileList.remove(fileList[i]);
            image.setImageResource(R.mipmap.cx_image_unconfirm);
        } else {
            SelFileList.add(fileList[i]);
            image.setImageResource(R.mipmap.cx_image_confirm);
        }

    }

    public void initview() {

        photonum = findViewById(R.id.count);
        shareButton = findViewById(R.id.contents);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Share starts disabled; only the item click handlers enable it, and only for a single
        // selection.
        shareButton.setClickable(false);

        NumSizeView = findViewById(R.id.bottom_menu);
        selfilenum = findViewById(R.id.filenum0);
        selfilesize = findViewById(R.id.filesize0);
        // The bottom count and size bar is visible only in select mode.
        NumSizeView.setVisibility(View.GONE);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first leaves select mode; only a second press closes the screen.
                if (iS_Select_Mode) {
                    ExitSelectMode();
                } else {
                    LocalX400FilesActivity.this.finish();
                }
            }
        });
        selec = findViewById(R.id.select);
        selec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on an empty listing. The first tap enters select mode, and a
                // later tap with files selected asks to delete them.
                if (fileList.length > 0) {
                    if (!iS_Select_Mode) {
                        iS_Select_Mode = true;
                        // On entry the share icon shows disabled, the file count is hidden and the
                        // check icon gives way to a disabled bin until something is selected.
                        shareButton.setClickable(false);
                        share.setVisibility(View.VISIBLE);
                        share.setImageResource(R.mipmap.cx_share_d);
                        photonum.setVisibility(View.INVISIBLE);
                        // The adapter for the visible mode exists here, since every listing
                        // builds one.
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
                        if (SelFileList.size() > 0) {
                            DeletePhoto();
                        }

                    }
                }


            }
        });
        switcimage = findViewById(R.id.sw);
        sel_del_image = findViewById(R.id.sel);
        imgDelete = findViewById(R.id.img_delete);
        share = findViewById(R.id.share0);
        ViewSwitch = findViewById(R.id.swit);
        ViewSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside select mode the tap only swaps the view and loads the other one.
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
                    // In select mode the selection is dropped first, with the same header resets
                    // as ExitSelectMode, and then the view is swapped.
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

                // Both paths end with nothing selected, so the counters are reset and the bottom
                // bar hidden.
                selfilenum.setText("0 file(s)");
                selfilesize.setText("0 MB");
                NumSizeView.setVisibility(View.GONE);
            }
        });
    }


    private void DeletePhoto() {
        // The delete action always asks for confirmation first, using the delete-file message as
        // the dialog title.
        showDeleteEnsureDialog(getResources().getString(R.string.cx_delete_file));
    }

    private void showDeleteEnsureDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LocalX400FilesActivity.this);
        // The dialog can be closed only through one of its two buttons, not by back or by tapping
        // outside.
        builder.setCancelable(false);
        builder.setTitle(title);
        // The negative button carries the delete label and does the deletion; the positive button
        // cancels.
        builder.setNegativeButton(R.string.gallery_delete,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Paths that no longer exist are skipped. The refresh below reads the
                        // folder again, so the list shows whatever is left on disk.
                        for (int k = 0; k < SelFileList.size(); k++) {
                            String photoPath = SelFileList.get(k);
                            File file = new File(photoPath);
                            if (file.exists()) {
                                file.delete(); // 删除图片文件
                            }
                        }
                        // Leave select mode before the refresh, while the current adapter is still
                        // set, so its marks, the selection and the counters are reset.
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

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Measures the screen, reloads fileList for fileType and attaches a new grid adapter; runs
     * whenever the grid becomes the visible view.
     */
    private void initGridView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        switch (fileType){
            case TYPE_PHOTOS:{
                fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
            }break;
            case TYPE_VIDEOS:{
                fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");
            }break;
            case TYPE_ALL:{
                fileList = FileTools.getVideoAndPhotoUrls("/DCIM/iSmartPro/");
            }break;
        }
        photonum.setText(fileList.length + "");
        // An empty listing gets a new adapter too, so the previous items do not stay attached.
        if (fileList != null) {
            mGridViewAdapter = new CX_LocalPhotoAdapter(this, fileList, mGridView, width);
            // 为GridView视图设置内容数据适配器
            mGridView.setAdapter(mGridViewAdapter);
        }
    }

    /**
     * List counterpart of initGridView; onCreate calls it first, so list mode starts with a
     * measured width and an adapter.
     */
    private void initListView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        switch (fileType){
            case TYPE_PHOTOS:{
                fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
            }break;
            case TYPE_VIDEOS:{
                fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");
            }break;
            case TYPE_ALL:{
                fileList = FileTools.getVideoAndPhotoUrls("/DCIM/iSmartPro/");
            }break;
        }
        photonum.setText(fileList.length + "");
        if (fileList != null) {
            mListAdapter = new CX_LocalPhotoListAdapter(this, fileList, mListView, width);
            // 为ListView视图设置内容数据适配器
            mListView.setAdapter(mListAdapter);
        }
    }

    /**
     * Rebuilds the list adapter from a fresh listing after a deletion or a restart. It uses the
     * width stored by the last init call, so an init method must have run before it.
     */
    private void RefushListView() {
        switch (fileType){
            case TYPE_PHOTOS:{
                fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
            }break;
            case TYPE_VIDEOS:{
                fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");
            }break;
            case TYPE_ALL:{
                fileList = FileTools.getVideoAndPhotoUrls("/DCIM/iSmartPro/");
            }break;
        }
        photonum.setText(fileList.length + "");
        mListAdapter = null;
        mListAdapter = new CX_LocalPhotoListAdapter(this, fileList, mListView, width);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
        mListAdapter.notifyDataSetInvalidated();
        mListView.invalidate();
    }

    /**
     * Grid counterpart of RefushListView, relying on the stored width in the same way.
     */
    private void RefushGridView() {
        switch (fileType){
            case TYPE_PHOTOS:{
                fileList = FileTools.getPhotoUrls("/DCIM/iSmartPro/");
            }break;
            case TYPE_VIDEOS:{
                fileList = FileTools.getVideoUrls("/DCIM/iSmartPro/");
            }break;
            case TYPE_ALL:{
                fileList = FileTools.getVideoAndPhotoUrls("/DCIM/iSmartPro/");
            }break;
        }
        photonum.setText(fileList.length + "");
        mGridViewAdapter = null;
        mGridViewAdapter = new CX_LocalPhotoAdapter(this, fileList, mGridView, width);
        mGridView.setAdapter(mGridViewAdapter);
        mGridViewAdapter.notifyDataSetChanged();
        mGridViewAdapter.notifyDataSetInvalidated();
        mGridView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen re-reads the folder, so files changed while away are
        // reflected in the list. Select mode is left, since the rebuilt list shows no marks.
        if (iS_Select_Mode) {
            ExitSelectMode();
        }
        if (viewflag == 1) {
            RefushListView();
        } else {
            RefushGridView();
        }
    }

    /**
     * Shares the first selected path; the item handlers make share clickable only when exactly one
     * file is selected.
     */
    public void share() {
        try {
            Uri imageUri = FileUtils.getUriForFile(LocalX400FilesActivity.this, new File(SelFileList.get(0)));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("video/*;image/*");
            if (imageUri.toString().toUpperCase().contains("JPG")) {
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("video/*");
            }
            startActivity(Intent.createChooser(shareIntent, "Share to"));
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves select mode and puts the header and bottom bar back in browsing state. It calls the
     * adapter of the current view, so that adapter must already be set.
     */
    public void ExitSelectMode() {

        iS_Select_Mode = false;
        shareButton.setClickable(false);
        share.setVisibility(View.INVISIBLE);
        photonum.setVisibility(View.VISIBLE);
        if (viewflag == 1) {
            mListAdapter.setIsShowDelete(false);
            mListAdapter.notifyDataSetChanged();
        } else {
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

}
