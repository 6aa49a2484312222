/*
 * Stores user and session records in the private SharedPreferences file "record" and, for several
 * keys, in the Hawk store as well. Identifiers, phone and tokens pass through TokenHelper's
 * encrypt before writing and decrypt after reading. Territory, android id, version code and config
 * JSON are kept as plain values. Token saves also hand an AccessToken model to TokenHelper, and
 * clearAccessToken removes the tokens from all three places. clearRecords wipes both stores and
 * then restores a fixed set of device, geo and experiment values.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.model.AppInitializedConfig;
import com.zentevia.asiaplay.cloud.model.GeoInfo;
import com.zentevia.asiaplay.cloud.model.configmodel.PromotionConfigs;
import com.zentevia.asiaplay.cloud.model.expmodel.ABTestModel;
import com.zentevia.asiaplay.cloud.utils.AutoValueUtils;
import com.zentevia.asiaplay.tv.api.TokenHelper;
import com.zentevia.asiaplay.tv.model.DeviceConfig;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紀錄使用者資訊的工具
 */
public class RecordTool {
    public static final String logTag = "RecordTool";

    /**
     * Removes the current device id and, if one was stored, keeps it re-encrypted under
     * "old_user_deviceId", where getOldUserDeviceId can read it later.
     */
    public static void deleteUserDeviceId(Context context) {
        String userDeviceId = RecordTool.getUserDeviceId(context);
        CPLog.debug("deleteUserDeviceId deviceId" + userDeviceId);
        getEditor(context).remove("user_deviceId").apply();

        if (!TextUtils.isEmpty(userDeviceId)) {
            CPLog.debug("deleteUserDeviceId:: add deleted deviceId to old deviceId: " + userDeviceId);
            getEditor(context).putString("old_user_deviceId", encrypt(userDeviceId)).apply();
        }
    }

    public static void clearRecords(Context context) {
        CPLog.debugWithValue(logTag, "clearRecordByLogout");
        // Every kept value must be read before clearAll below, because clearAll deletes all Hawk
        // entries and every preference in "record".
        DeviceConfig deviceConfig = Hawk.get("KEY_DEVICE_CONFIG_CHECK_CACHE_OBJECT", null);
        GeoInfo geoInfo = Hawk.get("KEY_GEO_INFO_CACHE", null);
        String androidId = Hawk.get("ANDROID_ID", null);
        /************* Keep the promotion config data when logout {@code PromotionConfigs} *************/
        PromotionConfigs promotionConfigQueryConfigs = Hawk.get("KEY_PROMOTION_CONFIG", null);
        /************* Keep the ab test config data when logout {@code ABTestModel} *************/
        ABTestModel abTestModel = Hawk.get("KEY_AB_TEST_CONFIG", null);
        // 0 stands for "not set" here and in the restore check below.
        long abTestCacheTime = Hawk.get("ABTEST_CACHE_TIME", 0L);
        RecordTool.clearAll(context);
        /************* Put back the device config, geo info and android id when logout *************/
        if (deviceConfig != null) {
            Hawk.put("KEY_DEVICE_CONFIG_CHECK_CACHE_OBJECT", deviceConfig);
        }
        if (geoInfo != null) {
            Hawk.put("KEY_GEO_INFO_CACHE", geoInfo);
        }
        // setAndroidId writes the id back to both the preferences file and Hawk, although here it
        // was read only from Hawk.
        if (!TextUtils.isEmpty(androidId)) {
            setAndroidId(context, androidId);
        }
        /************* Put back the promotion config data when logout {@code PromotionConfigs} *************/
        if (promotionConfigQueryConfigs != null) {
            Hawk.put("KEY_PROMOTION_CONFIG", promotionConfigQueryConfigs);
        }
        /************* Put back the ab test config data when logout {@code ABTestModel} *************/
        if (abTestModel != null) {
            Hawk.put("KEY_AB_TEST_CONFIG", abTestModel);
        }
        if (abTestCacheTime > 0) {
            Hawk.put("ABTEST_CACHE_TIME", abTestCacheTime);
        }
    }

    /**
     * Region-specific records go with the same wipe as a logout.
     */
    public static void clearRegionRecords(Context context) {
        clearRecords(context);
    }

    /**
     * The account id is written encrypted to both stores, but getUserAccountId reads only the
     * preferences copy.
     */
    public static void setUserAccountId(Context context, String userAccountId) {
        getEditor(context).putString("user_accountId", encrypt(userAccountId)).apply();
        Hawk.put("ACCOUNT_ID", encrypt(userAccountId));
    }

    public static void setUserDeviceId(Context context, String userDeviceId) {
        String encryptDeviceId = encrypt(userDeviceId);
        CPLog.debugWithValue(logTag, "setUserDeviceId, deviceId=" + userDeviceId + "  encryptDeviceId=" + encryptDeviceId);
        getEditor(context).putString("user_deviceId", encryptDeviceId).apply();
        Hawk.put("DEVICE_ID", encrypt(userDeviceId));
    }

