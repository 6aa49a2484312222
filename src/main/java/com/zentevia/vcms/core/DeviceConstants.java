/*
 * Reads the OS release name and SDK level from android.os.Build for VCMS requests.
 */
package com.zentevia.vcms.core;

import android.os.Build;

/**
 * Values of the running device that go into VCMS requests.
 */
public class DeviceConstants {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
