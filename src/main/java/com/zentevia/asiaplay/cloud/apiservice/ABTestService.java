/*
 * Both paths begin with "/", so Retrofit resolves them from the root of whatever host the caller
 * gives GenericServiceGenerator, ignoring any path in that base URL.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.model.expmodel.ABTestModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Static A/B test config files on the config host (GenericServiceGenerator); not wrapped in
 * ApiResponse.
 */
public interface ABTestService {

    @GET("/stb/abtest.json")
    Call<ABTestModel> downloadSTBABTestConfigFile();

    @GET("/stb/abtest_uat.json")
    Call<ABTestModel> downloadSTBABTestConfigFileFromUAT();
}
