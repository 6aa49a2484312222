/*
 * Declares the partner billing calls. Starting an order, confirming it and charging directly all
 * post the same OrderIdWithOtpParam body and differ only in path and result type. A separate
 * configuration call reports the remove-OTP status.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.apiparam.OrderIdWithOtpParam;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.ConfirmIndiHomeOrderResult;
import com.zentevia.asiaplay.cloud.model.IndiHomePaymentDirectChargeResult;
import com.zentevia.asiaplay.cloud.model.IndiHomeRemoveOTPStatusResponse;
import com.zentevia.asiaplay.cloud.model.InitIndiHomeOrderResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IndiHomePaymentApiService {

    @POST("/partners/indihome/initOrder")
    Call<ApiResponse<InitIndiHomeOrderResult>> initIndiHomeOrder(@Body OrderIdWithOtpParam param);

    @POST("/partners/indihome/confirmOrder")
    Call<ApiResponse<ConfirmIndiHomeOrderResult>> confirmIndiHomeOrder(@Body OrderIdWithOtpParam param);

    @POST("/partners/indihome/directCharge")
    Call<ApiResponse<IndiHomePaymentDirectChargeResult>> indiHomePaymentDirectCharge(@Body OrderIdWithOtpParam param);

    /**
     * Takes no arguments and reads a configuration status rather than order data, so it can be
     * called before any order exists.
     */
    @GET("/configs/checkStatus/IndihomeRemoveOTP")
    Call<ApiResponse<IndiHomeRemoveOTPStatusResponse>> checkIndihomeRemoveOTPStatus();

}
