package com.zentevia.asiaplay.cloud.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Telkom's session service (GenericServiceGenerator, http://mysession.telkom.co.id), reached only
 * from inside the IndiHome network.
 */
public interface IndihomeServerService {

    /**
     * The JSON reply holds the session id under "id".
     */
    @POST("/session")
    @FormUrlEncoded
    Call<ResponseBody> getTelComSessionId(@Field("partner") String partner, @Field("token") String token);
}
