/*
 * Converts a PaymentSvodPlan into an STVodPricePlansItem. It writes the plan to a Gson JSON tree
 * and reads that tree back as the other class with the same shared Gson, so fields match by
 * serialized name. A field only one class has is dropped or left at its default.
 */
package com.zentevia.asiaplay.cloud.utils;

import com.zentevia.asiaplay.cloud.model.PaymentSvodPlan;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.google.gson.JsonParseException;

/**
 * Conversions between the price plan models.
 */
public class PricePlanUtils {

    /**
     * /payment/svodPlan/{planId} answers with the same JSON whether it is read as PaymentSvodPlan
     * or STVodPricePlansItem, so the plan is copied field by field through that JSON. Null, or a
     * plan that does not fit, gives null.
     */
    public static STVodPricePlansItem toPricePlanItem(PaymentSvodPlan plan) {
        if (plan == null) {
            return null;
        }
        try {
            // toJsonTree keeps the copy in memory as a tree, without an intermediate JSON string.
            return AutoValueUtils.gson.fromJson(AutoValueUtils.gson.toJsonTree(plan), STVodPricePlansItem.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
