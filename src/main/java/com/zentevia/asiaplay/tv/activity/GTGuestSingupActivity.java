/*
 * Reuses the billing web page activity to show the GT sign-up page at the GT tool's serviceUrl. On
 * a successful sign-up, it starts the dispatcher before returning the usual result.
 */
package com.zentevia.asiaplay.tv.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.utils.FoxconnGTTool;

/**
 * Sign-up for a guest on a Foxconn GT device: the GT service page. A finished sign-up runs the
 * launch again, so the new GT account is signed in.
 */
public class GTGuestSingupActivity extends GTBillingTransactionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate has already called getPageUrl and loaded its result. With no address
        // yet, the page loads null and the activity then closes at once.
        super.onCreate(savedInstanceState);
        // The service address is fetched once per process; until it is known there is no page.
        if (TextUtils.isEmpty(FoxconnGTTool.serviceUrl)) {
            FoxconnGTTool.fetchServiceUrl(getApplicationContext());
            finish();
        }
    }

    @Override
    public String getPageUrl() {
        return FoxconnGTTool.serviceUrl;
    }

    @Override
    public void finishWithResult(boolean success) {
        if (success) {
            // The dispatcher starts before this activity finishes. A failed sign-up skips it and
            // only sets the result.
            DispatcherActivity.launchDispatcher(this, null);
        }
        super.finishWithResult(success);
    }
}
