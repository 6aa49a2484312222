/*
 * Holds an endpoint error parsed by Gson; unlike its neighbouring models it is not Parcelable.
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;

public class GqlEndPointError {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    /**
     * Gson maps whatever JSON shape appears here into plain maps, lists or primitives.
     */
    @SerializedName("stackTrace")
    public Object stackTrace;
    @SerializedName("arguments")
    public ErrorArgument arguments;

    public static class ErrorArgument {

        @SerializedName("reason")
        public String reason;
    }
}
