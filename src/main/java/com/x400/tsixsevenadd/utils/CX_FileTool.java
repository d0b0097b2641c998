package com.x400.tsixsevenadd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class CX_FileTool {
    public static long getSize(String path) {
        return new File(path).length();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /**
     * Decodes the file at path, or data when it is not null, scaled down so the short side stays
     * near size pixels.
     */
    public static Bitmap decodeBitmap(String path, byte[] data, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, data, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        options.inJustDecodeBounds = false;
        return decode(path, data, options);
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return data == null ? BitmapFactory.decodeFile(path, options)
                : BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
