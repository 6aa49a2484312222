/*
 * Holds, in static fields, the subscriber id and device id used for IndiHome logins, backed by
 * Hawk storage of the values from the last login. startIndiHomeService binds to the service that
 * DeviceRecognizer.isNordeRia selects, after which getIndiHomeIdFromService can read an id.
 * setIndiHomeId and configIndiHomeId validate and keep the id, saveIndiHomeInfo persists it, and
 * resetConfig clears only the in-memory values. getIndiHomeId falls back from memory to storage,
 * and isIndiHomeIdChanged compares a freshly read id with the stored one.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.interfaces.IPTVAidlServiceConnectionCallback;
import com.orhanobut.hawk.Hawk;

import net.dortatra.app.ott.huawei.service.IPTVAidl;

/**
 * The IndiHome id (the subscriber number) and device id that IndiHome logins send. The id comes
 * from the operator's service on the box: the NordeRia data provider on NordeRia boxes, the
 * operator's IPTV service on the others, or a system property on FiberHome boxes.
 */
public class IndiHomeHelper {
    public static final String KEY_INDIHOME_ID = "KEY_INDIHOME_ID";
    public static final String KEY_INDIHOME_DEVICE_ID = "KEY_INDIHOME_DEVICE_ID";

    /**
     * In-memory values shared by every caller, null until configured and again after resetConfig.
     */
    public static String indiHomeId;
    public static String deviceId;

    public static void startIndiHomeService(Context context, IPTVAidlServiceConnectionCallback callback) {
        // Start, disconnect and read all pick their service by the same NordeRia check, so all
        // three address the same service.
        if (DeviceRecognizer.isNordeRia()) {
            com.norderia.tv.aidl.IPTVAidl.getInstance().init(context, callback);
        } else {
            IPTVAidl.getInstance().initService(context, callback);
        }
    }

    public static void disconnectService(Context context) {
        if (DeviceRecognizer.isNordeRia()) {
            com.norderia.tv.aidl.IPTVAidl.getInstance().unbind();
        } else {
            IPTVAidl.getInstance().unBindService();
        }
    }

    /**
     * Empty when the service is not bound or knows no id.
     */
    public static String getIndiHomeIdFromService() {
        if (DeviceRecognizer.isNordeRia()) {
            return com.norderia.tv.aidl.IPTVAidl.getInstance().getIndiHomeId();
        }
        return IPTVAidl.getInstance().getUserAccount();
    }

    /**
     * FiberHome boxes publish the id as a system property.
     */
    public static String getIndiHomeIdForPlatform() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties is reached by reflection, and its static get is invoked, hence the
            // null receiver.
            return (String) properties.getMethod("get", String.class).invoke(null, "persist.sys.indihome.id");
        } catch (Exception e) {
            CPLog.errorWithThrowable("getIndiHomeIdForPlatform", e);
            return "";
        }
    }

    public static void resetConfig() {
        indiHomeId = null;
        deviceId = null;
    }

    public static void configIndiHomeDeviceId() {
        // Taken from the device's Android id, not from the operator service.
        deviceId = DeviceRecognizer.resolveAndroidId(CPApplication.getAppContext());
    }

    /**
     * @return 0 when set, -1 for an empty id, -2 for an id that is not a number
     */
    public static int setIndiHomeId(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        // Only digits are accepted: "12345" returns 0 and "12-345" returns -2. On either failure
        // the held id stays as it was.
        if (!TextUtils.isDigitsOnly(id)) {
            return -2;
        }
        indiHomeId = id;
        return 0;
    }

    public static int configIndiHomeId(String id) {
        // The device id is refreshed before validation, so it changes even when the id is
        // rejected.
        configIndiHomeDeviceId();
        return setIndiHomeId(id);
    }

    /**
     * The configured id, else the one saved at the last IndiHome login.
     */
    public static String getIndiHomeId() {
        // Storage is read only when memory holds no id, and the result is empty, not null, when
        // nothing was saved.
        return !TextUtils.isEmpty(indiHomeId) ? indiHomeId : Hawk.get(KEY_INDIHOME_ID, "");
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * The context is unused. This writes storage only and leaves the in-memory fields as they are.
     */
    public static void saveIndiHomeInfo(Context context, String id, String deviceId) {
        Hawk.put(KEY_INDIHOME_ID, id);
        Hawk.put(KEY_INDIHOME_DEVICE_ID, deviceId);
    }

    /**
     * True when the service reports an id other than the saved one; no saved or reported id is no
     * change.
     */
    public static boolean isIndiHomeIdChanged(String idFromService) {
        String savedId = Hawk.get(KEY_INDIHOME_ID, "");
        // E.g. saved "111" and reported "222" counts as a change, while saved "111" and reported
        // empty does not.
        return !TextUtils.isEmpty(savedId) && !TextUtils.isEmpty(idFromService) && !TextUtils.equals(savedId, idFromService);
    }
}
