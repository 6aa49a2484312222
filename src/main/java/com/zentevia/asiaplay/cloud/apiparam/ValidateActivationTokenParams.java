/*
 * The constructor takes the typed code first and the cellphone second, matching the keys
 * "activationToken" and "cellphone".
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of AccountApiService.validActivationToken: the code the user typed and the number it was
 * sent to.
 */
public class ValidateActivationTokenParams {

    @SerializedName("activationToken")
    public String activationToken;

    @SerializedName("cellphone")
    public String cellphone;

    public ValidateActivationTokenParams(String activationToken, String cellphone) {
        this.activationToken = activationToken;
        this.cellphone = cellphone;
    }
}
