/*
 * Shows the photo and video files stored on the connected camera as a list or a grid, with a
 * selection mode for deleting or downloading several files at once. onCreate fetches both file
 * lists from the camera's playback client. The tabs point fileList at one of them, and initView
 * and the Refush methods rebuild adapters over that list; the Refush methods also query the camera
 * again. The click handlers share iS_Select_Mode, viewflag, isPhotoFileList and SelFileList, and
 * ExitSelectMode resets them. Deletion runs on a single-thread executor and reports back through
 * processHandler, which refreshes the visible view on the UI thread.
 */
package com.x400.tsixsevenadd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.icatch.sbcapp.SdkApi.FileOperation;
import com.icatch.wificam.customer.ICatchWificamPlayback;
import com.icatch.wificam.customer.exception.IchCameraModeException;
import com.icatch.wificam.customer.exception.IchInvalidSessionException;
import com.icatch.wificam.customer.exception.IchNoSuchPathException;
import com.icatch.wificam.customer.exception.IchSocketException;
import com.icatch.wificam.customer.type.ICatchFile;
import com.icatch.wificam.customer.type.ICatchFileType;
import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.adapter.CameraFilesGridViewAdapter;
import com.x400.tsixsevenadd.adapter.CameraFilesListViewAdapter;
import com.x400.tsixsevenadd.sdk.function.PbDownloadManager;
import com.x400.tsixsevenadd.sdk.function.SystemCheckTools;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraFilesActivity extends Activity {
    LinearLayout NumSizeView;
    RelativeLayout ViewSwitch, back, download, sel_del;
    ImageView download_image;
    TextView selfilenum;
    TextView selfilesize;
    TextView photonum;
    ImageView sel_del_image, switcimage;
    private ICatchWificamPlayback photoClient;
    private ArrayList<String> arrFileNames;
    private CameraFilesListViewAdapter mListAdapter;
    private CameraFilesGridViewAdapter mGridViewAdapter;
    /**
     * Screen size in pixels, read once in onCreate; one of the two is handed to the adapters as
     * the size to lay items out against.
     */
    private int width, height;
    ListView mListView;
    GridView mGridView;
    private FileOperation fileOperation = FileOperation.getInstance();
    private ProgressDialog deleteProgressDialog;
    private Resources res;
    /**
     * fileList is the list the views and markView index by position; it aliases fileListPhoto or
     * fileListVideo until a Refush call replaces it with a freshly fetched list.
     */
    private List<ICatchFile> fileList = new ArrayList<ICatchFile>(),
            fileListPhoto = new ArrayList<ICatchFile>(), fileListVideo = new ArrayList<ICatchFile>();
    /**
     * Files picked in select mode, in tap order; entries are the same objects held in fileList,
     * and toggling relies on the list's contains and remove.
     */
    private List<ICatchFile> SelFileList = new ArrayList<ICatchFile>();
    /**
     * Cleared and refilled from SelFileList each time a download is confirmed.
     */
    private LinkedList<ICatchFile> downloadTaskList = new LinkedList<ICatchFile>();
    /**
     * True while items can be ticked; item taps then toggle selection instead of opening the
     * viewer, and the bin button deletes instead of entering select mode.
     */
    private Boolean iS_Select_Mode = false;
    /**
     * 1 means the list view is shown and 2 the grid view; every branch that picks an adapter reads
     * this.
     */
    private int viewflag = 1;
    /**
     * Single thread, so delete jobs run one after another in the order they were submitted.
     */
    private ExecutorService executor;
    private TabLayout mTabLayout;
    /**
     * Chooses which file type the Refush methods fetch, and is passed to the viewer so it knows
     * which kind of file was tapped.
     */
    private boolean isPhotoFileList = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cx_camera_files_activity);
        res = getResources();
        // Registers this activity as the current one in the global state shared with the SDK
        // helpers.
        GlobalInfo.getInstance().setCurrentApp(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        executor = Executors.newSingleThreadExecutor();

        // Needs a camera already set in GlobalInfo; the playback client is kept for every later
        // listing and for the adapters.
        photoClient = GlobalInfo.getInstance().getCurrentCamera().getplaybackClient();
        arrFileNames = new ArrayList<String>();
        // On any listed camera exception the lists that were not fetched stay empty.
        try {
            fileListVideo = photoClient.listFiles(ICatchFileType.ICH_TYPE_VIDEO);
            fileListPhoto = photoClient.listFiles(ICatchFileType.ICH_TYPE_IMAGE);
            // The photo tab is the default, so the first view built shows images.
            fileList = fileListPhoto;
            for (ICatchFile file : fileList) {
                arrFileNames.add(file.getFileName());
            }
        } catch (IchSocketException e) {
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            e.printStackTrace();
        } catch (IchNoSuchPathException e) {
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        }

        // Tabs are added before initView runs. The first tab is selected while no listener is
        // attached yet, so the listener does not fire and onCreate builds the views itself.
        initTabLayout();
        initView();
    }

    /**
     * Binds the views and listeners, then builds a fresh list adapter over the current fileList
     * and shows the list. Each tab change runs it again; the set-listener calls replace the old
     * handlers rather than adding more. The grid adapter is only created later, by RefushGridView.
     */
    public void initView() {
        NumSizeView = findViewById(R.id.bottom_menu);
        selfilenum = this.findViewById(R.id.filenum0);
        selfilesize = this.findViewById(R.id.filesize0);
        // The selected-count bar only appears in select mode.
        NumSizeView.setVisibility(View.GONE);
        photonum = this.findViewById(R.id.count);
        photonum.setText("" + fileList.size());

        sel_del_image = this.findViewById(R.id.sel);
        download_image = this.findViewById(R.id.share0);
        // The download icon stays hidden until select mode is entered.
        download_image.setVisibility(View.GONE);
        switcimage = this.findViewById(R.id.sw);

        ViewSwitch = this.findViewById(R.id.swit);
        ViewSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside select mode the button just flips between list and grid and reloads the
                // view that becomes visible.
                if (!iS_Select_Mode) {
                    if (viewflag == 1) {
                        viewflag = 2;
                        switcimage.setImageResource(R.mipmap.cx_gridview);
                        mListView.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                        iS_Select_Mode = false;
                        RefushGridView();
                    } else {
                        viewflag = 1;
                        switcimage.setImageResource(R.mipmap.cx_listview);
                        mGridView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        RefushListView();
                    }
                } else {
                    // ExitSelectMode runs before viewflag flips, so it clears the adapter of the
                    // view being left. Afterwards the selection is emptied again and the new view
                    // is rebuilt from the camera.
                    ExitSelectMode();
                    if (viewflag == 1) {
                        viewflag = 2;
                        switcimage.setImageResource(R.mipmap.cx_gridview);
                        mListAdapter.setIsShowDelete(false);
                        SelFileList.clear();
                        mListView.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                        RefushGridView();
                    } else {
                        viewflag = 1;
                        switcimage.setImageResource(R.mipmap.cx_listview);
                        mGridView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mGridViewAdapter.setIsShowDelete(false);
                        SelFileList.clear();
                        RefushListView();
                    }
                }
                // Whichever branch ran, the selection is empty now, so the counters and bar are
                // reset.
                selfilenum.setText("0 file(s)");
                selfilesize.setText("0 MB");
                NumSizeView.setVisibility(View.GONE);
            }
        });

        back = this.findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves select mode first; only a second tap closes the screen.
                if (true == iS_Select_Mode) {
                    ExitSelectMode();
                } else {
                    CameraFilesActivity.this.finish();
                }
            }
        });

        sel_del = this.findViewById(R.id.select);
        sel_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering select mode disables the bin and download buttons until at least one
                // item is ticked, so neither can act on an empty selection. A tap while already in
                // select mode goes to the delete confirmation.
                if (iS_Select_Mode == false) {
                    iS_Select_Mode = true;
                    sel_del.setClickable(false);
                    download_image.setVisibility(View.VISIBLE);
                    download_image.setImageResource(R.mipmap.cx_download);
                    download.setClickable(false);
                    photonum.setVisibility(View.INVISIBLE);
                    sel_del_image.setImageResource(R.mipmap.cx_bin_d);
                    NumSizeView.setVisibility(View.VISIBLE);
                    if (viewflag == 1) {
                        mListAdapter.setIsShowDelete(true);
                    } else {
                        mGridViewAdapter.setIsShowDelete(true);
                    }
                } else {
                    DeleteFiles();
                }
            }
        });

        download = this.findViewById(R.id.contents);
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFiles();
            }
        });
        // Download only becomes clickable once the item handlers see a non-empty selection.
        download.setClickable(false);

        mListView = this.findViewById(R.id.listView1);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped item, then recomputes the count and the total size from the
                // whole selection rather than adjusting a running total.
                if (true == iS_Select_Mode) {
                    markView(view, position);
                    long Filesize = 0;
                    selfilenum.setText(SelFileList.size() + " file(s)");
                    if (SelFileList.size() != 0) {
                        for (int i = 0; i < SelFileList.size(); i++) {
                            Filesize = Filesize + SelFileList.get(i).getFileSize();
                        }
                        // Selected size in MB, truncated to two decimals rather than rounded. The
                        // bytes go through integer division by 1024 first, then double division,
                        // written out without exponent form.
                        // Example: 3,500,000 bytes gives 3417, then 3.3369140625, then "3.33". The
                        // cut point is two characters past the last '.'.
                        int len = BigDecimal.valueOf(Filesize / 1024 / 1024.0).toPlainString().lastIndexOf(".") + 3;
                        String size = (BigDecimal.valueOf(Filesize / 1024 / 1024.0).toPlainString() + "00").substring(0, len);
                        selfilesize.setText(size + " MB");
                    } else {
                        selfilesize.setText("0 MB");
                    }
                    // Download and delete are both enabled exactly when one or more files are
                    // selected.
                    if (SelFileList.size() != 0) {
                        download.setClickable(true);
                        download_image.setImageResource(R.mipmap.cx_download_h);
                    } else {
                        download.setClickable(false);
                        download_image.setImageResource(R.mipmap.cx_download);
                    }
                    if (SelFileList.size() > 0) {
                        sel_del.setClickable(true);
                        sel_del_image.setImageResource(R.mipmap.cx_bin);
                    } else {
                        sel_del.setClickable(false);
                        sel_del_image.setImageResource(R.mipmap.cx_bin_d);
                    }
                } else {
                    // Outside select mode the tap opens the viewer with only the position and the
                    // file type; no file list is passed along.
                    Intent intent = new Intent();
                    intent.putExtra("isPhotoFile", isPhotoFileList);
                    intent.putExtra("curfilePosition", position);
                    intent.setClass(CameraFilesActivity.this, CameraPhotoViewActivity.class);
                    CameraFilesActivity.this.startActivity(intent);
                }
            }
        });
        // Names of the current fileList, rebuilt by the tab handler before each call here.
        String[] fileNames = arrFileNames.toArray(new String[arrFileNames.size()]);

        // Passes the narrow side of the screen in both orientations. For a 1080x1920 display,
        // portrait gives width 1080, and landscape gives height 1080 because width and height were
        // read while already rotated.
        Configuration newConfig = this.getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mListAdapter = new CameraFilesListViewAdapter(this, 0, fileNames, mListView, fileList, photoClient, height);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mListAdapter = new CameraFilesListViewAdapter(this, 0, fileNames, mListView, fileList, photoClient, width);
        }
        mListView.setAdapter(mListAdapter);
        mListView.setVisibility(View.VISIBLE);

        mGridView = this.findViewById(R.id.gridView1);
        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same selection flow as the list handler, except the tick image sits in a
                // different child view of the grid cell.
                if (true == iS_Select_Mode) {
                    markView(view, position);
                    long Filesize = 0;
                    selfilenum.setText(SelFileList.size() + " file(s)");
                    if (SelFileList.size() != 0) {
                        for (int i = 0; i < SelFileList.size(); i++) {
                            Filesize = Filesize + SelFileList.get(i).getFileSize();
                        }
                        // The same two-decimal truncation as the list handler: 3,500,000 bytes
                        // shows as "3.33 MB".
                        int len = BigDecimal.valueOf(Filesize / 1024 / 1024.0).toPlainString().lastIndexOf(".") + 3;
                        String size = (BigDecimal.valueOf(Filesize / 1024 / 1024.0).toPlainString() + "00").substring(0, len);
                        selfilesize.setText(size + " MB");

                    } else {
                        selfilesize.setText("0 MB");
                    }
                    if (SelFileList.size() != 0) {
                        download.setClickable(true);
                        download_image.setImageResource(R.mipmap.cx_download_h);
                    } else {
                        download.setClickable(false);
                        download_image.setImageResource(R.mipmap.cx_download);
                    }
                    if (SelFileList.size() > 0) {
                        sel_del.setClickable(true);
                        sel_del_image.setImageResource(R.mipmap.cx_bin);
                    } else {
                        sel_del.setClickable(false);
                        sel_del_image.setImageResource(R.mipmap.cx_bin_d);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isPhotoFile", isPhotoFileList);
                    intent.putExtra("curfilePosition", position);
                    intent.setClass(CameraFilesActivity.this, CameraPhotoViewActivity.class);
                    CameraFilesActivity.this.startActivity(intent);
                }

            }
        });
        // The list is shown by default; viewflag decides later whether the grid replaces it.
        mGridView.setVisibility(View.GONE);
    }

    private void initTabLayout() {
        mTabLayout = findViewById(R.id.tab_file_type);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.photo_mode_photo));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.video_mode_video));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Select mode is left before switching lists, so no selection from one file type
                // carries over to the other.
                if (iS_Select_Mode) {
                    ExitSelectMode();
                }
                // Cleared so initView builds names only from the newly chosen list.
                arrFileNames.clear();
                switch (tab.getPosition()) {
                    case 0:
                        isPhotoFileList = true;
                        fileList = fileListPhoto;
                        for (ICatchFile file : fileList) {
                            arrFileNames.add(file.getFileName());
                        }
                        // initView always shows the list and hides the grid; the block below then
                        // restores whichever view viewflag names.
                        initView();
                        break;
                    case 1:
                        isPhotoFileList = false;
                        fileList = fileListVideo;
                        for (ICatchFile file : fileList) {
                            arrFileNames.add(file.getFileName());
                        }
                        initView();
                        break;
                    default:
                        break;
                }

                //viewflag == 2 gridview
                if (viewflag == 2) {
                    switcimage.setImageResource(R.mipmap.cx_gridview);
                    mListView.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                    if (mListAdapter != null) {
                        mListAdapter.setIsShowDelete(false);
                        SelFileList.clear();
                    }
                    RefushGridView();
                } else {
                    //viewflag == 1 list
                    switcimage.setImageResource(R.mipmap.cx_listview);
                    mGridView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    if (mGridViewAdapter != null) {
                        mGridViewAdapter.setIsShowDelete(false);
                        SelFileList.clear();
                    }
                    RefushListView();
                }
            }

            // Nothing has to happen when a tab is left or tapped again; all switching happens in
            // onTabSelected.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns the screen to browsing. It re-enables the bin button so the next tap enters select
     * mode, and it clears the tick overlay only on the adapter of the visible view. It empties the
     * selection and hides the count bar.
     */
    public void ExitSelectMode() {
        iS_Select_Mode = false;
        download_image.setVisibility(View.INVISIBLE);
        download.setClickable(false);
        photonum.setVisibility(View.VISIBLE);
        sel_del.setClickable(true);
        sel_del_image.setImageResource(R.mipmap.cx_pb_check);

        if (viewflag == 1) {
            mListAdapter.setIsShowDelete(false);
            mListAdapter.notifyDataSetChanged();
        } else {
            mGridViewAdapter.setIsShowDelete(false);
            mGridViewAdapter.notifyDataSetChanged();
        }

        SelFileList.clear();
        selfilenum.setText("0 file(s)");
        selfilesize.setText("0 MB");
        NumSizeView.setVisibility(View.GONE);
    }

    /**
     * Toggles fileList[i] in the selection and swaps the tick image to match. The position indexes
     * fileList, which is the list the shown adapter was built over.
     */
    private void markView(View v, int i) {
        ImageView image = null;
        if (viewflag == 1) {
            image = v.findViewById(R.id.imagechoose);
        } else {
            image = v.findViewById(R.id.imageView1);
        }

        // A second tap on a selected item removes it again, so the selection holds no duplicates.
        if (SelFileList.contains(fileList.get(i))) {
            SelFileList.remove(fileList.get(i));
            image.setImageResource(R.mipmap.cx_image_unconfirm);
        } else {
            SelFileList.add(fileList.get(i));
            image.setImageResource(R.mipmap.cx_image_confirm);
        }
    }

    /**
     * Asks for confirmation before deleting the whole selection. Here the positive button cancels
     * and the negative button deletes.
     */
    public void DeleteFiles() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.cx_confirm_delete_files));
        builder.setPositiveButton(res.getString(R.string.gallery_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(res.getString(R.string.gallery_delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A spinner that cannot be cancelled blocks the screen until
                        // processHandler receives message 5 and dismisses it.
                        deleteProgressDialog = new ProgressDialog(CameraFilesActivity.this,
                                AlertDialog.THEME_HOLO_LIGHT);
                        deleteProgressDialog.setCancelable(false);
                        deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        deleteProgressDialog.setTitle(res.getString(R.string.dialog_deleting));
                        deleteProgressDialog.show();
                        executor.submit(new DeleteThread(), null);
                    }
                });
        builder.create().show();
    }

    /**
     * Runs on the executor thread and passes each selected file to the SDK's delete call in
     * selection order. SelFileList is not cleared until the handler calls ExitSelectMode after the
     * message arrives.
     */
    class DeleteThread implements Runnable {
        @Override
        public void run() {
            for (ICatchFile f : SelFileList) {
                fileOperation.deleteFile(f);
            }
            // 5: deletion finished
            sendOkMsg(5, 0, 0, null);
        }
    }

    /**
     * Created with no explicit looper while the activity is built, so it is tied to the thread
     * that builds the activity and handleMessage runs there. Background work posts here to touch
     * the UI.
     */
    Handler processHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // Order matters: dismiss the spinner, drop select mode so the emptied
                    // selection and overlays are reset, then rebuild the visible view from a fresh
                    // camera listing that no longer holds the deleted files.
                    deleteProgressDialog.dismiss();
                    ExitSelectMode();
                    if (viewflag == 1)
                        RefushListView();
                    else
                        RefushGridView();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public void DownloadFiles() {
        // Sums the selected sizes in bytes, then truncates to whole MB: 3,500,000 bytes becomes 3.
        long totalFileSize = 0;
        for (int ii = 0; ii < SelFileList.size(); ii++) {
            totalFileSize += SelFileList.get(ii).getFileSize();
        }
        totalFileSize = totalFileSize / 1024 / 1024;
        // If SystemCheckTools.getSDFreeSize() is at or below the total, a toast is shown and
        // nothing is downloaded.
        if (SystemCheckTools.getSDFreeSize() <= totalFileSize) {
            Toast.makeText(this, R.string.dialog_card_full, Toast.LENGTH_LONG).show();
        } else {
            String sNumberFormat = getResources().getString(R.string.cx_download_files);
            // The confirmation text is a format string filled with the number of selected files.
            CharSequence what = String.format(sNumberFormat, SelFileList.size());
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setCancelable(false);
            builder.setMessage(what);
            builder.setPositiveButton(res.getString(R.string.gallery_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(res.getString(R.string.gallery_download),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The selection is copied into a separate list, so clearing
                            // SelFileList later does not empty the download queue. Select mode is
                            // not left here.
                            downloadTaskList.clear();
                            for (int ii = 0; ii < SelFileList.size(); ii++) {
                                downloadTaskList.addLast(SelFileList.get(ii));
                            }
                            new PbDownloadManager(CameraFilesActivity.this, downloadTaskList)
                                    .show0(CameraFilesActivity.this);
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Builds a message with the given what code, the two ints and the object, and queues it on
     * processHandler, so it is handled on the handler's thread.
     */
    private void sendOkMsg(int num, int x, int y, Object obj) {
        processHandler.obtainMessage(num, x, y, obj).sendToTarget();
    }

    /**
     * Fetches the list for the current tab from the camera again. If a listed exception occurs,
     * fileList keeps its previous contents. It then replaces the list adapter with a new one built
     * over that list, always sized by width.
     */
    private void RefushListView() {
        try {
            if (isPhotoFileList) {
                fileList = photoClient.listFiles(ICatchFileType.ICH_TYPE_IMAGE);
            } else {
                fileList = photoClient.listFiles(ICatchFileType.ICH_TYPE_VIDEO);
            }
        } catch (IchSocketException e) {
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            e.printStackTrace();
        } catch (IchNoSuchPathException e) {
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        }
        photonum.setText("" + fileList.size());
        mListAdapter = null;
        mListAdapter = new CameraFilesListViewAdapter(this, 0, null, mListView, fileList, photoClient, width);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
        mListAdapter.notifyDataSetInvalidated();
        mListView.invalidate();
    }

    /**
     * Grid counterpart of RefushListView: the same refetch, count update and adapter replacement,
     * on the grid view.
     */
    private void RefushGridView() {
        try {
            if (isPhotoFileList) {
                fileList = photoClient.listFiles(ICatchFileType.ICH_TYPE_IMAGE);
            } else {
                fileList = photoClient.listFiles(ICatchFileType.ICH_TYPE_VIDEO);
            }
        } catch (IchSocketException e) {
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            e.printStackTrace();
        } catch (IchNoSuchPathException e) {
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        }
        photonum.setText("" + fileList.size());
        mGridViewAdapter = null;
        mGridViewAdapter = new CameraFilesGridViewAdapter(
                this, 0, null, mGridView, fileList, photoClient, width);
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
     * Coming back to the screen, for example from the viewer or a download, refreshes the visible
     * view from the camera so changes made meanwhile show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (viewflag == 1) {
            RefushListView();
        } else {
            RefushGridView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down lets a delete job that is already queued finish, but accepts no new ones.
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as the back button: leave select mode first,
        // close the screen otherwise.
        if (iS_Select_Mode) {
            ExitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

}
