/*
 * Fetches the curation package for the current CurationPackageTypeUtils type through a GraphQL
 * query assembled from cached fragment files. The result is posted into a caller-supplied
 * MutableLiveData rather than returned.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiservice3.GqlProgramApiService;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlCurationPackage;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CurationPackageTypeUtils;
import com.google.gson.JsonObject;

public class CurationPackageRepository {

    public final String tag = CurationPackageRepository.class.getSimpleName();
    public GqlProgramApiService apiService = ServiceGenerator.createService(GqlProgramApiService.class);

    public MutableLiveData<GqlCurationPackage> requireCurationPackage(MutableLiveData<GqlCurationPackage> liveData) {
        // With no service the caller still gets one null post and its own liveData back, so
        // observers need no separate failure path.
        if (apiService == null) {
            liveData.postValue(null);
            return liveData;
        }

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.CURATION_PACKAGE);
        JsonObject variables = new JsonObject();
        variables.addProperty("type", CurationPackageTypeUtils.getType());

        GqlBodyParam bodyParam = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();

        // The call is asynchronous: the method returns right after enqueueing, and the result
        // arrives later through postValue.
        apiService.getGqlCurationPackage(bodyParam).enqueue(new GqlApiResponseCallback<GqlCurationPackage>(bodyParam.query) {
            @Override
            public void onSuccess(GqlCurationPackage response) {
                CPLog.debugWithValue(tag, "requireCurationPackage onSuccess");
                // A null response and a failed request both surface as null, so observers cannot
                // tell them apart.
                if (response != null) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(null);
                }
            }

            @Override
            public void onError(Throwable t, GqlBaseErrors apiError) {
                CPLog.debugWithValue(tag, "requireCurationPackage onFailure");
                liveData.postValue(null);
            }
        });

        // This is the same liveData that was passed in; if several posts land before the main
        // thread runs, LiveData delivers only the last.
        return liveData;
    }

}
