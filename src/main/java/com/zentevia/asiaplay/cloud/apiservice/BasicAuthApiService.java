/*
 * Declares Retrofit calls for startup data: the app's initial configuration, the caller's geo
 * information, and the status of a named partner. Each method returns an unsent Retrofit Call, and
 * nothing is requested until it is executed or enqueued.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.AppInitializedConfig;
import com.zentevia.asiaplay.cloud.model.GeoInfo;
import com.zentevia.asiaplay.cloud.model.partner.PartnerConfigUseageStatus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Api Interfaces for [BasicAuth]
 */

public interface BasicAuthApiService {

    /**
     * Values for the partner path segment of getPartnerConfigsUseageStatus, which builds
     * /configs/norderia/status or /configs/firstMedia/status.
     */
    String CONFIGS_PARTNER_STATUS_NORDERIA = "norderia";
    String CONFIGS_PARTNER_STATUS_FIRSTMEDIA = "firstMedia";

    @GET("/configs/configurations")
    Call<ApiResponse<AppInitializedConfig>> getAppInitializedConfigurations();

    @Deprecated
    @POST("/configs")
    Call<ApiResponse<AppInitializedConfig>> getAppInitializedConfig();

    @GET("/geo")
    Call<ApiResponse<GeoInfo>> getGeo();

    /**
     * 檢查指定的 partner 是否可以使用，如 norderia 或 firstMedia
     * @param partner
     */
    @GET("/configs/{partner}/status")
    Call<ApiResponse<PartnerConfigUseageStatus>> getPartnerConfigsUseageStatus(@Path("partner") String partner);
}
