/*
 * Unlike ABTestService, these static files are parsed as ApiResponse-wrapped JSON; the UAT variant
 * differs only in the file path.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.configmodel.PromotionConfigs;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Static promotion config files on the updates host (GenericServiceGenerator).
 */
public interface ConfigService {

    @GET("/stb/promotion_config.json")
    Call<ApiResponse<PromotionConfigs>> downloadPromotionConfigFile();

    @GET("/stb/promotion_config_uat.json")
    Call<ApiResponse<PromotionConfigs>> downloadPromotionConfigFileFromUAT();
}
