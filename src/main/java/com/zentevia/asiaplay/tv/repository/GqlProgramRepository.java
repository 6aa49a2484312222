/*
 * Wraps the program GraphQL endpoint: each method builds a query from a cached fragment file, puts
 * its inputs into a variables object, enqueues the call and posts the outcome into the
 * MutableLiveData the caller supplies, returning that same object at once. Failures, a missing
 * service and rejected inputs all show up as a posted null, with error details only logged. Two
 * methods share the next-program query and two share the program-summaries query. They differ in
 * which variables they send and in how the response is shaped before posting.
 */
package com.zentevia.asiaplay.tv.repository;

import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiservice3.GqlProgramApiService;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlProgram;
import com.zentevia.asiaplay.cloud.model3.GqlPrograms;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * API service for gql
 */
public class GqlProgramRepository {

    public static String TAG = "GqlProgramRepository";
    public GqlProgramApiService apiService = ServiceGenerator.createService(GqlProgramApiService.class);

    /**
     * Looks up one program by uid, sent as the "id" variable; uid is not checked, unlike in
     * getNextProgramRecommendationById.
     */
    public MutableLiveData<GqlProgram> getMainProgram(final String uid, MutableLiveData<GqlProgram> liveData) {
        if (apiService == null) {
            liveData.postValue(null);
            return liveData;
        }

        // The same bodyParam.query is handed to the callback constructor as well as sent in the
        // request body.
        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.MAIN_PROGRAM);
        JsonObject variables = new JsonObject();
        variables.addProperty("id", uid);
        GqlBodyParam bodyParam = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();

