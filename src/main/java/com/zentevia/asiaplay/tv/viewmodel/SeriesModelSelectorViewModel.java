/*
 * Builds program models for a series selector from GraphQL results. loadSeriesModel requests a
 * recommendation by id into modelInput and maps each result with toProgramModel.
 * loadSeriesWithWatchStatus loads the main program into seriesInput, converts it in detail, then
 * waits for its continue-watch data before emitting it. The input and mapped LiveData objects are
 * created on the first call and reused, so later calls only start a new request and return the
 * same LiveData.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zentevia.asiaplay.cloud.model2.ContinueWatchOfSeries;
import com.zentevia.asiaplay.cloud.model3.GqlProgram;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.repository.AbsentLiveData;
import com.zentevia.asiaplay.tv.repository.GqlProgramRepository;
import com.zentevia.asiaplay.tv.repository.ProgramRepository;

public class SeriesModelSelectorViewModel extends AndroidViewModel {

    public LiveData<GenericProgramModel> seriesModel;
    public LiveData<GenericProgramModel> episodeModel;
    public MutableLiveData<GqlProgram> modelInput;
    public MutableLiveData<GqlProgram> seriesInput;
    public GqlProgramRepository gqlRepository;
    public ProgramRepository programRepository;

    public SeriesModelSelectorViewModel(Application application) {
        super(application);
        gqlRepository = new GqlProgramRepository();
        programRepository = new ProgramRepository();
    }


    public LiveData<GenericProgramModel> loadSeriesModel(String id) {
        if (modelInput == null) {
            modelInput = new MutableLiveData<>();
        }
        if (seriesModel == null) {
            seriesModel =  Transformations.switchMap(modelInput, new Function<GqlProgram, LiveData<GenericProgramModel>>() {
                @Override
                public LiveData<GenericProgramModel> apply(GqlProgram input) {
                    if (input == null) {
                        return AbsentLiveData.absent();
                    } else {
                        MutableLiveData<GenericProgramModel> genericLiveData = new MutableLiveData<>();
                        genericLiveData.postValue(GenericModelUtils.toProgramModel(input));
                        return genericLiveData;
                    }
                }
            });
        }

        // The request is made after the switchMap exists, and the mapped result only emits while
        // someone observes seriesModel.
        gqlRepository.getNextProgramRecommendationById(id, modelInput);

        return seriesModel;
    }

    public LiveData<GenericProgramModel> loadSeriesWithWatchStatus(String id) {
        if (seriesInput == null) {
            seriesInput = new MutableLiveData<>();
        }
        if (episodeModel == null) {
            episodeModel = Transformations.switchMap(seriesInput, new Function<GqlProgram, LiveData<GenericProgramModel>>() {
                @Override
                public LiveData<GenericProgramModel> apply(GqlProgram input) {
                    if (input == null) {
                        return AbsentLiveData.absent();
                    } else {
                        // Converted once for each seriesInput value; the inner mapping captures
                        // this object and applies each continue-watch value to it.
                        GenericProgramModel program = GenericModelUtils.toProgramModelDetailed(input, true);
                        // Emits the program once its continue-watch state has been applied
                        MutableLiveData<ContinueWatchOfSeries> continueWatchLiveData = new MutableLiveData<>();
                        // The outer switchMap subscribes to this result, so episodeModel emits
                        // only after continueWatchLiveData gets data. For example, a program
                        // arrives, continue-watch data is requested for program.id,
                        // applyContinueWatch runs, and then the program is emitted.
                        LiveData<GenericProgramModel> result = Transformations.switchMap(continueWatchLiveData, new Function<ContinueWatchOfSeries, LiveData<GenericProgramModel>>() {
                            @Override
                            public LiveData<GenericProgramModel> apply(ContinueWatchOfSeries input) {
                                if (input == null) {
                                    return AbsentLiveData.absent();
                                } else {
                                    MutableLiveData<GenericProgramModel> genericLiveData = new MutableLiveData<>();
                                    GenericModelUtils.applyContinueWatch(program, input);
                                    genericLiveData.postValue(program);
                                    return genericLiveData;
                                }
                            }
                        });

                        // A new seriesInput value makes the outer switchMap drop this result, so a
                        // late reply for the previous program is no longer forwarded.
                        programRepository.requireContinueWatchOfSeries(program.id, continueWatchLiveData);
                        return result;
                    }
                }
            });
        }
        // Each call starts a fresh load into the shared seriesInput, and the same episodeModel is
        // returned.
        gqlRepository.getMainProgram(id, seriesInput);
        return episodeModel;
    }


}
