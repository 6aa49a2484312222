/*
 * Declares Retrofit calls for pricing and orders, each posting a GraphQL body to the same payment
 * path. The body decides whether a price is calculated, a plan or order is read, or an order is
 * created. The generic type tells the converter how to read the response data.
 */
package com.zentevia.asiaplay.cloud.apiservice3;

import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.model3.GqlBaseResponse;
import com.zentevia.asiaplay.cloud.model3.GqlCalculatedPriceOutput;
import com.zentevia.asiaplay.cloud.model3.GqlCreateOrderOutput;
import com.zentevia.asiaplay.cloud.model3.GqlOrder;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlan;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GqlPaymentApiService {
    String PAYMENT_URL = "/payment/v3/graphql";
    @POST(PAYMENT_URL)
    Call<GqlBaseResponse<GqlCalculatedPriceOutput>> calculatePrice(@Body GqlBodyParam bodyParam);

    @POST(PAYMENT_URL)
    Call<GqlBaseResponse<GqlPricePlan>> getPricePlan(@Body GqlBodyParam bodyParam);

    @POST(PAYMENT_URL)
    Call<GqlBaseResponse<GqlPricePlanScenario>> getPricePlanScenario(@Body GqlBodyParam bodyParam);

    /**
     * Unlike getPricePlan, this call reads the data as a JSON list of price plans.
     */
    @POST(PAYMENT_URL)
    Call<GqlBaseResponse<List<GqlPricePlan>>> getPricePlanList(@Body GqlBodyParam bodyParam);

    @POST(PAYMENT_URL)
    Call<GqlBaseResponse<GqlOrder>> getOrder(@Body GqlBodyParam bodyParam);

    @POST(PAYMENT_URL)
    Call<GqlBaseResponse<GqlCreateOrderOutput>> createOrder(@Body GqlBodyParam bodyParam);
}
