/*
 * Turns a fetched GraphQL program into a GenericProgramModel and picks which program item to offer
 * for playback. loadProgram asks GqlProgramRepository to fill programInput, and getProgramModel
 * maps each value with toProgramModelDetailed. resolveProgram checks a series' continue-watch ids
 * and posts a pair to programPairInput, either directly or through a repository recommendation
 * request. getResolvedProgram reduces that pair to one program and prefers the instance held in
 * programMap. Both mapped LiveData objects are built on first call and reused, and they only
 * deliver values while observed.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zentevia.asiaplay.cloud.model3.GqlProgram;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.repository.AbsentLiveData;
import com.zentevia.asiaplay.tv.repository.GqlProgramRepository;

import java.util.List;
import java.util.Map;

/**
 * View model for a GenericProgramModel.
 */

public class ItemProgramViewModel extends AndroidViewModel {
    /**
     * GqlProgramRepository fills this in loadProgram, and it is the source for getProgramModel's
     * switchMap.
     */
    public MutableLiveData<GqlProgram> programInput;
    public LiveData<GenericProgramModel> programModel;
    /**
     * The first element is the fallback program and the second is a candidate whose id is looked
     * up in programMap.
     */
    public MutableLiveData<Pair<GenericProgramModel, GenericProgramModel>> programPairInput;
    public LiveData<GenericProgramModel> resolvedProgram;
    public GqlProgramRepository gqlRepository;
    /**
     * Assigned only in the series branch of resolveProgram, before that branch posts or requests
     * anything, and read by getResolvedProgram.
     */
    public Map<String, GenericProgramModel> programMap;

    public ItemProgramViewModel(Application application) {
        super(application);
        programInput = new MutableLiveData<>();
        programPairInput = new MutableLiveData<>();
        gqlRepository = new GqlProgramRepository();
    }

    public LiveData<GenericProgramModel> getProgramModel() {
        // Built once and cached, so every caller shares one LiveData, and switchMap runs again for
        // each new programInput value.
        if (programModel == null) {
            programModel = Transformations.switchMap(programInput, new Function<GqlProgram, LiveData<GenericProgramModel>>() {
                @Override
                public LiveData<GenericProgramModel> apply(GqlProgram input) {
                    if (input == null) {
                        return AbsentLiveData.absent();
                    } else {
                        MutableLiveData<GenericProgramModel> genericLiveData = new MutableLiveData<>();
                        // postValue hands the value over to the main thread later, and switchMap
                        // receives it once it subscribes to genericLiveData.
                        genericLiveData.postValue(GenericModelUtils.toProgramModelDetailed(input, true));
                        return genericLiveData;
                    }
                }
            });
        }
        return programModel;
    }

    public LiveData<GenericProgramModel> getResolvedProgram() {
        if (resolvedProgram == null) {
            resolvedProgram = Transformations.switchMap(programPairInput, new Function<Pair<GenericProgramModel, GenericProgramModel>, LiveData<GenericProgramModel>>() {
                @Override
                public LiveData<GenericProgramModel> apply(Pair<GenericProgramModel, GenericProgramModel> input) {
                    if (input == null) {
                        return AbsentLiveData.absent();
                    } else {
                        MutableLiveData<GenericProgramModel> genericLiveData = new MutableLiveData<>();
                        final GenericProgramModel seasonOrMovie = input.first;
                        GenericProgramModel resolvedProgram = input.second;

                        // A candidate whose id is in programMap is replaced by the map's instance;
                        // otherwise the first element is used, and null if both are missing.
                        if (resolvedProgram != null && programMap.containsKey(resolvedProgram.id)) {
                            resolvedProgram = programMap.get(resolvedProgram.id);
                            genericLiveData.postValue(resolvedProgram);
                        } else if (seasonOrMovie != null) {
                            genericLiveData.postValue(seasonOrMovie);
                        } else {
                            genericLiveData.postValue(null);
                        }
                        return genericLiveData;
                    }
                }
            });
        }
        return resolvedProgram;
    }

    public void loadProgram(String id) {
        gqlRepository.getMainProgram(id, programInput);
    }

    /**
     * Example: a series marked continue-watch with season id s2 and episode id e5 looks up s2
     * among its children, then e5 among s2's children. An unfinished e5 posts (e5, null), and a
     * finished e5 requests the recommendation after e5. A non-series posts (program, null).
     */
    public void resolveProgram(GenericProgramModel program) {
        if (GenericModelUtils.isSeries(program)) {
            programMap = GenericModelUtils.childrenOfChildrenById(program);
            // The continue-watch flag and both ids are needed; otherwise the code goes straight to
            // a recommendation for the whole program.
            if (program.hasContinueWatch && !TextUtils.isEmpty(program.lastWatchChildId) && !TextUtils.isEmpty(program.lastWatchGrandChildId)) {
                String lastChildId = program.lastWatchChildId;
                String lastGrandChildId = program.lastWatchGrandChildId;

                GenericProgramModel lastChild = null, lastGrandChild = null;

                List<GenericProgramModel> allSeasons = program.children;
                if (allSeasons != null && allSeasons.size() > 0) {
                    Map<String, GenericProgramModel> idMapSeasons = GenericModelUtils.mapById(allSeasons);
                    if (idMapSeasons.containsKey(lastChildId)) {
                        lastChild = idMapSeasons.get(lastChildId);
                    }
                }

                // If the season is not found, episodes stay null and lastGrandChild stays null,
                // which leads to the fall-through below.
                List<GenericProgramModel> allEpisodes = lastChild == null ? null : lastChild.children;
                if (allEpisodes != null && allEpisodes.size() > 0) {
                    Map<String, GenericProgramModel> idMapEpisodes = GenericModelUtils.mapById(allEpisodes);
                    if (idMapEpisodes.containsKey(lastGrandChildId)) {
                        lastGrandChild = idMapEpisodes.get(lastGrandChildId);
                    }
                }
                if (lastGrandChild != null) {
                    //Resolved
                    if (!lastGrandChild.playFinished) {
                        programPairInput.postValue(new Pair<GenericProgramModel, GenericProgramModel>(lastGrandChild, null));
                        return;
                    } else {
                        //Get episode
                        gqlRepository.getNextProgramRecommendation(lastGrandChild, programPairInput);
                        return;
                    }

                }
                //Fall through and get next from program
            }
            // Reached when the program has no continue-watch ids or when the season or episode
            // lookup failed.
            gqlRepository.getNextProgramRecommendation(program, programPairInput);
        } else {
            //Not a series
            programPairInput.postValue(new Pair<GenericProgramModel, GenericProgramModel>(program, null));
        }
    }

}
