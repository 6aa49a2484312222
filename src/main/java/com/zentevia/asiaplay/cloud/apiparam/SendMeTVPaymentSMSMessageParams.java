/*
 * Wraps one string under the key "url", set by the constructor.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of ProfileInfoApiService.sendMeTVPaymentSMSMessage: the payment page link texted to the
 * account's phone.
 */
public class SendMeTVPaymentSMSMessageParams {

    @SerializedName("url")
    public String url;

    public SendMeTVPaymentSMSMessageParams(String url) {
        this.url = url;
    }
}
