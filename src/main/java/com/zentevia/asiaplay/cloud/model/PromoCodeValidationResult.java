/*
 * Gson target carrying a promo code validation message as public strings, one English and one
 * local.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class PromoCodeValidationResult {
    @SerializedName("descriptionEng")
    public String descriptionEng;
    @SerializedName("descriptionLocal")
    public String descriptionLocal;
}
