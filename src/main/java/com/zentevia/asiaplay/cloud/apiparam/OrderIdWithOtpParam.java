/*
 * Order request body: the one-argument constructor carries only the order id, the two-argument one
 * adds the OTP code.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the IndiHome order calls. otpCode and cellphone stay null (and are left out of the
 * JSON) unless set.
 */
public class OrderIdWithOtpParam {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("otpCode")
    public String otpCode;

    /**
     * No constructor sets cellphone; callers assign it directly.
     */
    @SerializedName("cellphone")
    public String cellphone;

    public OrderIdWithOtpParam(String orderId) {
        this.orderId = orderId;
    }

    public OrderIdWithOtpParam(String orderId, String otpCode) {
        this.orderId = orderId;
        this.otpCode = otpCode;
    }
}
