/*
 * Deletes everything inside the app's internal cache directory and then everything inside its
 * external cache directory. The two cache directories themselves are kept.
 */
package com.lansavik.jyg_userside.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存（内部和外部缓存目录）
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
        deleteFilesByDirectory(context.getExternalCacheDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            // Each directory's contents are emptied by recursion before the directory itself is
            // deleted, because File.delete does not remove a directory that still has entries. A
            // null directory, or a path that is not a directory, is skipped.
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }
}
