/*
 * Holds per-program user state as LiveData: my-list, subscription and favorite status, and the
 * continue-watch data of the current program. Each load method picks a type from whether the
 * program is a movie or a series. The matching fetch method then passes the id and type to a
 * ProgramRepository call together with the field's MutableLiveData, or posts null when either is
 * missing. setCurrentProgram stores the program and requests its continue-watch data into
 * continueWatchSeries, and getContinueWatchProgram applies each value to currentProgram.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zentevia.asiaplay.cloud.apiparam.ProgramTypeParam;
import com.zentevia.asiaplay.cloud.model2.ContinueWatchOfSeries;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericMyDrawerStatus;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.repository.AbsentLiveData;
import com.zentevia.asiaplay.tv.repository.ProgramRepository;

/**
 * View model for a GenericProgramModel and User
 */

public class ItemUserViewModel extends AndroidViewModel {

    public MutableLiveData<GenericMyDrawerStatus> myListStatus;
    public MutableLiveData<GenericMyDrawerStatus> subscriptionStatus;
    public LiveData<GenericProgramModel>  continueWatchProgram;

    /**
     * Filled by requireContinueWatchOfSeries in setCurrentProgram, and it feeds
     * getContinueWatchProgram's switchMap.
     */
    public MutableLiveData<ContinueWatchOfSeries> continueWatchSeries;

    /**
     * Read inside getContinueWatchProgram's mapping when each continue-watch value arrives, not
     * when that method is called.
     */
    public GenericProgramModel currentProgram = null;
    public ProgramRepository programRepository;
    public MutableLiveData<GenericMyDrawerStatus> favoriteStatus;

    public ItemUserViewModel(Application application) {
        super(application);
        favoriteStatus = new MutableLiveData<>();
        myListStatus = new MutableLiveData<>();
        subscriptionStatus = new MutableLiveData<>();

        continueWatchSeries = new MutableLiveData<>();

        programRepository = new ProgramRepository();
    }


    /**
     * program must be non-null because its id is read. A program that is neither a movie nor a
     * series gets a null type, so the fetch posts null.
     */
    public LiveData<GenericMyDrawerStatus> loadMyListStatus(GenericProgramModel program) {
        ProgramTypeParam type = null;
        if (GenericModelUtils.isMovie(program)) {
            type = ProgramTypeParam.MOVIE;
        } else if (GenericModelUtils.isSeries(program)) {
            type = ProgramTypeParam.SERIES;
        }

        return fetchMyListStatus(program.id, type);
    }

    public LiveData<GenericMyDrawerStatus> fetchMyListStatus(String id, ProgramTypeParam type) {
        if (!TextUtils.isEmpty(id) && type != null) {
            // Passes myListStatus to addMyDrawerProgram so the repository writes its result there;
            // the same instance is returned right away.
            programRepository.addMyDrawerProgram(id, type, myListStatus);
        } else {
            myListStatus.postValue(null);
        }
        return myListStatus;
    }

    public LiveData<GenericMyDrawerStatus> loadSubscriptionStatus(GenericProgramModel program) {
        ProgramTypeParam type = null;
        if (GenericModelUtils.isMovie(program)) {
            type = ProgramTypeParam.MOVIE;
        } else if (GenericModelUtils.isSeries(program)) {
            type = ProgramTypeParam.SERIES;
        }
        return fetchSubscriptionStatus(program.id, type);
    }

    public LiveData<GenericMyDrawerStatus> fetchSubscriptionStatus(String id, ProgramTypeParam type) {
        if (!TextUtils.isEmpty(id) && type != null) {
            // Passes subscriptionStatus to deleteMyDrawerProgram, which writes its result into
            // that field.
            programRepository.deleteMyDrawerProgram(id, type,  subscriptionStatus);
        } else {
            subscriptionStatus.postValue(null);
        }
        return subscriptionStatus;
    }

    public LiveData<GenericMyDrawerStatus> getMyListStatus() {
        return myListStatus;
    }

    public LiveData<GenericMyDrawerStatus> getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public LiveData<GenericMyDrawerStatus> getFavoriteStatus() {
        return favoriteStatus;
    }

    public LiveData<GenericProgramModel> getContinueWatchProgram() {
        // Built once, so later calls return the same mapped LiveData.
        if (continueWatchProgram == null) {
            continueWatchProgram = Transformations.switchMap(continueWatchSeries, new Function<ContinueWatchOfSeries, LiveData<GenericProgramModel>>() {
                @Override
                public LiveData<GenericProgramModel> apply(ContinueWatchOfSeries input) {
                    if (input == null) {
                        return AbsentLiveData.absent();
                    } else {
                        MutableLiveData<GenericProgramModel> genericLiveData = new MutableLiveData<>();
                        // The emitted object is the currentProgram reference itself rather than a
                        // new model, and the return value of applyContinueWatch is not used.
                        GenericProgramModel program = currentProgram;
                        GenericModelUtils.applyContinueWatch(program, input);
                        genericLiveData.postValue(program);
                        return genericLiveData;
                    }
                }
            });
        }
        return continueWatchProgram;
    }
    /**
     * Uses the strings "Video" and "Series" instead of ProgramTypeParam. Any other program gets a
     * null type, and the fetch then posts null.
     */
    public LiveData<GenericMyDrawerStatus> loadFavoriteStatus(GenericProgramModel program) {
        String type = null;
        if (GenericModelUtils.isMovie(program)) {
            type = "Video";
        } else if (GenericModelUtils.isSeries(program)) {
            type = "Series";
        }
        return fetchFavoriteStatus(program.id, type);
    }
    public LiveData<GenericMyDrawerStatus> fetchFavoriteStatus(String id, String type) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
            programRepository.requireMyDrawerProgramStatus(id, type,  favoriteStatus);
        } else {
            favoriteStatus.postValue(null);
        }

        return favoriteStatus;
    }

    /**
     * The field is set before the request, so currentProgram is in place when the continue-watch
     * value reaches the switchMap. The program must be non-null.
     */
    public void setCurrentProgram(GenericProgramModel currentProgram) {
        this.currentProgram = currentProgram;
        programRepository.requireContinueWatchOfSeries(currentProgram.id, continueWatchSeries);
    }
}
