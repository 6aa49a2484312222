/*
 * Loads program lists for home screen rows. loadPrograms has GqlProgramRepository fill
 * gqlProgramsData with hot picks, which getPrograms converts to GenericProgramModel lists.
 * loadProgramsByKey instead gives each caller key its own raw GqlPrograms LiveData, so separate
 * rows load without overwriting each other.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zentevia.asiaplay.cloud.model3.GqlPrograms;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.repository.AbsentLiveData;
import com.zentevia.asiaplay.tv.repository.GqlProgramRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeProgramListViewModel extends AndroidViewModel {
    public GqlProgramRepository programRepository;
    public LiveData<List<GenericProgramModel>> programsLiveData;

    public MutableLiveData<GqlPrograms> gqlProgramsData =
            new MutableLiveData<>();

    /**
     * One LiveData per caller-chosen key; this class never removes entries, so the map grows with
     * the number of distinct keys.
     */
    public final Map<String, MutableLiveData<GqlPrograms>> programsByKey = new HashMap<>();

    public HomeProgramListViewModel(Application application) {
        super(application);
        programRepository = new GqlProgramRepository();
    }

    public LiveData<List<GenericProgramModel>> getPrograms() {
        if ( programsLiveData == null ) {
            // Built once. A null GqlPrograms becomes AbsentLiveData, and any other value is
            // converted by GenericModelUtils.toProgramModels and posted asynchronously.
            programsLiveData = Transformations.switchMap(
                    gqlProgramsData,
                    new Function<GqlPrograms, LiveData<List<GenericProgramModel>>>() {
                        @Override
                        public LiveData<List<GenericProgramModel>> apply(GqlPrograms gqlPrograms) {
                            if ( gqlPrograms == null ) {
                                return AbsentLiveData.absent();
                            }
                            MutableLiveData<List<GenericProgramModel>> resultModel =
                                    new MutableLiveData<>();
                            List<GenericProgramModel> toSet =
                                    GenericModelUtils.toProgramModels(gqlPrograms);
                            resultModel.postValue(toSet);
                            return resultModel;
                        }
                    }
            );
        }
        return programsLiveData;
    }

    public LiveData<GqlPrograms> loadProgramsByKey(String key, List<String> ids, int offset, int limit) {
        // A repeated key reuses its LiveData and starts a new request, so observers of that key
        // see the newer page replace the earlier one.
        if ( !programsByKey.containsKey(key) ) {
            programsByKey.put(key, new MutableLiveData<>());
        }
        MutableLiveData<GqlPrograms> target = programsByKey.get(key);
        programRepository.getProgramSummariesByCurationIds(ids, offset, limit, target);
        return target;
    }

    public void loadPrograms(List<String> ids) {
        // Writes only to gqlProgramsData, not to the keyed map; observe getPrograms for the
        // result.
        programRepository.getHotPicksByCurationIds(ids, gqlProgramsData);
    }
}
