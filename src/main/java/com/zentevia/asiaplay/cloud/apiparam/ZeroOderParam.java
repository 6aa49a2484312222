/*
 * Three optional string fields with no constructor or setters; callers assign what they need, and
 * isShown is a string, not a boolean.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PaymentApiService.zeroOrder (the name is spelled as its callers spell it). Callers that
 * set nothing send {}.
 */
public class ZeroOderParam {

    @SerializedName("isShown")
    public String isShown;

    @SerializedName("paymentChannelCode")
    public String paymentChannelCode;

    @SerializedName("bindingId")
    public String bindingId;
}
