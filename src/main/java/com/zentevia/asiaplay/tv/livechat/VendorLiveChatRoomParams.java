/*
 * Request body for opening a chat room. Each field maps to a snake_case JSON key through
 * @SerializedName, with source sent as "from". Guest requests fill only the shared fields, while
 * member requests add uid, email, nickname and avatar. The default Gson used by the converter
 * omits null fields from the body.
 */
package com.zentevia.asiaplay.tv.livechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VendorLiveChatRoomParams {
    @Expose @SerializedName("from")         public String source;
    @Expose @SerializedName("access_token") public String accessToken;
    @Expose @SerializedName("uid")          public String uid;
    @Expose @SerializedName("location")     public String location;
    @Expose @SerializedName("os_type")      public String osType;
    @Expose @SerializedName("os_version")   public String osVersion;
    @Expose @SerializedName("app_version")  public String appVersion;
    @Expose @SerializedName("device_model") public String deviceModel;
    @Expose @SerializedName("customer_type")public String customerType;//guest & member

    @Expose @SerializedName("email")        public String email;//customerType為guest不提供
    @Expose @SerializedName("nickname")     public String nickname;//customerType為guest不提供
    @Expose @SerializedName("avatar")       public String avatar;//customerType為guest不提供

    /**
     * Filled from the cached device id, so every request in one process carries the same value.
     */
    @Expose @SerializedName("session_id")   public String sessionId;
}
