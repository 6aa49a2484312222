/*
 * Retrofit declarations for the member's partner endpoints; each method only describes a request,
 * and the returned Call sends it when the caller executes or enqueues it.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.NotifyPartnerResponse;
import com.zentevia.asiaplay.cloud.model.UserPartner;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The partners (operators) bound to the signed-in member.
 */
public interface UserPartnerService {

    /**
     * Returns every bound partner in one reply, with no paging parameters.
     */
    @GET("/me/partners")
    Call<ApiResponse<List<UserPartner>>> getAllUserPartners();

    /**
     * Tells the device's partner that the app is on; the reply is not wrapped in ApiResponse and
     * its code is "0" on success.
     */
    @POST("/me/partners/notify")
    Call<NotifyPartnerResponse> postNotifyPartner();
}
