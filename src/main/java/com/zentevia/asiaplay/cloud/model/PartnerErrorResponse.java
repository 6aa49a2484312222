/*
 * Gson model of a partner error reply. The snake_case keys error_info and error_code, plus status,
 * are read through getters, and a missing key leaves its field null.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class PartnerErrorResponse {

    @SerializedName("error_info")
    public String errorInfo;

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("status")
    public String status;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getStatus() {
        return status;
    }
}
