/*
 * Holds the cellphone for the sign-up code request; it is sent under the JSON key "cellphone"
 * exactly as given.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of AccountApiService.obtainActivationToken: the number the sign-up code is sent to.
 */
public class ObtainActivationTokenParams {

    @SerializedName("cellphone")
    public String cellphone;

    public ObtainActivationTokenParams(String cellphone) {
        this.cellphone = cellphone;
    }
}
