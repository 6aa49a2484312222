/*
 * Fetches the user's watch history and purchased list from the video API with paging. Each result
 * is posted to a LiveData the caller supplies and gets back at once. Both methods post null on
 * error, and they log the error body only when the server sent one.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.VideoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model.VideoListResponse;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.List;

import org.json.JSONObject;

public class VideoListRepository {

    public final String logTag =  VideoListRepository.class.getSimpleName();
    /**
     * Created through ServiceGenerator, not the NewServiceApiGenerator that the program
     * repositories use.
     */
    public VideoApiService videoApiService = ServiceGenerator.createService(VideoApiService.class);

    public VideoListRepository() {

    }

    public MutableLiveData<List<Video>> requireMyListHistory(int page, int pageSize,
                                                             final MutableLiveData<List<Video>> liveData) {
        videoApiService.getMyListHistory(page, pageSize).enqueue(new CompatibleApiResponseCallback<List<Video>>() {
            @Override
            public void onSuccess(List<Video> videoList) {
                CPLog.debugWithValue(logTag, "getMyListHistory onSuccess");
                // The history list is posted as received, so a null payload reaches observers as
                // null, just like an error.
                liveData.postValue(videoList);
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                liveData.postValue(null);
                // When the server sends no error body, the failure is not logged at all; the null
                // post is its only trace.
                if (errorResponse != null) {
                    CPLog.errorWithValue(logTag, "getMyListHistory failure, errorResponse : " + errorResponse.toString());
                }
            }
        });
        return liveData;
    }

    public MutableLiveData<VideoListResponse> requireMyListPurchased(int page, int pageSize,
                                                                     final MutableLiveData<VideoListResponse> liveData) {
        // The first argument is always false here; callers control only page and pageSize.
        videoApiService.getMyListPurchasedWithSummary(false, page, pageSize).enqueue(new CompatibleApiResponseCallback<VideoListResponse>() {
            @Override
            public void onSuccess(VideoListResponse videoListResponse) {
                CPLog.debugWithValue(logTag, "getMyListPurchasedWithSummary onSuccess");
                // A null response posts nothing, so observers keep their previous value, whereas
                // an error posts null.
                if (videoListResponse != null)
                    liveData.postValue(videoListResponse);
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                liveData.postValue(null);
                if (errorResponse != null) {
                    CPLog.errorWithValue(logTag, "getMyListPurchasedWithSummary failure, errorResponse : " + errorResponse.toString());
                }
            }
        });
        return liveData;
    }

}
