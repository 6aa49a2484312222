/*
 * Classifies profile ids by exact, case-sensitive match; "vip" counts as both premium and VIP, and
 * null matches none.
 */
package com.zentevia.asiaplay.cloud.modelutils;

import android.text.TextUtils;

public class ProfileUtils {

    public static boolean isBasicProfile(String profileId) {
        return TextUtils.equals(profileId, "basic");
    }

    public static boolean isPremiumProfile(String profileId) {
        return TextUtils.equals(profileId, "premium") || TextUtils.equals(profileId, "vip");
    }

    public static boolean isVipProfile(String profileId) {
        return TextUtils.equals(profileId, "vip");
    }

}
