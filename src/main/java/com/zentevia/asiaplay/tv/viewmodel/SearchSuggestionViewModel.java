/*
 * Forwards each query to SearchRepository and returns whatever LiveData it produces; apart from
 * the repository, the view model keeps no state.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zentevia.asiaplay.cloud.model2.SuggestionProgramPersonResult;
import com.zentevia.asiaplay.tv.repository.SearchRepository;

public class SearchSuggestionViewModel extends AndroidViewModel {

    public SearchRepository searchRepository;

    public SearchSuggestionViewModel(Application application) {
        super(application);
        searchRepository = new SearchRepository();
    }

    public LiveData<SuggestionProgramPersonResult> searchSuggestions(String query) {
        return searchRepository.searchSuggestions(query);
    }
}