    public static void setOldUserDeviceId(Context context, String oldUserDeviceId) {
        String encryptDeviceId = encrypt(oldUserDeviceId);
        CPLog.debugWithValue(logTag, "setOldUserDeviceId, deviceId=" + oldUserDeviceId + "  encryptDeviceId=" + encryptDeviceId);
        getEditor(context).putString("old_user_deviceId", encryptDeviceId).apply();
    }

    public static void clearOldUserDeviceId(Context context) {
        getEditor(context).remove("old_user_deviceId").apply();
    }

    public static void setUserPhone(Context context, String userPhone) {
        getEditor(context).putString("user_phone", encrypt(userPhone)).apply();
    }

    /**
     * Stored unencrypted; getTerritory falls back to "TW" when nothing is stored.
     */
    public static void setTerritory(Context context, String territoryCode) {
        getEditor(context).putString("territory", territoryCode).apply();
    }

    /**
     * optString yields an empty string rather than null for a missing field, so the null check in
     * saveAccessToken only applies to direct callers. A missing or empty "expires_in" becomes "0",
     * so the later integer parse gets a number.
     */
    public static void saveAccessTokenFromJson(Context context, JSONObject jsonAccessToken) {
        String accessToken = jsonAccessToken.optString("access_token");
        String refreshToken = jsonAccessToken.optString("refresh_token");
        String expiresIn = jsonAccessToken.optString("expires_in");
        if (TextUtils.isEmpty(expiresIn)) {
            expiresIn = "0";
        }
        saveAccessToken(context, accessToken, refreshToken, expiresIn);
    }

    /**
     * Writes with commit(), which blocks until the disk write finishes, unlike the apply() calls
     * elsewhere. A null refresh token deletes any stored one, so an earlier refresh token cannot
     * survive and make isLoggedIn return true.
     */
    public static void saveAccessToken(Context context, String accessToken, String refreshToken, String expireIn) {
        if (accessToken == null) {
            return;
        }
        try {
            CPLog.debugWithValue(logTag, "setAccessToken, expiresIn = " + expireIn);
            getEditor(context).putString("access_token", encrypt(accessToken)).commit();
            if (refreshToken != null) {
                getEditor(context).putString("refresh_token", encrypt(refreshToken)).commit();
            } else {
                getEditor(context).remove("refresh_token").commit();
            }
        } catch (Exception e) {
            // Storage errors are only printed; the AccessToken model below is still built and
            // handed to TokenHelper.
            e.printStackTrace();
        }

        AccessToken accessTokenModel = new AccessToken();
        accessTokenModel.accessToken = accessToken;
        accessTokenModel.refreshToken = refreshToken;
        // expireIn must parse as an int.
        accessTokenModel.expiresIn = Integer.parseInt(expireIn);

        TokenHelper.getInstance(context).saveAccessToken(accessTokenModel);
    }

    /**
     * Clears the tokens from the preferences file, from the Hawk keys for tokens and expiry
     * timing, and from TokenHelper, so getTokenExpiredTime returns 0 afterwards.
     */
    public static void clearAccessToken(Context context) {
        getEditor(context).remove("access_token").remove("refresh_token").commit();
        Hawk.delete("ACCESS_TOKEN");
        Hawk.delete("REFRESH_TOKEN");
        Hawk.delete("KEY_ACCESS_TOKEN_EXPIRES_IN");
        Hawk.delete("KEY_AUTO_REFRESH_TOKEN_TIME");
        TokenHelper.getInstance(context).clearTokens();
    }

    public static void clearTokenRecords(Context context) {
        clearAccessToken(context);
    }

    /**
     * Wipes every entry in both stores, not just user records; clearRecords wraps this call to
     * keep selected values.
     */
    public static void clearAll(Context context) {
        getEditor(context).clear().apply();
        Hawk.deleteAll();
    }

    public static Boolean hasUserDeviceId(Context context) {
        return !TextUtils.isEmpty(getUserDeviceId(context));
    }

    public static String getAccessToken(Context context) {
        CPLog.debugWithValue(logTag, "getAccessToken");
        return decrypt(getPreferences(context).getString("access_token", ""));
    }

    public static String getRefreshToken(Context context) {
        // An absent value is returned as the empty string without decrypting; the device id and
        // account id getters follow the same pattern.
        String refreshTokenStr = getPreferences(context).getString("refresh_token", "");
        if (TextUtils.isEmpty(refreshTokenStr)) {
            return refreshTokenStr;
        }
        return decrypt(refreshTokenStr);
    }

    public static Boolean hasRefreshToken(Context context) {
        return !TextUtils.isEmpty(getRefreshToken(context));
    }

    public static String getUserDeviceId(Context context) {
        String savedUserDeviceId = getPreferences(context).getString("user_deviceId", "");
        if (TextUtils.isEmpty(savedUserDeviceId)) {
            return savedUserDeviceId;
        }
        return decrypt(savedUserDeviceId);
    }

    public static String getOldUserDeviceId(Context context) {
        String savedUserDeviceId = getPreferences(context).getString("old_user_deviceId", "");
        if (TextUtils.isEmpty(savedUserDeviceId)) {
            return savedUserDeviceId;
        }
        return decrypt(savedUserDeviceId);
    }

