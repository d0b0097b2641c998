// Stand-in for the camera SDK's file entry: one file on the camera's card (the camera folder).
package com.icatch.wificam.customer.type;

import java.io.File;

public class ICatchFile {
    private final File file;
    private final ICatchFileType type;

    public ICatchFile(File file, ICatchFileType type) {
        this.file = file;
        this.type = type;
    }

    public String getFileName() {
        return file.getName();
    }

    public long getFileSize() {
        return file.length();
    }

    public String getFilePath() {
        return file.getPath();
    }

    public ICatchFileType getFileType() {
        return type;
    }
}
