/*
 * Retrofit declarations for the member's video lists; each method returns a Call that sends
 * nothing until it is executed or enqueued, and paged lists take offset and limit as query values.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model.VideoListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The member's own video lists; offset and limit page through them.
 */
public interface VideoApiService {

    /**
     * Sends offset and limit as query values, for example ?offset=20&limit=20; the data is a plain
     * list of Video, without the summary that the purchased list carries.
     */
    @GET("/me/videos/history")
    Call<ApiResponse<List<Video>>> getMyListHistory(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Purchased titles with their order summary; expired false leaves out rentals that have run
     * out.
     */
    @GET("/me/videos/purchased")
    Call<ApiResponse<VideoListResponse>> getMyListPurchasedWithSummary(@Query("expired") boolean expired,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit);
}
