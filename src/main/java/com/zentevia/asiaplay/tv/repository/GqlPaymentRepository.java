/*
 * Requests the price plan scenario for one program from the payment GraphQL endpoint. The parsed
 * result, or null on any failure, is posted into the MutableLiveData the caller passes in, and
 * that same object is returned.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiservice3.GqlPaymentApiService;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.google.gson.JsonObject;

public class GqlPaymentRepository {

    public static String TAG = "GqlPaymentRepository";
    public GqlPaymentApiService apiService = ServiceGenerator.createService(GqlPaymentApiService.class);

    public MutableLiveData<GqlPricePlanScenario> getPricePlanScenario(final String programId, MutableLiveData<GqlPricePlanScenario> liveData) {
        // With no service, posts null once and returns without building a query.
        if (apiService == null) {
            liveData.postValue(null);
            return liveData;
        }

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PAYMENT, GqlFileNameConstant.PRICE_PLAN_SCENARIO);

        JsonObject variables = new JsonObject();
        // programId is sent as given; Gson stores a null value as JSON null.
        variables.addProperty("programId", programId);
        GqlBodyParam bodyParam = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();

        apiService.getPricePlanScenario(bodyParam).enqueue(new GqlApiResponseCallback<GqlPricePlanScenario>(bodyParam.query) {
            @Override
            public void onSuccess(GqlPricePlanScenario response) {
                CPLog.debugWithValue(TAG, "getPricePlanScenario with programId: " + programId + " succeeded.");
                // Posted unchanged, so a successful call with a null body still reaches observers
                // as null.
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable t, GqlBaseErrors apiError) {
                // Each part is null-checked separately, because either the throwable or the API
                // error may be absent.
                CPLog.debugWithValue(TAG, "getPricePlanScenario with programId failed., "
                        + "throwable: " + (t != null ? t.getMessage() : null)
                        + ", statusCode: " + (apiError != null ? apiError.code : null)
                        + ", errorMessage: " + (apiError != null ? apiError.message : null)
                        + ", apiError errorCode :" + (apiError != null ? apiError.error : null));
                // Observers see the same null as on the no-service path.
                liveData.postValue(null);
            }
        });
        // Returned before the response arrives.
        return liveData;
    }

}
