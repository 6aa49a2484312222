/*
 * Pairs the password-reset code with its cellphone; ResetPasswordTokenParams later sends the same
 * code and number with the new password.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of AccountApiService.validForgetPasswordActivationToken.
 */
public class ValidateForgotTokenParams {

    @SerializedName("forgetPasswordToken")
    public String forgetPasswordToken;

    @SerializedName("cellphone")
    public String cellphone;

    public ValidateForgotTokenParams(String forgetPasswordToken, String cellphone) {
        this.forgetPasswordToken = forgetPasswordToken;
        this.cellphone = cellphone;
    }
}
