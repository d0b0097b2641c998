/*
 * Binds either a path array or a camera file list to a grid or list item layout. When files is
 * non-null it decides the count, the items and the row data; otherwise paths does. getView fills
 * the thumbnail, the optional name and size views, and the select mark. setIsShowDelete requests a
 * rebind, so the marks change on every visible row.
 */
package com.x400.tsixsevenadd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icatch.wificam.customer.ICatchWificamPlayback;
import com.icatch.wificam.customer.type.ICatchFile;
import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.utils.CX_FileTool;

import java.io.File;
import java.util.List;

/**
 * Shared base of the file adapters: phone files given by path, or camera files (when files is not
 * null) with thumbnails from the playback client. The select marks show only in delete mode.
 */
public class FileAdapter extends BaseAdapter {
    private final Context context;
    /**
     * markId is the subclass's select mark view. thumbSize is a third of the given width; for
     * example, 1080 gives 360.
     */
    private final int layout, markId, thumbSize;
    private final String[] paths;
    private final List<ICatchFile> files;
    private final ICatchWificamPlayback playback;
    private boolean isShowDelete = false;

    FileAdapter(Context context, int layout, int markId, String[] paths, List<ICatchFile> files,
                ICatchWificamPlayback playback, int width) {
        this.context = context;
        this.layout = layout;
        this.markId = markId;
        this.paths = paths;
        this.files = files;
        this.playback = playback;
        thumbSize = width / 3;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // files takes precedence, so a camera adapter counts files.size() even when paths is also
        // set. paths must be non-null otherwise.
        return files != null ? files.size() : paths.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are ICatchFile objects for camera adapters and path strings for phone adapters.
        return files != null ? files.get(position) : paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view is refilled in full below, so nothing from an earlier position
        // survives.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        String name;
        long size;
        Bitmap bitmap;
        if (files != null) {
            ICatchFile file = files.get(position);
            name = file.getFileName();
            size = file.getFileSize();
            // The thumbnail is requested from the camera on every bind, on the thread calling
            // getView. A null result shows the placeholder.
            byte[] data = playback.getThumbnail(file);
            bitmap = data == null ? null : CX_FileTool.decodeBitmap(null, data, thumbSize);
        } else {
            File file = new File(paths[position]);
            name = file.getName();
            size = file.length();
            // Only names ending in .jpg, in any case, are decoded, so a phone video gets the
            // placeholder.
            bitmap = name.toUpperCase().endsWith(".JPG") ? CX_FileTool.decodeBitmap(paths[position], null, thumbSize) : null;
        }
        ImageView thumbnail = view.findViewById(R.id.thumbnail);
        if (bitmap == null) {
            thumbnail.setImageResource(R.mipmap.cx_file_placeholder);
        } else {
            thumbnail.setImageBitmap(bitmap);
        }
        TextView nameView = view.findViewById(R.id.name);
        // Layouts without a name view skip both name and size. A layout that has a name view is
        // expected to have a size view too.
        if (nameView != null) {
            nameView.setText(name);
            ((TextView) view.findViewById(R.id.size)).setText(Formatter.formatFileSize(context, size));
        }
        ImageView mark = view.findViewById(markId);
        // The mark is reset to unconfirmed on each bind, so the adapter keeps no per-row
        // selection.
        mark.setImageResource(R.mipmap.cx_image_unconfirm);
        mark.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        return view;
    }
}
