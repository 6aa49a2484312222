/*
 * Exposes a code string that Gson writes into the private field.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class NotifyPartnerResponse {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
