/*
 * Queries program and person suggestions for a keyword string and exposes the result as LiveData.
 * Unlike the other repositories, searchSuggestions creates a new MutableLiveData on each call, so
 * every search has its own result holder and the caller must observe the one returned.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model2.SuggestionProgramPersonResult;
import com.zentevia.asiaplay.tv.utils.CPLog;

import org.json.JSONObject;

public class SearchRepository {

    public static final String logTag = SearchRepository.class.getSimpleName();

    public ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);


    public SearchRepository() {

    }

    public LiveData<SuggestionProgramPersonResult> searchSuggestions(final String keywords) {
        final MutableLiveData<SuggestionProgramPersonResult> liveData = new MutableLiveData<>();
        // Paging is fixed: every search asks for the first page, index 0, with up to 20
        // suggestions.
        int page = 0;
        int pageSize = 20;
        programApiService.getProgramListBySuggestionKeywords(page, pageSize, keywords).enqueue(new CompatibleApiResponseCallback<SuggestionProgramPersonResult>() {
            @Override
            public void onSuccess(SuggestionProgramPersonResult suggestionProgramPersonResult) {
                // A null success result posts nothing and leaves the new LiveData with no value,
                // whereas an error posts null.
                if (suggestionProgramPersonResult != null) {
                    CPLog.debugWithValue(logTag, "getProgramListBySuggestionKeywords: " + keywords + " program: " + suggestionProgramPersonResult.toString());
                    liveData.postValue(suggestionProgramPersonResult);
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                CPLog.debugWithValue(logTag, "getProgramListBySuggestionKeywords: " + keywords + " Failed. " + (errorResponse == null ? null : errorResponse.toString()));
                liveData.postValue(null);
            }
        });

        return liveData;
    }
}