        apiService.getGqlMainProgram(bodyParam).enqueue(new GqlApiResponseCallback<GqlProgram>(bodyParam.query) {
            @Override
            public void onSuccess(GqlProgram response) {
                CPLog.debugWithValue(TAG, "getMainProgram with programId: " + uid + " succeeded.");
                // Posted as-is, so a null response and a failure look the same to observers.
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable t, GqlBaseErrors apiError) {
                // Each field is null-checked on its own, as a failure may come with a throwable,
                // an API error, or only one of them.
                CPLog.debugWithValue(TAG, "getMainProgram with programId failed., "
                        + "throwable: " + (t != null ? t.getMessage() : null)
                        + ", statusCode: " + (apiError != null ? apiError.code : null)
                        + ", errorMessage: " + (apiError != null ? apiError.message : null)
                        + ", apiError errorCode :" + (apiError != null ? apiError.error : null));
                liveData.postValue(null);
            }
        });
        // Returned immediately; the posted value follows once the call completes.
        return liveData;
    }

    /**
     * programModel must be non-null: its id is read before the request, so a null throws instead
     * of posting.
     */
    public MutableLiveData<Pair<GenericProgramModel, GenericProgramModel>> getNextProgramRecommendation(final GenericProgramModel programModel, MutableLiveData<Pair<GenericProgramModel, GenericProgramModel>> liveData) {
        if (apiService == null) {
            liveData.postValue(null);
            return liveData;
        }

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.NEXT_PROGRAM_RECOMMENDATION);
        JsonObject variables = new JsonObject();
        variables.addProperty("id", programModel.id);
        GqlBodyParam bodyParam = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();

        // The response type is GqlProgram even though the value posted is a pair.
        apiService.getGqlNextProgramRecommendation(bodyParam).enqueue(new GqlApiResponseCallback<GqlProgram>(bodyParam.query) {
            @Override
            public void onSuccess(GqlProgram response) {
                CPLog.debugWithValue(TAG, "getGqlNextProgramRecommendation with programId: " + programModel.id + " succeeded.");
                Pair<GenericProgramModel, GenericProgramModel> nextUpPrograms = null;
                if (response != null) {
                    // Pairs the input model (first) with the recommended program converted to
                    // GenericProgramModel (second), so observers know which program the
                    // recommendation follows.
                    nextUpPrograms = new Pair<>(programModel, GenericModelUtils.toProgramModel(response));
                }

                // A null response posts a null pair rather than a pair holding null.
                liveData.postValue(nextUpPrograms);
            }

            @Override
            public void onError(Throwable t, GqlBaseErrors apiError) {
                CPLog.debugWithValue(TAG, "getGqlNextProgramRecommendation with programId failed., "
                        + "throwable: " + (t != null ? t.getMessage() : null)
                        + ", statusCode: " + (apiError != null ? apiError.code : null)
                        + ", errorMessage: " + (apiError != null ? apiError.message : null)
                        + ", apiError errorCode :" + (apiError != null ? apiError.error : null));
                // On failure the pair is null, the same as for a null response, so observers
                // cannot tell the two cases apart.
                liveData.postValue(null);
            }
        });
        return liveData;
    }

    /**
     * Uses the same query as getNextProgramRecommendation, but is keyed by a bare id and posts the
     * raw GqlProgram without conversion or pairing.
     */
    public MutableLiveData<GqlProgram> getNextProgramRecommendationById(final String uid, MutableLiveData<GqlProgram> liveData) {
        // The service check comes first, so with no service even an empty uid posts a single null.
        if (apiService == null) {
            liveData.postValue(null);
            return liveData;
        }
        // A null or empty uid posts null without a network call.
        if (TextUtils.isEmpty(uid)) {
            liveData.postValue(null);
            return liveData;
        }

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.NEXT_PROGRAM_RECOMMENDATION);
        JsonObject variables = new JsonObject();
        variables.addProperty("id", uid);
        GqlBodyParam bodyParam = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();

        apiService.getGqlNextProgramRecommendation(bodyParam).enqueue(new GqlApiResponseCallback<GqlProgram>(bodyParam.query) {
            @Override
            public void onSuccess(GqlProgram response) {
                CPLog.debugWithValue(TAG, "getGqlNextProgramRecommendation with programId: " + uid + " succeeded.");
                // Posted unchanged, so a null body also reaches observers as null.
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable t, GqlBaseErrors apiError) {
                CPLog.debugWithValue(TAG, "getGqlNextProgramRecommendation with programId failed., "
                        + "throwable: " + (t != null ? t.getMessage() : null)
                        + ", statusCode: " + (apiError != null ? apiError.code : null)
                        + ", errorMessage: " + (apiError != null ? apiError.message : null)
                        + ", apiError errorCode :" + (apiError != null ? apiError.error : null));
                liveData.postValue(null);
            }
        });
        return liveData;
    }

    /**
     * Sends only the ids, with no offset or limit, using the same summaries query as
     * getProgramSummariesByCurationIds.
     */
    public MutableLiveData<GqlPrograms> getHotPicksByCurationIds(List<String> curationIds,
                                                                 MutableLiveData<GqlPrograms> liveData) {

        // Every early return posts null once before returning the caller's liveData.
        if (apiService == null) {
            liveData.postValue(null);
            return liveData;
        }

        // A null or empty list posts null without a request.
        if (curationIds == null || curationIds.size() <= 0) {
            liveData.postValue(null);
            return liveData;
        }

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.PROGRAM_SUMMARIES);
        JsonObject variables = new JsonObject();
        JsonArray idJsonArray = new JsonArray();
        // The order of curationIds is kept in the JSON array.
        for (String str : curationIds) {
            idJsonArray.add(str);
        }
        // Sent as a JSON array under "ids", so one request covers the whole list.
        variables.add("ids", idJsonArray);
        GqlBodyParam bodyParam = new GqlBodyParam.Builder()
                .setQuery(query).
                        setVariables(variables).
                        build();

        apiService.getGqlProgramSummaries(bodyParam).enqueue(new GqlApiResponseCallback<GqlPrograms>(bodyParam.query) {
            @Override
            public void onSuccess(GqlPrograms response) {
                CPLog.debugWithValue(TAG, "getHotPicksByCurationIds succeeded.");
                // The whole GqlPrograms response is posted, with no conversion to
                // GenericProgramModel.
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable t, GqlBaseErrors apiError) {
                CPLog.debugWithValue(TAG, "getHotPicksByCurationIds failed., "
                        + "throwable: " + (t != null ? t.getMessage() : null)
                        + ", statusCode: " + (apiError != null ? apiError.code : null)
                        + ", errorMessage: " + (apiError != null ? apiError.message : null)
                        + ", apiError errorCode :" + (apiError != null ? apiError.error : null));
                liveData.postValue(null);
            }
        });
        return liveData;
    }

    /**
     * Pages through the summaries of the given ids; offset and limit are passed unchanged and are
     * not range-checked.
     */
    public MutableLiveData<GqlPrograms> getProgramSummariesByCurationIds(List<String> curationIds,
                                                                         int offset, int limit, MutableLiveData<GqlPrograms> liveData) {

        if (apiService == null) {
            liveData.postValue(null);
            return liveData;
        }

        // Checked before the query is built, so an empty list costs neither query building nor a
        // request.
        if (curationIds == null || curationIds.size() <= 0) {
            liveData.postValue(null);
            return liveData;
        }

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.PROGRAM_SUMMARIES);
        JsonObject variables = new JsonObject();
        JsonArray idJsonArray = new JsonArray();
        for (String str : curationIds) {
            idJsonArray.add(str);
        }
        variables.add("ids", idJsonArray);
        // Example: ids ["a","b"] with offset 20 and limit 10 give the variables
        // {"ids":["a","b"],"offset":20,"limit":10}.
        variables.addProperty("offset", offset);
        variables.addProperty("limit", limit);
        GqlBodyParam bodyParam = new GqlBodyParam.Builder()
                .setQuery(query).
                        setVariables(variables).
                        build();

        apiService.getGqlProgramSummaries(bodyParam).enqueue(new GqlApiResponseCallback<GqlPrograms>(bodyParam.query) {
            @Override
            public void onSuccess(GqlPrograms response) {
                CPLog.debugWithValue(TAG, "getProgramSummariesByCurationIds succeeded.");
                // Posted unchanged; when one liveData serves several pages, only the latest post
                // may reach observers if several arrive before the main thread runs.
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable t, GqlBaseErrors apiError) {
                CPLog.debugWithValue(TAG, "getProgramSummariesByCurationIds failed., "
                        + "throwable: " + (t != null ? t.getMessage() : null)
                        + ", statusCode: " + (apiError != null ? apiError.code : null)
                        + ", errorMessage: " + (apiError != null ? apiError.message : null)
                        + ", apiError errorCode :" + (apiError != null ? apiError.error : null));
                // offset and limit are not echoed in the posted value, so observers of a shared
                // liveData must track which page they asked for.
                liveData.postValue(null);
            }
        });
        return liveData;
    }
}
