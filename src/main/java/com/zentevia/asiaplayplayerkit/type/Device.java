/*
 * Static accessors over android.os.Build, plus string constants for device types.
 * getPlayerSDKVersion returns a fixed "2.0.0", which VCMSConnectionTask sends as sdk_version
 * alongside the model and OS release read here. getDeviceInfo fills a JSON summary on its first
 * call and caches it in the static deviceInfo field, so every later call returns that same object
 * without rereading Build.
 */
package com.zentevia.asiaplayplayerkit.type;

import android.annotation.SuppressLint;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class Device {
    public final static String ANDROID = "android";
    public final static String WEB = "web";
    public final static String SETBOX = "setbox";

    /**
     * This field is null until getDeviceInfo first runs. Because it is public, changes made to it
     * directly appear in later getDeviceInfo results.
     */
    public static JSONObject deviceInfo;

    public static String getPlayerSDKVersion() {
        return "2.0.0";
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return Build.ID;
    }

    public static String getDeviceHardware() {
        return Build.HARDWARE;
    }

    public static String getDeviceDisplayVersion() {
        return Build.DISPLAY;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    /**
     * Deprecation Build.SERIAL
     */
    @Deprecated
    @SuppressLint("HardwareIds")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getDeviceType() {
        return Build.TYPE;
    }

    public static String getHost() {
        return Build.HOST;
    }

    public static String getCPUABI() {
        return Build.CPU_ABI;
    }

    public static String getCPUABI2() {
        return Build.CPU_ABI2;
    }

    /**
     * The keys written are model, os, brand, manufacturer, type, hardware, display, fingerprint
     * and sdk_level; sdk_level is stored as an int.
     */
    public static JSONObject getDeviceInfo() throws JSONException {

        if (deviceInfo == null) {

            deviceInfo = new JSONObject();

            deviceInfo.put("model", getDeviceModel());
            deviceInfo.put("os", getDeviceOsRelease());
            deviceInfo.put("brand", getBrand());
            deviceInfo.put("manufacturer", getDeviceManufacturer());
            deviceInfo.put("type", getDeviceType());
            deviceInfo.put("hardware", getDeviceHardware());
            deviceInfo.put("display", getDeviceDisplayVersion());
            deviceInfo.put("fingerprint", getFingerprint());
            deviceInfo.put("sdk_level", getAndroidSDKVersion());
        }

        return deviceInfo;
    }
}
