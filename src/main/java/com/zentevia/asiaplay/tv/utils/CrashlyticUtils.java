/*
 * Reports device and user details to Firebase Crashlytics as custom keys and a user id. Both
 * methods do nothing when the manufacturer is exactly "BenQ" or when
 * FirebaseCrashlytics.getInstance returns null. Each method prints and swallows any exception from
 * the Crashlytics calls.
 */
package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticUtils {

    public static boolean isCrashlyticsAvailable() {
        return FirebaseCrashlytics.getInstance() != null;
    }

    public static boolean isNotBenq() {
        return !TextUtils.equals(DeviceRecognizer.getManufacturer(), "BenQ");
    }

    public static void logDeviceInfo() {
        if (!isNotBenq()) {
            return;
        }

        if(!isCrashlyticsAvailable()) {
            return;
        }
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("Model Name", DeviceRecognizer.getModel());
            FirebaseCrashlytics.getInstance().setCustomKey("Manufacturer Name", DeviceRecognizer.getManufacturer());
            // The version and build number are fixed literals here, not read from the package.
            FirebaseCrashlytics.getInstance().setCustomKey("App Version", "3.0.4");
            FirebaseCrashlytics.getInstance().setCustomKey("Build Numbers", 283);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the account id when present; a null Me or an empty accountId reports "GUEST" as both
     * the user id and the AccountId key.
     */
    public static void setUserIdentifier(Me me) {
        if (!isNotBenq()) {
            return;
        }
        if(!isCrashlyticsAvailable()) {
            return;
        }
        String mUserIdString = "GUEST";
        if (me != null && !TextUtils.isEmpty(me.accountId)) {
            mUserIdString = me.accountId;
        }
        try {
            FirebaseCrashlytics.getInstance().setUserId(mUserIdString);
            FirebaseCrashlytics.getInstance().setCustomKey("AccountId", mUserIdString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
