/*
 * Loads pages of the user's continue-watch list: loadContinueWatchList passes offset and size to
 * ProgramListRepository, which writes the page into continueWatchList.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.model2.UserContinueWatchListElement;
import com.zentevia.asiaplay.tv.repository.ProgramListRepository;
import com.zentevia.asiaplay.tv.repository.ProgramRepository;

import java.util.List;

public class ProgramListViewModel extends AndroidViewModel {
    public MutableLiveData<List<UserContinueWatchListElement>> continueWatchList;

    public ProgramListRepository programListRepository;

    public ProgramListViewModel(Application application) {
        super(application);
        new MutableLiveData<>();
        continueWatchList = new MutableLiveData<>();
        programListRepository = new ProgramListRepository();
        new ProgramRepository();
    }

    /**
     * Every call writes into the same LiveData, which holds only the latest value, so observers
     * see one page at a time.
     */
    public LiveData<List<UserContinueWatchListElement>> loadContinueWatchList(int offset, int size) {
        programListRepository.requireContinueWatchProgramList(offset, size, continueWatchList);
        return continueWatchList;
    }
}
