/*
 * Carries the reset code, the cellphone it was sent to and the new password, all three set by the
 * one constructor in that order.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of AccountApiService.resetPasswordByForgotPasswordActivationToken.
 */
public class ResetPasswordTokenParams {

    @SerializedName("forgetPasswordToken")
    public String forgetPasswordToken;

    @SerializedName("cellphone")
    public String cellphone;

    @SerializedName("password")
    public String password;

    public ResetPasswordTokenParams(String forgetPasswordToken, String cellphone, String password) {
        this.forgetPasswordToken = forgetPasswordToken;
        this.cellphone = cellphone;
        this.password = password;
    }
}
