/*
 * Retrofit definition of the room request: a POST taking Authorization and territory headers plus
 * params serialized to JSON, and returning the raw ResponseBody for manual parsing.
 */
package com.zentevia.asiaplay.tv.livechat;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LiveChatService {
    @POST("/in/api/service")
    @Headers("Content-Typ:application/json")
    retrofit2.Call<ResponseBody> postChatRoomRequest(@Header("Authorization") String authorization,
                                                     @Header("ASIAPLAY-TERRITORY") String territory
            , @Body VendorLiveChatRoomParams vendorLiveChatRoomParams
    );
}
