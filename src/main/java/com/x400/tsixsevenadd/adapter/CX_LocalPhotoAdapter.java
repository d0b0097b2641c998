/*
 * Grid adapter for phone files given by path: FileAdapter with the grid item layout, imageView1 as
 * the select mark, and no camera list.
 */
package com.x400.tsixsevenadd.adapter;

import android.content.Context;
import android.widget.GridView;

import com.x400.tsixsevenadd.R;

public class CX_LocalPhotoAdapter extends FileAdapter {
    public CX_LocalPhotoAdapter(Context context, String[] paths, GridView gridView, int width) {
        super(context, R.layout.cx_local_photo_grid_item, R.id.imageView1, paths, null, null, width);
    }
}
