/*
 * getAppVersion and getDeviceModel turn a missing context, package or model into "", so their
 * results are never null.
 */
package com.zentevia.asiaplay.cloud.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and system facts sent to the backend in the ASIAPLAY-* request headers.
 */
public class AppInfoUtils {

    /**
     * The versionName of the app's package, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flags 0 asks for the basic PackageInfo only. versionName can be null when the
            // package declares none, hence the check below.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The Android release, for example "9".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The model name with surrounding blanks removed; null gives "".
     */
    public static String getDeviceModel(String model) {
        // trim strips leading and trailing whitespace and control characters, so " ABC-1 " gives
        // "ABC-1".
        return model != null ? model.trim() : "";
    }
}
