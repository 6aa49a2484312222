package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.model.TabManagerResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Home page layout kept in the web CMS.
 */
public interface WebCMSService {

    /**
     * The home tabs for a membership tier (for example "basic" or "vip") and region code; the
     * reply is not wrapped in ApiResponse.
     */
    @GET("/webcms/tabManager")
    Call<TabManagerResponse> getTabManagerList(@Query("membershipTier") String membershipTier,
                                               @Query("regionCode") String regionCode);
}
