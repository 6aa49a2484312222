/*
 * Maps raw user-role and login-source strings to fixed analytics labels, falling back to Guest
 * when the input is null or empty.
 */
package com.zentevia.asiaplay.tv.analytics;

import android.text.TextUtils;

public class AnalyticsUtils {

    /**
     * Matching is exact and case-sensitive, so "Premium" or any unlisted role also yields Guest,
     * while "premium" yields PremiumMonthly.
     */
    public static String getPlanName(final String userRole) {
        String planName = "Guest";

        if (!TextUtils.isEmpty(userRole)) {
            if (TextUtils.equals(userRole, "basic")) {
                planName = "Basic";
            } else if (TextUtils.equals(userRole, "premium")) {
                planName = "PremiumMonthly";
            } else if (TextUtils.equals(userRole, "vip")) {
                planName = "vip";
            }
        }

        return planName;
    }

    /**
     * Only "facebook" is singled out; any other non-empty value, such as "google", yields Mobile.
     */
    public static String getLoginSource(String param) {
        String loginSource = "Guest";

        if (!TextUtils.isEmpty(param)) {
            if (TextUtils.equals(param, "facebook")) {
                loginSource = "Facebook";
            } else {
                loginSource = "Mobile";
            }
        }

        return loginSource;
    }
}
