/*
 * Field-less model whose static typeAdapter has the same signature as the AutoValue models in this
 * package, so it can be handled the same way.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public class PaymentSvodPlan {
    public static TypeAdapter<PaymentSvodPlan> typeAdapter(Gson gson) {
        // No AutoValue adapter exists for this plain model, so Gson's own reflective adapter is used.
        return gson.getDelegateAdapter(null, TypeToken.get(PaymentSvodPlan.class));
    }
}
