/*
 * Starts the operator billing app with an intent for the BILLING action that carries the partner
 * user id and the plan type. A TVOD plan also carries the product id and price. Both show methods
 * go through startBilling, which uses request code 257, so the result comes back to the starting
 * activity's onActivityResult.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zentevia.asiaplay.cloud.model.UserPartner;

/**
 * Hands a TopMSO purchase over to the operator's billing app, which shows its result and answers
 * PaymentActivity's request 257 with its pay id and status.
 */
public class TopMSOTool {
    public static final String TAG = TopMSOTool.class.getSimpleName();
    public static final String ACTION_TOPMSO_BILLING = "com.zentevia.asiaplay.topmso.action.BILLING";

    public static void showTvodResult(Activity activity, UserPartner partner, String productId, int price) {
        Intent intent = createBillingIntent(partner, "tvodPlan");
        intent.putExtra("productId", productId);
        intent.putExtra("price", price);
        startBilling(activity, intent);
    }

    public static void showSvodResult(Activity activity, UserPartner partner) {
        startBilling(activity, createBillingIntent(partner, "svodPlan"));
    }

    public static Intent createBillingIntent(UserPartner partner, String planType) {
        Intent intent = new Intent(ACTION_TOPMSO_BILLING);
        // A null partner still starts billing, with a null partner user id extra.
        intent.putExtra("partnerUserId", partner != null ? partner.partnerUserId : null);
        intent.putExtra("planType", planType);
        return intent;
    }

    public static void startBilling(Activity activity, Intent intent) {
        // When isActivityAlive is false, nothing is started and no result will come back.
        if (!CommonUtils.isActivityAlive(activity)) {
            return;
        }
        try {
            activity.startActivityForResult(intent, 257);
        } catch (ActivityNotFoundException e) {
            CPLog.errorWithValue(TAG, "No TopMSO billing app: " + e.getMessage());
        }
    }
}
