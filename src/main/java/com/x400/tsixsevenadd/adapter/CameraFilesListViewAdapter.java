/*
 * List adapter for camera files. It uses the list item layout, with imagechoose as the select mark
 * and the camera list plus playback client as its source. Because files is non-null, FileAdapter
 * takes counts and rows from it rather than from names.
 */
package com.x400.tsixsevenadd.adapter;

import android.content.Context;
import android.widget.ListView;

import com.icatch.wificam.customer.ICatchWificamPlayback;
import com.icatch.wificam.customer.type.ICatchFile;
import com.x400.tsixsevenadd.R;

import java.util.List;

public class CameraFilesListViewAdapter extends FileAdapter {
    public CameraFilesListViewAdapter(Context context, int resource, String[] names, ListView listView,
                                      List<ICatchFile> files, ICatchWificamPlayback playback, int width) {
        super(context, R.layout.cx_local_photo_list_item, R.id.imagechoose, names, files, playback, width);
    }
}
