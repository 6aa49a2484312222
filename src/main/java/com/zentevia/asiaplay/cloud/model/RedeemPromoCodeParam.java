/*
 * Gson-mapped pair of a video id and an svod price plan id, used as redeem parameters.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class RedeemPromoCodeParam {
    @SerializedName("videoId")
    public String videoId;
    @SerializedName("svodPricePlanId")
    public String svodPricePlanId;
}
