/*
 * Maps a dynamic page name to a promotion mode and opens PromotionAdActivity with it through
 * DynamicPageController; any other page name, null included, is ignored.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Intent;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.activity.promotion.PromotionAdActivity;

/**
 * Opens the IndiHome bundle pages: "Buy1Enjoy2" (promotion mode 1) and "Buy1Enjoy3" (mode 2).
 */
public class IndiHomeDynamicPageController {

    public static void openPage(String page) {
        // The literals are the receivers of equals, so a null page compares false instead of
        // throwing.
        String promotionMode = "Buy1Enjoy2".equals(page) ? "1" : "Buy1Enjoy3".equals(page) ? "2" : null;
        if (promotionMode == null) {
            return;
        }
        Intent intent = new Intent(CPApplication.getAppContext(), PromotionAdActivity.class);
        intent.putExtra("adPromotionMode", promotionMode);
        DynamicPageController.startFromCurrent(intent);
    }
}
