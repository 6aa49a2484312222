/*
 * Carries only the mobile number under "mobileNumber"; callers assign the field directly.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PartnerApiService.setMobileNumberBindingWithIndiHomeId.
 */
public class IndihomeActivationTokenParam {

    @SerializedName("mobileNumber")
    public String mobileNumber;
}
