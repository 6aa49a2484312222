/*
 * Supports logging in to IndiHome by IP detection. It builds the daily partner token and picks the
 * develop override of the detected IP. After login, it finds the member's IndiHome partner binding
 * and stores that user id through IndiHomeHelper. The retrieval runs asynchronously and tells the
 * caller nothing; failures are only logged.
 */
package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.UserPartnerService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.UserPartner;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.develop.DevelopController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Helpers of the IndiHome login by IP detection (the Telkom session service).
 */
public class IndiHomeIPDetectionHelper {
    public static final String TAG = IndiHomeIPDetectionHelper.class.getSimpleName();
    public static final String UPOINT_KEY = "REPLACE_WITH_UPOINT_KEY";

    /**
     * The partner token of the session request: the MD5 of the partner key and the current UTC
     * day.
     */
    public static String buildUpointToken() {
        // The day is formatted as eight digits in UTC with a US locale, so every device builds the
        // same token on a given day and the token changes at UTC midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The key and the date digits are joined directly, with no separator.
        return MD5Utils.md5(UPOINT_KEY + format.format(new Date()));
    }

    /**
     * Develop override of the detected IP: "detection.ip" of the property file, else the default.
     */
    public static String getFakeIpAddress() {
        String ip = PropertyUtils.getDetectionIp();
        return TextUtils.isEmpty(ip) ? DevelopController.getDefaultIp() : ip;
    }

    /**
     * After an IP login, reads the member's IndiHome number from the bound partners and saves it.
     */
    public static void retrieveIndiHomeNumber() {
        ServiceGenerator.createService(UserPartnerService.class).getAllUserPartners().enqueue(new CompatibleApiResponseCallback<List<UserPartner>>() {
            @Override
            public void onSuccess(List<UserPartner> partners) {
                // A null list is treated as no partners: nothing is configured or saved.
                if (partners == null) {
                    return;
                }
                for (UserPartner partner : partners) {
                    // The first partner named "indihome", in any letter case, with a non-empty
                    // user id wins; later matches are not looked at.
                    if (partner != null && "indihome".equalsIgnoreCase(partner.partnerName) && !TextUtils.isEmpty(partner.partnerUserId)) {
                        // Configuring first refreshes the device id that the save below reads. The
                        // id is saved whatever code configIndiHomeId returns.
                        IndiHomeHelper.configIndiHomeId(partner.partnerUserId);
                        IndiHomeHelper.saveIndiHomeInfo(CPApplication.getAppContext(), partner.partnerUserId, IndiHomeHelper.getDeviceId());
                        return;
                    }
                }
            }

            @Override
            public void onError(int errorCode, JSONObject errorJson, String message, Throwable e) {
                // Only logged; any id saved earlier stays in place.
                CPLog.debugWithValue(TAG, "retrieveIndiHomeNumber failed: " + message);
            }
        });
    }
}
