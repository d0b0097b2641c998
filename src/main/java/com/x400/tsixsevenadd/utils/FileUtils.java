/*
 * Builds a content URI for a file. The authority is the package name plus ".fileprovider", which
 * must match a FileProvider declared in the manifest.
 */
package com.x400.tsixsevenadd.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUtils {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
