/*
 * Reads single values from a properties file in the shared Downloads folder, with two getters for
 * fixed keys.
 */
package com.zentevia.asiaplay.tv.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyUtils {
    /**
     * Reads a key from "zentevia.property" in the public Downloads folder; returns null for an
     * empty key, a missing file, an unreadable file or an absent key.
     */
    public static String getProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        FileInputStream inputStream;
        String value = null;
        // The file is opened and parsed again on every call and nothing is cached, so edits to the
        // file show up on the next read.
        File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadFolder, "zentevia.property");
        Properties prop = new Properties();
        try {
            String propertyFilePath = downloadFolder.getAbsolutePath();
            CPLog.debugWithClass(PropertyUtils.class, "getPropertyFile from " + propertyFilePath);
            inputStream = new FileInputStream(file);
            prop.load(inputStream);
            value = prop.getProperty(key);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getFmSmartCardNo() {
        // Both getters use fixed keys that must match the key names written in the file.
        return getProperty("fmsmartcardno");
    }

    public static String getDetectionIp() {
        return getProperty("detection.ip");
    }
}
