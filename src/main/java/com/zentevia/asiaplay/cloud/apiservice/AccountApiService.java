/*
 * Retrofit interface for sign-up and password recovery by cellphone. Each flow has a code request,
 * a validation call that takes the code with the same cellphone, and a final call: createAccount
 * for sign-up, or resetPasswordByForgotPasswordActivationToken, which sends that code again with
 * the new password. Replies come wrapped in ApiResponse, except the reset call, which returns no
 * body. Paths begin with "/" so they resolve from the API host root.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.apiparam.CreateAccountParams;
import com.zentevia.asiaplay.cloud.apiparam.ObtainActivationTokenParams;
import com.zentevia.asiaplay.cloud.apiparam.ObtainForgetPasswordTokenByCellPhoneParams;
import com.zentevia.asiaplay.cloud.apiparam.ResetPasswordTokenParams;
import com.zentevia.asiaplay.cloud.apiparam.ValidateActivationTokenParams;
import com.zentevia.asiaplay.cloud.apiparam.ValidateForgotTokenParams;
import com.zentevia.asiaplay.cloud.model.AccountTypeResult;
import com.zentevia.asiaplay.cloud.model.ActivationToken;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.CreateAccountResult;
import com.zentevia.asiaplay.cloud.model.ForgetPasswordActivationToken;
import com.zentevia.asiaplay.cloud.model.ValidActivationTokenResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Account sign-up and password recovery by cellphone; these run with the guest token.
 */
public interface AccountApiService {

    /**
     * The body is usually built with CreateAccountParams.Builder.
     */
    @POST("/accounts")
    Call<ApiResponse<CreateAccountResult>> createAccount(@Body CreateAccountParams params);

    /**
     * Retrofit URL-encodes the cellphone into the path segment.
     */
    @GET("/accounts/cellphone/{cellphone}/accountType")
    Call<ApiResponse<AccountTypeResult>> getAccountTypeByCellPhone(@Path("cellphone") String cellphone);

    /**
     * Texts a sign-up code to the number.
     */
    @POST("/accounts/activationToken")
    Call<ApiResponse<ActivationToken>> obtainActivationToken(@Body ObtainActivationTokenParams params);

    @POST("/accounts/activationToken/validation")
    Call<ApiResponse<ValidActivationTokenResult>> validActivationToken(@Body ValidateActivationTokenParams params);

    /**
     * Texts a password-reset code to the number.
     */
    @POST("/accounts/forgetPasswordToken")
    Call<ApiResponse<ForgetPasswordActivationToken>> obtainForgetPasswordTokenByCellPhone(@Body ObtainForgetPasswordTokenByCellPhoneParams params);

    @POST("/accounts/forgetPasswordToken/validation")
    Call<ApiResponse<ValidActivationTokenResult>> validForgetPasswordActivationToken(@Body ValidateForgotTokenParams params);

    /**
     * Void: success is judged from the HTTP status alone.
     */
    @PUT("/accounts/password")
    Call<Void> resetPasswordByForgotPasswordActivationToken(@Body ResetPasswordTokenParams params);
}
