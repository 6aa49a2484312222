/*
 * Posts a payment confirmation for one order id, passed as a path segment, and ignores the
 * response body.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FirstMediaApiService {

    @POST("/payment/firstMedia/paymentConfirm/{orderId}")
    Call<Void> confirmFirstMediaOrder(@Path("orderId") String orderId);

}
