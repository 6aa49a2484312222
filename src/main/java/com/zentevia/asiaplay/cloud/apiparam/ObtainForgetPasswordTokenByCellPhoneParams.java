/*
 * Wraps the cellphone for the password-reset code request under the key "cellphone", set by the
 * constructor or by direct assignment.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of AccountApiService.obtainForgetPasswordTokenByCellPhone.
 */
public class ObtainForgetPasswordTokenByCellPhoneParams {

    @SerializedName("cellphone")
    public String cellphone;

    public ObtainForgetPasswordTokenByCellPhoneParams(String cellphone) {
        this.cellphone = cellphone;
    }
}
