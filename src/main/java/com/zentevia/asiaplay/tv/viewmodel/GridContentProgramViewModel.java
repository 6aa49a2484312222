/*
 * Backs grid screens with several paged lists. Each getter starts a repository request that writes
 * into a final LiveData field and returns that same field, so calling it again fetches again and
 * updates the observers already attached. getProgramList, getProgramListByPerson and
 * getProgramListByAward share programsData, so results of any of them reach observers of all
 * three. Curation-based summaries go into gqlProgramsData and are read through
 * getProgramSummaries.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model.VideoListResponse;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.UserContinueWatchListElement;
import com.zentevia.asiaplay.cloud.model3.GqlPrograms;
import com.zentevia.asiaplay.tv.repository.AbsentLiveData;
import com.zentevia.asiaplay.tv.repository.GqlProgramRepository;
import com.zentevia.asiaplay.tv.repository.ProgramListRepository;
import com.zentevia.asiaplay.tv.repository.VideoListRepository;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.ArrayList;
import java.util.List;

public class GridContentProgramViewModel extends AndroidViewModel {
    public static final String logTag = "GridContentProgramViewModel";

    public final MutableLiveData<GqlPrograms> gqlProgramsData =
            new MutableLiveData<>();
    /**
     * Lazily created by getProgramSummaries and null before its first call.
     */
    public LiveData<GqlPrograms> programsLiveData;

    /**
     * Each repository is created once per view model and reused by every request.
     */
    public VideoListRepository videoListRepository;
    public ProgramListRepository programListRepository;
    public GqlProgramRepository gqlProgramRepository;

    public final MutableLiveData<VideoListResponse> videoListResponseData = new MutableLiveData<>();
    public final MutableLiveData<List<Video>> videosData = new MutableLiveData<>();
    public final MutableLiveData<List<Program>> programsData = new MutableLiveData<>();
    public final MutableLiveData<List<UserContinueWatchListElement>> continueWatchData = new MutableLiveData<>();

    public GridContentProgramViewModel(Application application) {
        super(application);
        this.videoListRepository = new VideoListRepository();
        this.programListRepository = new ProgramListRepository();
        this.gqlProgramRepository = new GqlProgramRepository();
    }

    /**
     * Passes values through unchanged apart from turning null into AbsentLiveData. It is built
     * only once, so every caller shares one LiveData.
     */
    public LiveData<GqlPrograms> getProgramSummaries() {
        if ( programsLiveData == null ) {
            programsLiveData = Transformations.switchMap(
                    gqlProgramsData,
                    new Function<GqlPrograms, LiveData<GqlPrograms>>() {
                        @Override
                        public LiveData<GqlPrograms> apply(GqlPrograms input) {
                            if ( input == null ) {
                                return AbsentLiveData.absent();
                            }
                            MutableLiveData<GqlPrograms> resultModel =
                                    new MutableLiveData<>();
                            // Posted rather than set, so the value reaches observers later on the
                            // main thread.
                            resultModel.postValue(input);
                            return resultModel;
                        }
                    }
            );
        }
        return programsLiveData;
    }

    /**
     * Purchased my-list results arrive as a whole VideoListResponse, while getVideoList below
     * gives the history as a bare List of Video.
     */
    public MutableLiveData<VideoListResponse> getVideoListResponse(int offset, int limit) {
        videoListRepository.requireMyListPurchased(offset, limit, videoListResponseData);
        return videoListResponseData;
    }

    public MutableLiveData<List<Video>> getVideoList(int offset, int limit) {
        videoListRepository.requireMyListHistory(offset, limit, videosData);
        return videosData;
    }

    /**
     * programsData is shared with the person and award queries, so an observer here also receives
     * their results.
     */
    public MutableLiveData<List<Program>> getProgramList(int offset, int limit) {
        programListRepository.requireMyDrawerProgramList(offset, limit, programsData);
        return programsData;
    }

    /**
     * Continue-watch entries have their own LiveData, so they do not mix with the program lists.
     */
    public MutableLiveData<List<UserContinueWatchListElement>> getContinueWatchList(int offset, int limit) {
        programListRepository.requireContinueWatchProgramList(offset, limit, continueWatchData);
        return continueWatchData;
    }

    public MutableLiveData<List<Program>> getProgramListByPerson(
            String personId,
            int offset,
            int limit
    ) {
        CPLog.debugWithValue(logTag, "getProgramListByPersonId");
        // Negative paging values are clamped to zero before the request: offset -5 and limit 20
        // become 0 and 20, and limit -1 becomes 0.
        if (offset < 0) offset = 0;
        if (limit < 0) limit = 0;

        CPLog.debugWithValue(logTag, "getProgramSummariesByCurationId, person id " + personId + ", offset " + offset + ", limit " + limit);
        programListRepository.requireProgramListByPersonId(personId, offset, limit, programsData);
        return programsData;
    }

    public MutableLiveData<List<Program>> getProgramListByAward(
            String awardName,
            String awardType,
            int offset,
            int limit
    ) {
        CPLog.debugWithValue(logTag, "getProgramListByAward");
        // Same clamping as the person query; awardName and awardType are passed on in that order.
        if (offset < 0) offset = 0;
        if (limit < 0) limit = 0;

        CPLog.debugWithValue(logTag, "getProgramSummariesByCurationId, award year " + awardType + ", award name " + awardName + ", offset " + offset + ", limit " + limit);
        programListRepository.requireProgramListByAward(awardName, awardType, offset, limit, programsData);
        return programsData;
    }

    /**
     * The result goes to gqlProgramsData and is seen through getProgramSummaries. curationIds must
     * not be null, since the log line calls toString on it.
     */
    public void loadProgramSummaries(
            ArrayList<String> curationIds,
            int offset,
            int limit
    ) {
        // Clamped like the other queries, so gqlProgramRepository gets no negative offset or limit
        // from here.
        if (offset < 0) offset = 0;
        if (limit < 0) limit = 0;

        CPLog.debugWithValue(logTag, "getProgramSummariesByCurationIds, ids " + curationIds.toString() + ", offset " + offset + ", limit " + limit);
        gqlProgramRepository.getProgramSummariesByCurationIds(
                curationIds,
                offset,
                limit,
                gqlProgramsData
        );
    }

}
