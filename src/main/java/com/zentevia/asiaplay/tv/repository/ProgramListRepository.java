/*
 * Loads paged program lists from the program API and posts each result to a LiveData the caller
 * supplies and gets back at once. The lists are continue-watching, the user's drawer, and programs
 * by award or by person. Every request goes through the one ProgramApiService created when the
 * field is initialised. The continue-watch, award and person queries use
 * CompatibleApiResponseCallback. The drawer query uses
 * AbstractProgramListResponseToProgramItemListCallback, which hands over the program list through
 * onPrograms. Every error path posts null, while the award and person queries post nothing when
 * the success payload itself is null.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.GenericServiceGenerator;
import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.GenericApiService;
import com.zentevia.asiaplay.cloud.apiservice.WebCMSService;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.callback.AbstractProgramListResponseToProgramItemListCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramListResponse;
import com.zentevia.asiaplay.cloud.model2.UserContinueWatchListElement;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.WebCMS;

import java.util.List;

import org.json.JSONObject;

public class ProgramListRepository {

    public final String logTag = ProgramListRepository.class.getSimpleName();

    /**
     * Built with NewServiceApiGenerator rather than ServiceGenerator, so these calls use that
     * generator's configuration.
     */
    public ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);

    public ProgramListRepository() {
        GenericApiService genericApiService = GenericServiceGenerator.createService(GenericApiService.class, WebCMS.getBaseUrl());
        WebCMSService webCMSService = ServiceGenerator.createService(WebCMSService.class);
    }

    public MutableLiveData<List<UserContinueWatchListElement>> requireContinueWatchProgramList(
            int page,
            int pageSize,
            final MutableLiveData<List<UserContinueWatchListElement>> liveData) {
        // page and pageSize go to the server as given; no range check is made here.
        programApiService.getContinueWatchProgramListByCurrentUser(page, pageSize)
                .enqueue(new CompatibleApiResponseCallback<List<UserContinueWatchListElement>>(){
                    @Override
                    public void onSuccess(List<UserContinueWatchListElement> userContinueWatchListElements) {
                        // A null success payload is logged as "null" and posted as it is.
                        CPLog.debugWithValue(logTag, "getContinueWatchProgramListByCurrentUser: " + userContinueWatchListElements);
                        liveData.postValue(userContinueWatchListElements);
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                        CPLog.debugWithValue(logTag, "getContinueWatchProgramListByCurrentUser Failed., statusCode: " + statusCode
                                + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                                + ", errorMessage: " + errorString
                                + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
                        liveData.postValue(null);
                    }
                });

        return liveData;
    }

    public MutableLiveData<List<Program>> requireMyDrawerProgramList(
            int page,
            int pageSize,
            final MutableLiveData<List<Program>> liveData) {
        // This callback turns the paged response into a plain program list before onPrograms runs,
        // so this method never sees totals or paging data.
        programApiService.getMyDrawerProgramList(page, pageSize).enqueue(new AbstractProgramListResponseToProgramItemListCallback() {
            @Override
            public void onPrograms(List<Program> programs) {
                CPLog.debugWithValue(logTag, "getMyDrawerProgramList onSuccess");
                liveData.postValue(programs);
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                CPLog.debugWithValue(logTag, "getMyDrawerProgramList Failed., statusCode: " + statusCode
                        + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                        + ", errorMessage: " + errorString
                        + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
                // Errors post null, the same value a null list from onPrograms would post.
                liveData.postValue(null);
            }
        });

        return liveData;
    }

    public MutableLiveData<List<Program>> requireProgramListByAward(
            String awardId,
            String searchBy,
            int pageIndex,
            int pageSize,
            final MutableLiveData<List<Program>> liveData) {

        // The award query always sends this empty product set id; callers have no parameter to set
        // it.
        String productSetId = "";
        programApiService.getProgramListByAward(awardId, searchBy, productSetId, pageIndex, pageSize).enqueue(new CompatibleApiResponseCallback<ProgramListResponse>() {
            @Override
            public void onSuccess(ProgramListResponse programListResponse) {
                // A null response skips postValue entirely, so observers keep whatever value the
                // LiveData held before and get no update for this call.
                if(programListResponse != null) {
                    // totalCount is only logged; observers receive just the programs of the
                    // requested page.
                    CPLog.debugWithValue(logTag, "getProgramListByAward success, response total = " + programListResponse.totalCount);
                    List<Program> programs = programListResponse.programs;
                    // programs may be null; the log then shows null and null is posted.
                    CPLog.debugWithValue(logTag, "getProgramListByAward, query success list size = " + (programs == null ? null : programs.size()));
                    liveData.postValue(programs);
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                // Failure posts null, unlike a null success response, which posts nothing.
                liveData.postValue(null);
                CPLog.debugWithValue(logTag, "getProgramListByAward: " + awardId + " Failed., statusCode: " + statusCode
                        + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                        + ", errorMessage: " + errorString
                        + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
            }
        });
        return liveData;
    }

    public MutableLiveData<List<Program>> requireProgramListByPersonId(
            String personId,
            int pageIndex,
            int pageSize,
            final MutableLiveData<List<Program>> liveData) {

        // personId, pageIndex and pageSize are passed to the server unchecked.
        programApiService.getProgramListByPersonId(personId, pageIndex, pageSize).enqueue(new CompatibleApiResponseCallback<ProgramListResponse>() {
            @Override
            public void onSuccess(ProgramListResponse programListResponse) {
                // As with the award query, a null response posts nothing and a null programs
                // list is posted as null.
                if(programListResponse != null) {
                    CPLog.debugWithValue(logTag, "requireProgramListByPersonId success, response total = " + programListResponse.totalCount);
                    List<Program> programs = programListResponse.programs;
                    CPLog.debugWithValue(logTag, "requireProgramListByPersonId, query success list size = " + (programs == null ? null : programs.size()));
                    liveData.postValue(programs);
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                // Null is posted on any error; personId appears only in the log, so a caller
                // sharing one LiveData across several people cannot tell which request failed.
                liveData.postValue(null);
                CPLog.debugWithValue(logTag, "getProgramListByPersonId: " + personId + " Failed., statusCode: " + statusCode
                        + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                        + ", errorMessage: " + errorString
                        + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
            }
        });
        return liveData;
    }
}
