/*
 * Lists media in a folder under external storage. The photo, video and combined getters each pass
 * an extension alternation to listUrls, which filters by name, sorts, and returns absolute paths.
 * isFileExists instead checks for a name inside GlobalInfo.FW_PATH_IN_SDCARD.
 */
package com.x400.tsixsevenadd.sdk.tool;

import android.os.Environment;

import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class FileTools {
    /**
     * These are regex alternations; joined with "|" they form "jpg|mp4|mov|avi".
     */
    private static final String PHOTO = "jpg", VIDEO = "mp4|mov|avi";

    public static boolean isFileExists(String name) {
        return new File(GlobalInfo.FW_PATH_IN_SDCARD, name).exists();
    }

    public static String[] getPhotoUrls(String dir) {
        return listUrls(dir, PHOTO);
    }

    public static String[] getVideoUrls(String dir) {
        return listUrls(dir, VIDEO);
    }

    public static String[] getVideoAndPhotoUrls(String dir) {
        return listUrls(dir, PHOTO + "|" + VIDEO);
    }

    /**
     * Absolute paths, sorted by name, of the files in dir under external storage whose extension
     * matches one of extensions (case-insensitive); empty when the folder is missing.
     */
    private static String[] listUrls(String dir, final String extensions) {
        // dir is appended to the storage path as is, so it must begin with a separator.
        File[] files = new File(Environment.getExternalStorageDirectory() + dir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File folder, String name) {
                // The lowercased name must end in a dot followed by one extension: "clip.MOV"
                // matches, while "a.jpeg" and "mp4" do not.
                return name.toLowerCase().matches(".*\\.(" + extensions + ")");
            }
        });
        // listFiles returns null when the folder is missing, is not a folder, or cannot be read.
        if (files == null) {
            return new String[0];
        }
        // Files are ordered by comparing path names, so "P010" sorts before "P2".
        Arrays.sort(files);
        String[] urls = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            urls[i] = files[i].getAbsolutePath();
        }
        return urls;
    }
}
