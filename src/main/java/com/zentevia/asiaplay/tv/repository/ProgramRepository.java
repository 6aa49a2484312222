/*
 * Handles per-program state: the continue-watch record of a series, and whether a program is in
 * the user's drawer, including adding and removing it. Each method queues one ProgramApiService
 * request, returns the caller's LiveData at once and posts the result later. The three drawer
 * methods share the GenericMyDrawerStatus values: INBOX means in the drawer, and OUTBOX means not
 * in it. OUTBOX is also the fallback for every failure and for a null service, so the status from
 * any of these methods can feed the same observer.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.apiparam.ProgramTypeParam;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model2.ContinueWatchOfSeries;
import com.zentevia.asiaplay.cloud.model2.MyDrawerProgramQueryResult;
import com.zentevia.asiaplay.cloud.models.type.GenericMyDrawerStatus;
import com.zentevia.asiaplay.tv.utils.CPLog;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramRepository {
    /**
     * Static and not final, so one value is shared by all instances.
     */
    public static String logTag = ProgramRepository.class.getSimpleName();

    public ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);

    public ProgramRepository() {
    }

    public MutableLiveData<ContinueWatchOfSeries> requireContinueWatchOfSeries(
            String seriesId,
            final MutableLiveData<ContinueWatchOfSeries> liveData) {
        // seriesId is passed unchecked and also appears in both log lines, which tells concurrent
        // lookups apart in the log.
        programApiService.getContinueWatchProgramRecordBySeriesId(seriesId)
                .enqueue(new CompatibleApiResponseCallback<ContinueWatchOfSeries>() {

                    @Override
                    public void onSuccess(ContinueWatchOfSeries continueWatchOfSeries) {
                        // A null success result is logged as "null" and posted as it is.
                        CPLog.debugWithValue(logTag, "getContinueWatchProgramRecordBySeriesId: " + seriesId + " succeeded. ContinueWatchOfSeries: " + continueWatchOfSeries);
                        liveData.postValue(continueWatchOfSeries);
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                        CPLog.debugWithValue(logTag, "getContinueWatchProgramRecordBySeriesId: " + seriesId + " Failed., statusCode: " + statusCode
                                + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                                + ", errorMessage: " + errorString
                                + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));

                        // Errors post null, the same value as a null success result, so observers
                        // cannot tell "no record" from a failed request.
                        liveData.postValue(null);
                    }
                });

        return liveData;
    }

    // Program 在 MyDrawerList 中的狀態 (inbox or outbox)
    public MutableLiveData<GenericMyDrawerStatus> requireMyDrawerProgramStatus(
            String programId,
            String programType,
            final MutableLiveData<GenericMyDrawerStatus> liveData) {
        // programApiService is a public field that can be reassigned, so a null service goes
        // straight to OUTBOX and no request is made.
        if (programApiService == null) {
            liveData.postValue(GenericMyDrawerStatus.OUTBOX);
            return liveData;
        }


        // A raw Retrofit Callback is used instead of CompatibleApiResponseCallback so that the
        // HTTP status can be checked directly in onResponse.
        programApiService.getMyDrawerProgramByProgramIdAndType(programId, programType).enqueue(new Callback<ApiResponse<MyDrawerProgramQueryResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<MyDrawerProgramQueryResult>> call, Response<ApiResponse<MyDrawerProgramQueryResult>> response) {
                CPLog.debugWithValue(logTag, "getMyDrawerProgram with programId: " + programId + " and programType: " + programType + " ::onResponse response = " + response);
                // Only the presence of a successful body is checked, and its contents are never
                // read. For example, a 200 reply with a body gives INBOX, while a 404 reply, which
                // has a null body, gives OUTBOX.
                if(response == null || response.body() == null || !response.isSuccessful()) {
                    // 狀況不明，都先當作 outbox
                    liveData.postValue(GenericMyDrawerStatus.OUTBOX);
                } else {
                    liveData.postValue(GenericMyDrawerStatus.INBOX);
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<MyDrawerProgramQueryResult>> call, Throwable throwable) {
                CPLog.debugWithValue(logTag, "getMyDrawerProgram with programId: " + programId + " and programType: " + programType + " failed.");
                liveData.postValue(GenericMyDrawerStatus.OUTBOX);
            }
        });

        return liveData;

    }

    public MutableLiveData<GenericMyDrawerStatus> deleteMyDrawerProgram(
            String programId,
            ProgramTypeParam programTypeParam,
            final MutableLiveData<GenericMyDrawerStatus> liveData) {
        // Same guard as the status query: with no service, OUTBOX is posted and nothing is sent.
        if (programApiService == null) {
            liveData.postValue(GenericMyDrawerStatus.OUTBOX);
            return liveData;
        }

        programApiService.deleteMyDrawerProgramByProgramIdAndType(programId, programTypeParam)
                .enqueue(new Callback<Void>(){
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        CPLog.debugWithValue(logTag, "deleteMyDrawerProgram with programId: " + programId + " ::onResponse response = " + response);
                        // Any HTTP response, whatever its status, posts OUTBOX, so after a delete
                        // attempt the status always reads as not in the drawer.
                        liveData.postValue(GenericMyDrawerStatus.OUTBOX);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable throwable) {
                        CPLog.debugWithValue(logTag, "deleteMyDrawerProgram with programId: " + programId + " ::onFailure");
                        liveData.postValue(GenericMyDrawerStatus.OUTBOX);
                    }
                });

        return liveData;
    }

    public MutableLiveData<GenericMyDrawerStatus> addMyDrawerProgram(
            String programId,
            ProgramTypeParam programTypeParam,
            final MutableLiveData<GenericMyDrawerStatus> liveData) {
        if (programApiService == null) {
            liveData.postValue(GenericMyDrawerStatus.OUTBOX);
            return liveData;
        }

        programApiService.addMyDrawerProgramByProgramIdAndType(programId, programTypeParam)
                .enqueue(new Callback<Void>(){
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        CPLog.debugWithValue(logTag, "addMyDrawerProgram with programId: " + programId + " ::onResponse response = " + response);
                        // INBOX is posted for every HTTP response without checking the status
                        // code; only a call that reaches onFailure, such as a network error,
                        // yields OUTBOX.
                        liveData.postValue(GenericMyDrawerStatus.INBOX);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable throwable) {
                        CPLog.debugWithValue(logTag, "addMyDrawerProgram with programId: " + programId + " ::onFailure");
                        liveData.postValue(GenericMyDrawerStatus.OUTBOX);
                    }
                });

        return liveData;
    }
}
