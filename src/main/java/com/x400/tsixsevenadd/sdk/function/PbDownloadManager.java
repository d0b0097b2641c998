/*
 * show0 puts up a non-cancelable progress dialog sized to the file count and marks GlobalInfo as
 * downloading. It then walks the list on a new thread, downloading one file at a time through the
 * current camera's playback client. Every UI change is posted to the main looper: one progress
 * step per file, then the dismissal, the clearing of the download flag and a toast naming the
 * target folder. The list is shared with the caller and must not change while the thread iterates
 * it.
 */
package com.x400.tsixsevenadd.sdk.function;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.icatch.wificam.customer.ICatchWificamPlayback;
import com.icatch.wificam.customer.type.ICatchFile;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;

import java.io.File;
import java.util.LinkedList;

/**
 * Downloads camera files into external storage + GlobalInfo.DOWNLOAD_PATH on a worker thread,
 * behind a progress dialog.
 */
public class PbDownloadManager {
    private final LinkedList<ICatchFile> files;
    /**
     * Bound to the main looper so that the dialog and the toast are touched only on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PbDownloadManager(Context context, LinkedList<ICatchFile> files) {
        this.files = files;
    }

    public void show0(final Context context) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // An empty list gives a maximum of 0: the loop is skipped and the dialog is dismissed at
        // once.
        dialog.setMax(files.size());
        dialog.setCancelable(false);
        dialog.show();
        // The file name is appended directly, so DOWNLOAD_PATH must both start and end with a
        // separator.
        final String dir = Environment.getExternalStorageDirectory() + GlobalInfo.DOWNLOAD_PATH;
        new File(dir).mkdirs();
        GlobalInfo.getInstance().setDownloadStatus(true);
        final ICatchWificamPlayback playback = GlobalInfo.getInstance().getCurrentCamera().getplaybackClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ICatchFile file : files) {
                    // The progress step is posted after each call returns, whatever downloadFile
                    // reported.
                    playback.downloadFile(file, dir + file.getFileName());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.incrementProgressBy(1);
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        GlobalInfo.getInstance().setDownloadStatus(false);
                        Toast.makeText(context, dir, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }
}
