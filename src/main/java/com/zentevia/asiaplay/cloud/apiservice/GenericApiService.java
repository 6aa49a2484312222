/*
 * Groups general Retrofit calls: rating messages and any caller-supplied URL, both returned as raw
 * ResponseBody, plus the site list and short-link creation from a JSON body.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.apiparam.ShortLinkParams;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.ShortLinkResponse;
import com.zentevia.asiaplay.cloud.model.Site;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface GenericApiService {

    /**
     * The caller gets the body unparsed and must read it itself; an OkHttp ResponseBody has to be
     * closed after reading.
     */
    @GET("/configs/ratingmessages")
    Call<ResponseBody> getRatingMessage();

    /**
     * 取得指定path的資源
     * @param paramPage  request的path
     */
    @GET
    Call<ResponseBody> getEndpointResponse(@Url String paramPage);

    /**
     * Get all sites.
     */
    @GET("/sites")
    Call<ApiResponse<Site>> getSites();

    /**
     * 產生短網址
     */
    @POST("/shortlinks")
    Call<ApiResponse<ShortLinkResponse>> generateShortLink(@Body ShortLinkParams shortLinkParams);
}
