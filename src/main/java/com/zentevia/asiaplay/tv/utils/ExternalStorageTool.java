/*
 * Locates and clears files in the app-specific external "apk" directory: getStorageFile builds a
 * path there, and clearExternalStorage removes the plain files in it.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Upgrade APKs in the app's external files, under "apk" (where DownloadManagerTool saves them).
 */
public class ExternalStorageTool {

    public static File getStorageFile(Context context, String fileName) {
        // getExternalFilesDir can return null, and File with a null parent then treats fileName as
        // a path of its own.
        return new File(context.getExternalFilesDir("apk"), fileName);
    }

    public static File getFileFromPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * Deletes the APKs left by earlier upgrades.
     */
    public static void clearExternalStorage(Context context) {
        File folder = context.getExternalFilesDir("apk");
        // A missing directory or an unreadable listing ends here without error. Subdirectories are
        // skipped, and a failed delete is only logged.
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                CPLog.debugWithValue("ExternalStorageTool", "cannot delete " + file.getName());
            }
        }
    }
}
