/*
 * Wraps the partner error response object found under the partnerErrorresponse key.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {
    @SerializedName("partnerErrorresponse")
    public PartnerErrorResponse partnerErrorresponse;
}
