/*
 * A single call that lists reward promotion codes wrapped in ApiResponse; the path has no member
 * id, so the request's authorization decides whose codes come back.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.MGMPromotionCode;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Member-get-member referral rewards.
 */
public interface MemberGetMemberService {

    @GET("/me/mgm/rewardPromoCodes")
    Call<ApiResponse<List<MGMPromotionCode>>> getMGMRewardPromoCodes();
}
