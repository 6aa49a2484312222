/*
 * Request body asking for the price plans of one program; seeAll stays false unless set.
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;

public class GetPricePlansInput {

    @SerializedName("programId")
    public String programId;

    @SerializedName("seeAll")
    public boolean seeAll;
}
