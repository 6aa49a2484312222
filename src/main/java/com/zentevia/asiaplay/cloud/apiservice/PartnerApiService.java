/*
 * Declares partner account calls: activating, deactivating and reading a partner pass, and
 * changing its credit, inactive flag and counter through path values. Two calls on the same
 * partner-id path handle an activation token and an activation for a mobile number. Most of these
 * calls return Void or a raw ResponseBody, so callers either check only the status or parse the
 * body themselves.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.apiparam.IndihomeActivationParam;
import com.zentevia.asiaplay.cloud.apiparam.IndihomeActivationTokenParam;
import com.zentevia.asiaplay.cloud.apiparam.IndihomeSTBInfoParam;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.FoxconnGTCancelPlanUrlResult;
import com.zentevia.asiaplay.cloud.model.IndiHomeMobileActivationTokenResult;
import com.zentevia.asiaplay.cloud.model.UserCellPhone;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PartnerApiService {

    /**
     * Deactivate HamiPass for users
     *
     * Partner deactivates HamiPass for given user
     */
    @POST("/partners/hamipass/deactivate")
    Call<ResponseBody> deactivateHamiPass();

    /**
     * Activate HamiPass for users
     *
     * Partner activates HamiPass for given user
     */
    @POST("/partners/hamipass/activate")
    Call<ResponseBody> activateHamiPass(@Body RequestBody json);

    /**
     * Return user's HamiPass credit
     */
    @GET("/partners/hamipass")
    Call<ResponseBody> getHamiUserInfo();

    /**
     * Record partner mobile hamipass activity
     */
    @POST(" /partners/hamipass/cht/users/activities")
    Call<Void> postHamiUserActivities(@Body UserCellPhone userCellPhone);

    /**
     * Posts device info for the partner account and ignores the response body.
     */
    @POST("/partners/indihome/stb")
    Call<Void> setIndiHomeSTB(@Body IndihomeSTBInfoParam param);

    /**
     * The partner id goes in the path and the mobile details in the body; the result wraps the
     * activation-token data in ApiResponse.
     */
    @POST("/partners/indihome/{indiHomeId}/activationToken")
    Call<ApiResponse<IndiHomeMobileActivationTokenResult>> setMobileNumberBindingWithIndiHomeId(
                                                            @Path("indiHomeId") String indiHomeId,
                                                            @Body IndihomeActivationTokenParam param);


    @POST("/partners/indihome/{indiHomeId}/activation")
    Call<Void> verifyMobilePasswordWithIndiHomeId(@Path("indiHomeId") String indiHomeId, @Body IndihomeActivationParam param);

    /**
     * Key names for the pass activation body, which is a prebuilt RequestBody rather than a
     * serialized object, so the caller must build the JSON with exactly these keys.
     */
    interface ActivateHamiPassParams {
        String SAC = "sac";
        String SUBTYPE = "subType";
        String SUBNO = "subNo";
        String TRANSID = "transId";
    }

    @PUT("/partners//hamipass/hamiPassCredit/{passCredit}")
    Call<Void> updateHamiPassCredit(@Path("passCredit") String passCredit);

    @PUT("/partners/hamipass/inactiveFlag/{flag}")
    Call<Void> updateHamiPassInactiveFlag(@Path("flag") String flag);

    /**
     * Returns a Boolean inside ApiResponse rather than an empty body, so the caller reads the
     * outcome from the payload.
     */
    @PUT("/partners/indihome/csr/{mobile}")
    Call<ApiResponse<Boolean>> sendIndiHomeCSRWithMobile(@Path("mobile") String mobile);

    @POST("/partners/hamipass/accumulate/{accumulate}")
    Call<Void> increaseHamiPassCount(@Path("accumulate") String accumulate);

    @GET("/payment/foxconn/cancel")
    Call<ApiResponse<FoxconnGTCancelPlanUrlResult>> getFoxconnGTCancelPlanUrl();

}
