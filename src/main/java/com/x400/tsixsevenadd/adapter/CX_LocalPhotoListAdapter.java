/*
 * List adapter for phone files given by path: FileAdapter with the list item layout and
 * imagechoose as the select mark.
 */
package com.x400.tsixsevenadd.adapter;

import android.content.Context;
import android.widget.ListView;

import com.x400.tsixsevenadd.R;

public class CX_LocalPhotoListAdapter extends FileAdapter {
    public CX_LocalPhotoListAdapter(Context context, String[] paths, ListView listView, int width) {
        super(context, R.layout.cx_local_photo_list_item, R.id.imagechoose, paths, null, null, width);
    }
}
