/*
 * Free external storage in whole megabytes, truncated. For example, 3,500,000 available bytes give
 * 3,417 after the first division by 1024 and 3 after the second.
 */
package com.x400.tsixsevenadd.sdk.function;

import android.os.Environment;
import android.os.StatFs;

public class SystemCheckTools {
    /**
     * Free space on external storage, in MB.
     */
    public static long getSDFreeSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() / 1024 / 1024;
    }
}
