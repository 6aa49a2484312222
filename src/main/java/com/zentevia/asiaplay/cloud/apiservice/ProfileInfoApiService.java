/*
 * Retrofit interface for /me endpoints. No call takes a member id, so the member is set only by
 * the request's authorization. Void calls have no parsed body and are judged by HTTP status.
 * Preferences are read as typed ApiResponse lists but written as raw RequestBody JSON the caller
 * builds, and addPreference returns an unparsed ResponseBody.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.apiparam.SendMeTVPaymentSMSMessageParams;
import com.zentevia.asiaplay.cloud.apiparam.SetParentalControlParam;
import com.zentevia.asiaplay.cloud.apiparam.UpdateMeParam;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Preference;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The signed-in member's profile, preferences, parental PIN and devices.
 */
public interface ProfileInfoApiService {

    @GET("/me")
    Call<ApiResponse<Me>> getMe();

    @PUT("/me")
    Call<Void> updateMe(@Body UpdateMeParam param);

    @POST("/me/welcomeEmail")
    Call<Void> postWelcomeEmail();

    /**
     * Sends a new e-mail validation link to the account's address.
     */
    @POST("/me/emailValidationToken")
    Call<Void> triggerMeEmailValidationToken();

    @POST("/me/sms/tvPayment")
    Call<Void> sendMeTVPaymentSMSMessage(@Body SendMeTVPaymentSMSMessageParams params);

    @GET("/me/preferences")
    Call<ApiResponse<List<Preference>>> getPreference();

    /**
     * The JSON reply carries the new preference's "preferenceId".
     */
    @POST("/me/preferences")
    Call<ResponseBody> addPreference(@Body RequestBody json);

    /**
     * The id goes into the path; the body is caller-built JSON, as for addPreference.
     */
    @PUT("/me/preferences/{preferenceId}")
    Call<Void> updatePreferenceByPreferenceId(@Path("preferenceId") String preferenceId, @Body RequestBody json);

    /**
     * The parental PIN and on/off switch come back as preferences.
     */
    @GET("/me/preferences/parentalControl")
    Call<ApiResponse<List<Preference>>> getParentalControlPin();

    /**
     * Writes go through SetParentalControlParam, while reads come back as a preference list from
     * getParentalControlPin.
     */
    @PUT("/me/preferences/parentalControl")
    Call<Void> setParentalControlPin(@Body SetParentalControlParam param);

    /**
     * Signs the given device out of the account.
     */
    @DELETE("/me/devices/{deviceId}")
    Call<Void> deleteDevice(@Path("deviceId") String deviceId);
}
