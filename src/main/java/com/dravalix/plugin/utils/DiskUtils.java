/*
 * Reports on external storage through Android's Environment and StatFs. Both size methods first
 * check that storage is mounted, then multiply the block count by the block size and scale the
 * bytes to mebibytes, and return -1 when storage is not mounted.
 */
package com.dravalix.plugin.utils;

import android.os.StatFs;

import java.io.File;

public class DiskUtils {
    private static final int ERROR = -1;

    /**
     * 判断外部存储空间是否可用
     */
    public static boolean isExternalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取存储空间可用大小 (M)
     */
    public static double getAvailableExternalMemorySize() {
        double size = ERROR;
        if (isExternalMemoryAvailable()) {
            File path = android.os.Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Example: 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes, which
            // divided twice by 1024 give 3906.25.
            size = (availableBlocks * blockSize / 1024d / 1024d);
        }
        return size;
    }

    /**
     * 获取存储卡总的大小 (M)
     */
    public static double getTotalExternalMemorySize() {
        double totalSize = ERROR;
        if (isExternalMemoryAvailable()) {
            File path = android.os.Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Same scaling as the available size, but over every block instead of only the free
            // ones.
            totalSize = totalBlocks * blockSize / 1024d / 1024d;
        }
        return totalSize;
    }
}
