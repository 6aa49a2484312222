/*
 * Request body for creating an order; Gson serializes the four public fields under the JSON keys
 * in their annotations, and unset fields stay null.
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;

public class CreateOrderInput {
    @SerializedName("planId")
    public String planId;
    @SerializedName("programId")
    public String programId;
    @SerializedName("methodCode")
    public String methodCode;
    @SerializedName("promotionCode")
    public String promotionCode;

}