    public static boolean isLoggedIn(Context context) {
        // A guest token comes without a refresh token; only a member login stores one.
        return hasRefreshToken(context);
    }

    public static String getDeviceUdid(Context context) {
        return getUserDeviceId(context);
    }

    public static String getAccountId(Context context) {
        return getUserAccountId(context);
    }

    public static String getUserAccountId(Context context) {
        String userAccountId = getPreferences(context).getString("user_accountId", "");

        if (TextUtils.isEmpty(userAccountId)) {
            return userAccountId;
        }

        String decryptStr = decrypt(userAccountId);
        return decryptStr;
    }

    public static String getTerritory(Context context) {
        return getPreferences(context).getString("territory", "TW");
    }

    /**
     * Reads only the preferences copy; hasAndroidId checks only that the key exists, so a stored
     * empty value still counts.
     */
    public static String getAndroidId(Context context) {
        return getPreferences(context).getString("ANDROID_ID", null);
    }

    public static void setAndroidId(Context context, String androidId) {
        getEditor(context).putString("ANDROID_ID", androidId).apply();
        Hawk.put("ANDROID_ID", androidId);
    }

    public static boolean hasAndroidId(Context context) {
        return getPreferences(context).contains("ANDROID_ID");
    }

    // TokenHelper writes the same "access_token"/"refresh_token" preferences, so both share its
    // cipher.
    public static String encrypt(String stringToEncrypt) {
        return TokenHelper.encrypt(stringToEncrypt);
    }

    public static String decrypt(String stringToEncrypt) {
        return TokenHelper.decrypt(stringToEncrypt);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("record", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Kept in both stores, but getVersionCode reads the preferences copy and returns 0 when none
     * was saved.
     */
    public static void saveVersionCode(Context context, int versionCode) {
        getEditor(context).putInt("KEY_VERSION_CODE", versionCode).apply();
        Hawk.put("KEY_VERSION_CODE", versionCode);
    }

    public static int getVersionCode(Context context) {
        return getPreferences(context).getInt("KEY_VERSION_CODE", 0);
    }

    public static long getAutoRefreshTokenTime() {
        return Hawk.get("KEY_AUTO_REFRESH_TOKEN_TIME", 0L);
    }

    /**
     * The access token's expiry time in ms, 0 when unknown. TokenHelper stores the refresh time at
     * two thirds of the lifetime, so the expiry lies one more third beyond it.
     */
    public static long getTokenExpiredTime() {
        long refreshTime = getAutoRefreshTokenTime();
        int expiresIn = Hawk.get("KEY_ACCESS_TOKEN_EXPIRES_IN", 0);
        // For example, expiresIn 3600 and a refresh time of T ms give T + 1,200,000 ms; the cast
        // to long comes before the multiply, so large lifetimes do not overflow int.
        return refreshTime > 0 ? refreshTime + (long) expiresIn * 1000 / 3 : 0;
    }

    public static String getAccountType() {
        // Returns null rather than "" when Hawk.isBuilt() is false.
        if (Hawk.isBuilt()) {
            return Hawk.get("KEY_ACCOUNT_TYPE", "");
        }
        return null;
    }

    public static String getGcmRegToken(Context context) {
        return getPreferences(context).getString("gcm_reg_token", "");
    }

    /**
     * Defaults to true when the flag has never been written.
     */
    public static boolean isNotificationEnabled(Context context) {
        return getPreferences(context).getBoolean("KEY_NOTIFICATION_ENABLED", true);
    }

    /**
     * Stored as a JSON string built by AutoValueUtils; nothing is written when the context or
     * config is null or the conversion gives null.
     */
    public static void saveAppInitConfig(Context context, AppInitializedConfig appInitializedConfig) {
        if (context != null && appInitializedConfig != null) {
            JSONObject appInitConfigJson = AutoValueUtils.toJsonObject(appInitializedConfig);
            if (appInitConfigJson != null) {
                getEditor(context).putString("APP_INIT_CONFIGS", appInitConfigJson.toString()).apply();
            }
        }
    }

    public static void saveAppInitializedConfig(Context context, AppInitializedConfig appInitializedConfig) {
        saveAppInitConfig(context, appInitializedConfig);
    }

    /**
     * Returns null when the context is null, nothing was saved, or the stored text is not valid
     * JSON.
     */
    public static AppInitializedConfig getAppInitConfig(Context context) {
        AppInitializedConfig appInitializedConfig = null;
        if (context != null) {
            String appInitConfig = getPreferences(context).getString("APP_INIT_CONFIGS", null);
            if (appInitConfig != null) {
                try {
                    JSONObject appInitConfigJSON = new JSONObject(appInitConfig);
                    appInitializedConfig = AutoValueUtils.fromJsonObject(appInitConfigJSON, AppInitializedConfig.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return appInitializedConfig;
    }

    /**
     * expiresIn is turned into a string only to be parsed back by the overload it calls.
     */
    public static void saveAccessToken(Context context, AccessToken accessToken) {
        saveAccessToken(context, accessToken.accessToken, accessToken.refreshToken, Integer.toString(accessToken.expiresIn));
    }
}
