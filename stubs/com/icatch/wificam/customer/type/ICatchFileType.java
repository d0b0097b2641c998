// Stand-in for the camera SDK's file types: photos are .JPG files, videos .MP4, .MOV or .AVI files.
package com.icatch.wificam.customer.type;

import java.util.Locale;

public enum ICatchFileType {
    ICH_TYPE_IMAGE, ICH_TYPE_VIDEO;

    /** The type of a file on the camera's card by its name, or null when it is neither. */
    public static ICatchFileType of(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.endsWith(".JPG")) {
            return ICH_TYPE_IMAGE;
        }
        if (upper.endsWith(".MP4") || upper.endsWith(".MOV") || upper.endsWith(".AVI")) {
            return ICH_TYPE_VIDEO;
        }
        return null;
    }
}
