/*
 * Declares the endpoints that issue and manage OAuth tokens. Most calls post form-encoded fields
 * to /oauth/token, returning an AccessToken, and differ only in grant type and credential fields.
 * Some fix the grant type in the URL query string. Others take it as a grant_type field, whose
 * values come from the GRANT_TYPE_* constants. Separate calls check or revoke an existing token,
 * and getVersion reads the API version.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.CheckTokenValue;
import com.zentevia.asiaplay.cloud.model.OAuthAPIVersion;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OAuthApiService {

    /**
     * USERNAME, PASSWORD and GRANT_TYPE are form field keys, while the GRANT_TYPE_* strings are
     * values that the grant_type field carries; "password" serves as both a key and a grant value.
     */
    String GRANT_TYPE = "grant_type";

    String GRANT_TYPE_CREDENTIAL = "client_credentials";
    String GRANT_TYPE_PASSWORD = "password";
    String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    String GRANT_TYPE_FACEBOOK = "social_facebook";
    String GRANT_TYPE_SHORTTIME_TOKEN = "shorttime_token";
    String GRANT_TYPE_DEVICE_TOKEN = "device_token";

    String USERNAME = "username";
    String PASSWORD = "password";

    @GET("/version")
    Call<ApiResponse<OAuthAPIVersion>> getVersion();

    /**
     * The grant type travels in the query string, so the form body holds only the partner number
     * and the device id.
     */
    @POST("/oauth/token?grant_type=indihome_number")
    @FormUrlEncoded
    Call<AccessToken> getIndiHomeTokenByIndiHomeNumber(@Field("indihome_number") String indihomeNumber,
                                                       @Field("device_id") String deviceId);

    @POST("/oauth/token?grant_type=indihome_ip")
    @FormUrlEncoded
    Call<AccessToken> getIndiHomeTokenBySession(@Field("session_id") String value,
                                                @Field("ip") String ip);

    /**
     * This overload fixes grant_type=password in the URL. The next one takes the grant type as a
     * form field, so it can send other grants using the same username and password fields.
     */
    @POST("/oauth/token?grant_type=password")
    @FormUrlEncoded
    Call<AccessToken> getPasswordToken(@Field("username") String username,
                                       @Field("password") String password);

    @POST("/oauth/token")
    @FormUrlEncoded
    Call<AccessToken> getPasswordToken(@Field(GRANT_TYPE) String grantType,
                                       @Field(USERNAME) String username,
                                       @Field(PASSWORD) String password);

    @POST("/oauth/token")
    @FormUrlEncoded
    Call<AccessToken> getTopMsoAccessToken(@Field(GRANT_TYPE) String grantType,
                                           @Field("facId") String facId,
                                           @Field("packageName") String packageName,
                                           @Field("macAddress") String macAddress);

    @POST("/oauth/token")
    @FormUrlEncoded
    Call<AccessToken> getFacebookToken(@Field("grant_type") String grantType,
                                       @Field("access_token") String token);

    /**
     * Same form as the two-argument overload plus a share-code header; Retrofit leaves the header
     * out when its value is null.
     */
    @POST("/oauth/token")
    @FormUrlEncoded
    Call<AccessToken> getFacebookToken(@Header("ASIAPLAY-SHARE-CODE") String shareCode,
                                       @Field("grant_type") String grantType,
                                       @Field("access_token") String token);

    @POST("/oauth/token")
    @FormUrlEncoded
    Call<AccessToken> getDeviceToken(@Field("grant_type") String grantType,
                                       @Field("device_code") String token);

    @POST("/oauth/token?grant_type=firstmedia_smartcard")
    @FormUrlEncoded
    Call<AccessToken> getFirstMediaTokenBySmartCardNumber(@Field("fmSmartCardNo") String smartCardNumberWithNoBar,
                                                          @Field("device_id") String deviceId);

    /**
     * Both check and revoke send the access token in a field named token; revoke returns no body.
     */
    @POST("/oauth/check_token")
    @FormUrlEncoded
    Call<CheckTokenValue> checkToken(@Field("token") String access_token);

    @POST("/oauth/revoke_token")
    @FormUrlEncoded
    Call<Void> revokeAccessToken(@Field("token") String access_token);

    /**
     * Guset Token
     *
     * @param grantType should be grant type "client_credentials"
     */
    @POST("/oauth/token")
    @FormUrlEncoded
    Call<AccessToken> getGuestToken(@Field("grant_type") String grantType);

    /**
     * @param refreshToken original refreshToken which need for getting new accessToken.
     * @param grantType    ensure refresh_token
     */
    @POST("/oauth/token")
    @FormUrlEncoded
    Call<AccessToken> refreshToken(@Field(GRANT_TYPE) String grantType,
                                   @Field("refresh_token") String refreshToken);

    /**
     * Sends an existing token in the access_token field, the same field getFacebookToken uses, so
     * only the grant type tells the server which exchange is meant.
     */
    @POST("/oauth/token")
    @FormUrlEncoded
    Call<AccessToken> getShortTimeToken(@Field("grant_type") String grantType,
                                        @Field("access_token") String accessToken);
}
