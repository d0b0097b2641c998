/*
 * Grid adapter for camera files. It hands FileAdapter the camera list and the playback client, so
 * rows and thumbnails come from the camera. names is passed as paths, but FileAdapter reads files
 * whenever that is non-null.
 */
package com.x400.tsixsevenadd.adapter;

import android.content.Context;
import android.widget.GridView;

import com.icatch.wificam.customer.ICatchWificamPlayback;
import com.icatch.wificam.customer.type.ICatchFile;
import com.x400.tsixsevenadd.R;

import java.util.List;

public class CameraFilesGridViewAdapter extends FileAdapter {
    public CameraFilesGridViewAdapter(Context context, int resource, String[] names, GridView gridView,
                                      List<ICatchFile> files, ICatchWificamPlayback playback, int width) {
        super(context, R.layout.cx_local_photo_grid_item, R.id.imageView1, names, files, playback, width);
    }
}
