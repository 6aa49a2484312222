/*
 * Gson writes the two public fields under their @SerializedName keys; callers assign both
 * directly.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PartnerApiService.verifyMobilePasswordWithIndiHomeId.
 */
public class IndihomeActivationParam {

    @SerializedName("mobileNumber")
    public String mobileNumber;

    @SerializedName("password")
    public String password;
}
