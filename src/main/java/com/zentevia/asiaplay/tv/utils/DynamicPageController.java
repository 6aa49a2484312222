/*
 * Starts activities for plan- and profile-related pages, preferring the activity on top and
 * falling back to the application context.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.activity.MobileNumberSettingActivity;
import com.zentevia.asiaplay.tv.activity.promotion.NordeRiaPromotionAdActivity;

/**
 * Opens the pages that depend on the member's plan or profile.
 */
public class DynamicPageController {

    /**
     * Plan code "3" (NordeRia) has its own upgrade page; other codes have none.
     */
    public static void openPlanPage(String planCode) {
        // Any other plan code, including null, starts nothing.
        if ("3".equals(planCode)) {
            Intent intent = new Intent(CPApplication.getAppContext(), NordeRiaPromotionAdActivity.class);
            // The plan code itself is passed to the page as its adPromotionMode extra.
            intent.putExtra("adPromotionMode", planCode);
            startFromCurrent(intent);
        }
    }

    /**
     * The page that binds a mobile number to the account.
     */
    public static void showPhoneBindingPage(Activity activity, Me me) {
        // Nothing opens when the given activity is no longer alive.
        if (CommonUtils.isActivityAlive(activity)) {
            activity.startActivity(new Intent(activity, MobileNumberSettingActivity.class));
        }
    }

    /**
     * Starts from the activity on top, or from the application when none is alive.
     */
    public static void startFromCurrent(Intent intent) {
        Activity activity = CPApplication.getInstance().getCurrentActivity();
        Context context = activity;
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK because there is no
        // calling task; the flag is added to the caller's intent, which is changed in place.
        if (!CommonUtils.isActivityAlive(activity)) {
            context = CPApplication.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
