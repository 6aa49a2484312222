/*
 * Declares the Retrofit calls behind purchases. They cover reading the user's current, single and
 * past orders; fetching price plans, plan scenarios and subscription plans; validating and
 * redeeming promotion codes; and starting orders with the payment providers. They also manage
 * saved cards and invoice carriers. Many calls take an order id as a path or query value. Several
 * endpoints have overloads that differ only in which query parameters, body type or result model
 * they use.
 */
package com.zentevia.asiaplay.cloud.apiservice;

import com.zentevia.asiaplay.cloud.apiparam.PayBySavedCardParam;
import com.zentevia.asiaplay.cloud.apiparam.PayWithBindingParam;
import com.zentevia.asiaplay.cloud.apiparam.PaymentInitializeFoxconnOrderParams;
import com.zentevia.asiaplay.cloud.apiparam.PaymentInitializeOrderParams;
import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;
import com.zentevia.asiaplay.cloud.apiparam.UpdateInvoiceParams;
import com.zentevia.asiaplay.cloud.apiparam.ZeroOderParam;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.BindingPaymentMethod;
import com.zentevia.asiaplay.cloud.model.InvoiceCarrier;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentCalculatePriceResult;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeFoxconnOrderResult;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeOrderResult;
import com.zentevia.asiaplay.cloud.model.PaymentSvodPlan;
import com.zentevia.asiaplay.cloud.model.PlanScenario;
import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.cloud.model.PromoCodeRedeemResponse;
import com.zentevia.asiaplay.cloud.model.PromoCodeValidationResult;
import com.zentevia.asiaplay.cloud.model.PromotionRedeemInfo;
import com.zentevia.asiaplay.cloud.model.RedeemPromoCodeParam;
import com.zentevia.asiaplay.cloud.model.RedeemVideoResult;
import com.zentevia.asiaplay.cloud.model.RedeemVideosInfo;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.TicketInfo;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PaymentApiService {

    /**
     * Sends the given string as the Authorization header as-is, so the caller must include any
     * scheme prefix the server expects; the overload below adds no header of its own.
     */
    @GET("/me/payment/orders/current")
    Call<ApiResponse<List<Order>>> getMyCurrentOrderWithAccessToken(
            @Header("Authorization") String accessToken);

    @GET("/me/payment/orders/current")
    Call<ApiResponse<List<Order>>> getMyCurrentOrder();

    @GET("/me/payment/ticket/current/hotpick")
    Call<ApiResponse<List<TicketInfo>>> getMyHotPickTicketDetails();

    /**
     * Get a valid order based on an input order id
     *
     * @param orderId [String] Order id.
     */
    @GET("/me/payment/orders/{orderId}")
    Call<ApiResponse<Order>> getMyValidOrder(@Path("orderId") String orderId);

    @POST("/payment/redeem/{videoId}")
    Call<ApiResponse<RedeemVideoResult>> redeemByVideoId(@Path("videoId") String videoId);

    /**
     * Sends the promotion code in the path along with a JSON body built from RedeemPromoCodeParam.
     */
    @POST("/promotion/redeemPromoCode/{promotionCode}")
    Call<ApiResponse<PromoCodeRedeemResponse>> redeemPromoCode(@Path("promotionCode") String promotionCode, @Body RedeemPromoCodeParam param);

    /**
     * Both this method and the next call the same endpoint with a plan id and get a Boolean back
     * inside ApiResponse.
     */
    @GET("/me/payment/orders/history/{planId}")
    Call<ApiResponse<Boolean>> checkOrderExistInHistory(@Path("planId") String planId);

    @GET("/me/payment/orders/history/{planId}")
    Call<ApiResponse<Boolean>> checkOrderExistInHosory(@Path("planId") String planId);

    @GET("/me/payment/orders/history")
    Call<ResponseBody> getOrdersHistory();

    @POST("/payment/foxconn/paymentInit")
    Call<ApiResponse<PaymentInitializeFoxconnOrderResult>> initializeFoxconnOrder(@Body PaymentInitializeFoxconnOrderParams param);

    @POST("/payment")
    Call<ApiResponse<PaymentInitializeOrderResult>> initializeOrder(@Body PaymentInitializeOrderParams param);

    @GET("/payment/priceplans")
    Call<ApiResponse<PricePlansInfo>> getPricePlansWithUserId(@Query("userId") String id, @Query("videoId") String videoId);

    @GET("/payment/priceplans")
    Call<ApiResponse<PricePlansInfo>> getPricePlansWithPlanType(@Query("videoId") String videoId, @Query("planType") String planType);

    /**
     * For example, calculatePrice("A1", null) sends only orderId=A1.
     */
    @GET("/payment/calculatePrice")
    Call<ApiResponse<PaymentCalculatePriceResult>> calculatePrice(@Query("orderId") String orderId, @Query("promotionCode") String promotionCode);

    /**
     * Two variants of one endpoint: this one sends svodPricePlanId and the next sends videoId,
     * each along with promotionCode.
     */
    @GET("/payment/validatePromotionCode")
    Call<ApiResponse<PromoCodeValidationResult>> validatePromotionCodeForSvod(@Query("promotionCode") String promotionCode, @Query("svodPricePlanId") String svodPricePlanId);

    @GET("/payment/validatePromotionCode")
    Call<ApiResponse<PromoCodeValidationResult>> validatePromotionCodeForTvod(@Query("promotionCode") String promotionCode, @Query("videoId") String videoId);

    @PUT("/payment/{orderId}")
    Call<ResponseBody> updateOrderByPromotionCode(@Path("orderId") String orderId, @Body PromotionCodeParam param);

    /**
     * Posts the order id in the path and a ZeroOderParam body; the raw ResponseBody comes back for
     * the caller to parse and close.
     */
    @POST("/payment/zeroOrder/{orderId}")
    Call<ResponseBody> zeroOrder(@Path("orderId") String orderId, @Body ZeroOderParam param);

    @GET("/payment/getPlanScenario")
    Call<ApiResponse<PlanScenario>> getPlanScenario(@Query("videoId") String videoId, @Query("videotype") String videotype);

    /**
     * With no arguments, this call and the no-argument getPricePlans send no query parameters at
     * all.
     */
    @GET("/payment/getPlanScenario")
    Call<ApiResponse<PlanScenario>> getPlanScenario();

    @GET("/payment/priceplans")
    Call<ApiResponse<PricePlansInfo>> getPricePlans(@Query("videoId") String videoId, @Query("videotype") String videotype);

    @GET("/payment/priceplans")
    Call<ApiResponse<PricePlansInfo>> getPricePlans();

    @GET("/payment/getOrderResult/{orderId}")
    Call<ApiResponse<Order>> getOrderResult(@Path("orderId") String orderId);

    @PUT("/payment/cancelAutoRenewOrder/{orderId}")
    Call<Void> cancelAutoRenewOrder(@Path("orderId") String orderId);

    @GET("/payment/svodPlan/{planId}")
    Call<ApiResponse<PaymentSvodPlan>> getSvodPlan(@Path("planId") String planId);

    @GET("/promotion/redeemInfo/{promotionCode}")
    Call<ApiResponse<PromotionRedeemInfo>> getPromotionRedeemInfo(@Path("promotionCode") String promotionCode);

    /**
     * offset and limit are primitive ints, so they are always sent, e.g. offset=20&limit=10 asks
     * for the third page of ten.
     */
    @GET("/promotion/redeemVideosInfo/{redeemListId}")
    Call<ApiResponse<RedeemVideosInfo>> getPromotionRedeemVideoList(@Path("redeemListId") String redeemListId,
                                                                    @Query("redeemListType") String redeemListType,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit);

    /**
     * Same endpoint as getSvodPlan but parsed into a different model, so the method chosen decides
     * which fields the caller gets.
     */
    @GET("/payment/svodPlan/{planId}")
    Call<ApiResponse<STVodPricePlansItem>> getSvodPlan2(@Path("planId") String planId);

    @GET("/payment/credit/allpay/getUserBindingList")
    Call<ApiResponse<List<BindingPaymentMethod>>> getUserBindingList();

    /**
     * Payments with a saved card or a binding return a raw ResponseBody, so the caller parses the
     * provider's result.
     */
    @POST("/payment/adyen/payBySavedCard")
    Call<ResponseBody> adyenPayBySavedCard(@Body PayBySavedCardParam param);
    @POST("/payment/credit/allpay/payWithBinding")
    Call<ResponseBody> allpayPayWithBinding(@Body PayWithBindingParam param);
    /**
     * Takes a prebuilt RequestBody; CancelBindingCardParam below holds a key name for it.
     */
    @POST("/me/payment/cancelBinding")
    Call<Void> removeSavedCreditCard(@Body RequestBody param);
    /**
     * One overload lets the converter serialize UpdateInvoiceParams; the other sends a prebuilt
     * RequestBody unchanged.
     */
    @PUT("/me/payment/invoice/updateInvoiceCarrier")
    Call<Void> updateInvoiceCarrier(@Body UpdateInvoiceParams params);
    @PUT("/me/payment/invoice/updateInvoiceCarrier")
    Call<Void> updateInvoiceCarrier(@Body RequestBody params);
    /**
     * Adding a carrier uses POST and returns the raw body, while updating uses PUT and returns
     * nothing.
     */
    @POST("/me/payment/invoice")
    Call<ResponseBody> addInvoiceCarrier(@Body UpdateInvoiceParams params);
    @GET("/me/payment/invoice/getInvoiceCarrier")
    Call<ApiResponse<InvoiceCarrier>> getInvoiceCarrier();

    /**
     * Key names for bodies built by hand as RequestBody, such as the card-unbinding call.
     */
    interface CancelBindingCardParam {
        String USER_CARD_BINDING_ID = "userCardBindingId";
    }
}
