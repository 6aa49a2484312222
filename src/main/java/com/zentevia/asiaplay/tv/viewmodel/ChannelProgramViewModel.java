/*
 * Loads one program and exposes it in converted form. fetchProgram has GqlProgramRepository write
 * the raw GqlProgram into gqlProgramData, and getProgram maps each value into a
 * GenericProgramModel. The mapping only runs while getProgram's LiveData is observed, so observe
 * it to receive results of fetchProgram.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zentevia.asiaplay.cloud.model3.GqlProgram;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.repository.AbsentLiveData;
import com.zentevia.asiaplay.tv.repository.GqlProgramRepository;

public class ChannelProgramViewModel extends AndroidViewModel {
    public GqlProgramRepository programRepository;
    public LiveData<GenericProgramModel> programLiveData;

    public MutableLiveData<GqlProgram> gqlProgramData =
            new MutableLiveData<>();

    public ChannelProgramViewModel(Application application) {
        super(application);
        programRepository = new GqlProgramRepository();
    }

    public LiveData<GenericProgramModel> getProgram() {
        // Built lazily once, so repeated calls return the same LiveData and observers share one
        // source.
        if ( programLiveData == null ) {
            programLiveData = Transformations.switchMap(
                    gqlProgramData,
                    new Function<GqlProgram, LiveData<GenericProgramModel>>() {
                        @Override
                        public LiveData<GenericProgramModel> apply(
                                GqlProgram gqlProgram) {
                            // A null program maps to AbsentLiveData.absent instead of a
                            // conversion.
                            if ( gqlProgram == null ) {
                                return AbsentLiveData.absent();
                            }
                            MutableLiveData<GenericProgramModel> resultModel =
                                    new MutableLiveData<>();
                            GenericProgramModel toSet =
                                    GenericModelUtils.toProgramModel(gqlProgram);
                            // postValue hands the value to the main thread rather than setting it
                            // at once, so it arrives asynchronously even when apply runs on the
                            // main thread.
                            resultModel.postValue(toSet);
                            return resultModel;
                        }
                    }
            );
        }
        return programLiveData;
    }

    public void fetchProgram(String programId) {
        programRepository.getMainProgram(programId, gqlProgramData);
    }
}
