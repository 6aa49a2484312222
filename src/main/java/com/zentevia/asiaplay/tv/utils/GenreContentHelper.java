/*
 * Keeps the main genre list and the sub-genre detail of each main genre both in static fields and
 * in Hawk storage, and reads them back with memory first and Hawk second. fetchMainAndSubGenres
 * starts the chain: its curation-package response becomes a list of GqlGenre holding only id and
 * title, which renderMainGenres hands to saveMainGenres. saveMainGenres stores that list and runs
 * renderSubGenres, which is fetchSubGenres, on a background thread. fetchSubGenres issues one
 * blocking request per main genre, fills subGenreMap and Hawk, then posts the callback through a
 * Handler made by saveMainGenres. fetchCurationDetail stands apart and returns its result as
 * LiveData.
 */
package com.zentevia.asiaplay.tv.utils;

import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiservice3.GqlProgramApiService;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.graphql.GqlQueryFilterUtils;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlBaseResponse;
import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;
import com.zentevia.asiaplay.cloud.model3.GqlCurationGenre;
import com.zentevia.asiaplay.cloud.model3.GqlCurationPackage;
import com.zentevia.asiaplay.cloud.model3.GqlGenre;
import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.interfaces.IAlternativeCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class GenreContentHelper {
    public static final String logTag = GenreContentHelper.class.getSimpleName();

    /**
     * Converted models of the last list given to saveMainGenres; null until that runs, and
     * getMainGenres prefers it over Hawk.
     */
    public static List<GenericGenreModel> mainGenreList;
    /**
     * Keys are "KEY_SUB_GENRE_" plus the main genre id. Each fetchSubGenres call replaces the map
     * with an empty one, so a reader during a fetch sees only the genres done so far and falls
     * back to Hawk for the rest.
     */
    public static Map<String, GenericGenreModel> subGenreMap;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Render GenreList by using Data.
     */
    public static void renderMainGenres(final List data, final IAlternativeCallback callback) {
        // The raw list goes to saveMainGenres, which treats its elements as GqlGenre.
        saveMainGenres(data, callback);
    }

    /**
     * Render GenreList by using Data.
     */
    public static void renderSubGenres(final List mainData, final IAlternativeCallback callback, final Handler handler) {
        // fetchSubGenres blocks until every request has finished, which is why saveMainGenres
        // calls this from its own background thread.
        fetchSubGenres(mainData, callback, handler);
    }

    /**
     * Retrieve sub_genre of a specific main genre from memory or from local Hawk DB, keyed by main_genre_id
     */
    public static GenericGenreModel getSubGenre(String mainGenreId) {
        if (TextUtils.isEmpty(mainGenreId)) {
            return null;
        }
        // For example, mainGenreId "12" gives the key "KEY_SUB_GENRE_12", the same key
        // fetchSubGenres writes.
        String keyGenre = "KEY_SUB_GENRE_" + mainGenreId;
        // A key present with a null value returns null without checking Hawk; a failed clone falls
        // through to the Hawk lookup below.
        if (subGenreMap != null && subGenreMap.containsKey(keyGenre)) {
            GenericGenreModel subGenre = subGenreMap.get(keyGenre);
            if (subGenre == null) {
                return null;
            }
            try {
                // The caller gets the model's clone rather than the shared instance held in the
                // map.
                return subGenre.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // Hawk holds the raw GqlGenre, so it is converted on every such read and is not put back
        // into subGenreMap.
        if (Hawk.contains(keyGenre)) {
            GqlGenre storedGenre = Hawk.get(keyGenre);
            return storedGenre == null ? null : GenericModelUtils.toGenreModel(storedGenre);
        }

        return null;
    }

    /**
     * return list of main_genre from memory or from local Hawk DB
     */
    public static List<GenericGenreModel> getMainGenres() {
        if (mainGenreList != null) {
            // A new list is returned so callers can add or remove entries without changing
            // mainGenreList; the element objects are still the shared ones.
            return new ArrayList<>(mainGenreList);
        } else if (Hawk.contains("KEY_MAIN_GENRE_LIST")) {
            // The stored GqlGenre list is converted on each call; the result is not kept in
            // mainGenreList.
            List<GqlGenre> storedGenres = Hawk.get("KEY_MAIN_GENRE_LIST");
            return storedGenres == null ? null : GenericModelUtils.toGenreModels(storedGenres);
        }
        return null;
    }

    /**
     * Runs on the calling thread and blocks it until one response per main genre has been taken,
     * so it must not run on the main thread. The callback is only reached through handler; with a
     * null handler it is never called.
     */
    public static void fetchSubGenres(final List<GqlGenre> mainList, final IAlternativeCallback callback, final Handler handler) {
        // Null or empty input posts onFailure and leaves subGenreMap as it was.
        if (mainList == null || mainList.size() == 0) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
            return;
        }

        CPLog.debugWithValue(logTag, "renderIndividualMainGenreAndSubGenresInfo");

        // Entries from an earlier fetch are dropped from memory, although their Hawk keys stay.
        subGenreMap = new HashMap<>();

        // At most 10 requests run at once; with 25 main genres, 10 start and the other 15 wait in
        // the pool's queue.
        ExecutorService executor = Executors.newFixedThreadPool(10);
        // The completion service returns results in the order the requests finish, not the order
        // of mainList.
        ExecutorCompletionService<GqlGenre> pool = new ExecutorCompletionService<>(executor);

        for (final GqlGenre mainGenre : mainList) {
            pool.submit(new Callable<GqlGenre>() {
                @Override
                public GqlGenre call() throws Exception {
                    String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.MAIN_GENRE_QUERY);
                    JsonObject variables = new JsonObject();
                    // Each request asks for one genre by its id; the query text itself is built
                    // inside every task.
                    variables.addProperty("id", mainGenre.id);

                    GqlBodyParam gqlBody = new GqlBodyParam.Builder()
                            .setQuery(query)
                            .setVariables(variables)
                            .build();
                    GqlProgramApiService service3 = ServiceGenerator.createService(GqlProgramApiService.class);
                    Call<GqlBaseResponse<GqlGenre>> call3 = service3.getMainGenre(gqlBody);
                    // The request runs synchronously on the pool thread; any exception it throws
                    // surfaces as an ExecutionException from get() below.
                    Response<GqlBaseResponse<GqlGenre>> response3 = call3.execute();
                    if (response3.isSuccessful()) {
                        GqlBaseResponse<GqlGenre> baseResponse = response3.body();
                        if (baseResponse != null) {
                            // The key used to pick the genre out of the response data is the first
                            // match of fieldNamePattern in the query text.
                            String queryAfterFilter = GqlQueryFilterUtils.findFirstMatch(gqlBody.query, GqlQueryFilterUtils.fieldNamePattern);
                            GqlGenre parsedResponse = baseResponse.getData(queryAfterFilter);
                            return parsedResponse;
                        }
                    }

                    // A non-2xx response or an empty body yields null, which the loop below skips.
                    return null;
                }
            });
        }
        // Exactly one take() per submitted task, so each blocks only until the next task completes
        // and none waits for a task that was never submitted.
        for (int i = 0; i < mainList.size(); i++) {
            try {
                GqlGenre mainGenre = pool.take().get();
                if (mainGenre != null) {
                    // The stored key uses the id from the response, not the id sent in the
                    // request.
                    CPLog.debugWithValue(logTag, "renderIndividualMainGenreAndSubGenresInfo::Get SubGenres of MainGenre id :" + mainGenre.id );
                    String keyGenre = "KEY_SUB_GENRE_" + mainGenre.id;
                    subGenreMap.put(keyGenre, GenericModelUtils.toGenreModel(mainGenre));
                    // Memory holds the converted model while Hawk stores the raw GqlGenre; getSubGenre
                    // converts the Hawk copy when it reads it.
                    Hawk.put(keyGenre, mainGenre);
                }
            } catch (InterruptedException | ExecutionException e) {
                // One failed genre is logged and skipped; the others are still collected.
                e.printStackTrace();
            }
        }
        // Called after every result has been taken, so no task is still running and the pool
        // threads end.
        executor.shutdown();

        // onSuccess is posted whenever the list was non-empty, even if every request returned
        // null.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    public static void saveMainGenres(List<GqlGenre> mainList, final IAlternativeCallback callback) {
        // Null and empty input both report onFailure directly on the calling thread and leave
        // stored genres unchanged.
        if (mainList == null) {
            if (callback != null){
                callback.onFailure();
            }
            return;
        }

        if (mainList.size() == 0) {
            if (callback != null){
                callback.onFailure();
            }
            return;
        }

        final List<GqlGenre> mainGenres = mainList;

        CPLog.debugWithValue(logTag, "renderMainGenresInfo");
        // Memory and Hawk are written before the sub-genre fetch starts, so getMainGenres already
        // returns this list while sub-genres load.
        mainGenreList = GenericModelUtils.toGenreModels(mainGenres);
        Hawk.put("KEY_MAIN_GENRE_LIST", mainGenres);

        // This Handler is bound to the calling thread's Looper, so that thread needs one; the
        // sub-genre callback later runs on it.
        final Handler handler = new Handler();

        // A single-thread executor moves the blocking fetch off the caller; shutdown right after
        // execute still lets that one task finish.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                renderSubGenres(mainGenres, callback, handler);
            }
        });
        executorService.shutdown();
    }

    /**
     * Returns the LiveData at once; a value is posted later: the detail on success, or null on
     * error or when no ids are given.
     */
    public static MutableLiveData<GqlCurationDetail> fetchCurationDetail(List<String> ids) {
        GqlProgramApiService service3 = ServiceGenerator.createService(GqlProgramApiService.class);
        final MutableLiveData<GqlCurationDetail> responseModel = new MutableLiveData<>();

        // Null or empty ids post null without sending a request.
        if (ids == null || ids.size() <= 0) {
            responseModel.postValue(null);
            return responseModel;
        }

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.CURATION_DETAIL_QUERY);
        JsonObject variables = new JsonObject();
        JsonArray jArray = new JsonArray();
        for (String id: ids) {
            jArray.add(id);
        }
        // The ids go out as a JSON array; for example ids "a" and "b" give {"ids":["a","b"]}.
        variables.add("ids", jArray);

        GqlBodyParam gqlBody = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();

        service3.getCurationDetail(gqlBody).enqueue(new GqlApiResponseCallback<GqlCurationDetail>(gqlBody.query) {
            @Override
            public void onSuccess(GqlCurationDetail data) {
                CPLog.debugWithValue(getLogTag(), "getCurationDetail succeeded.");
                responseModel.postValue(data);
            }

            @Override
            public void onError(Throwable throwable, GqlBaseErrors error) {
                CPLog.debugWithValue(getLogTag(), "getCurationDetail failed., throwable: " +
                        (throwable != null ? throwable.getMessage() : null) +
                        ", statusCode: " + (error != null ? error.code : null) +
                        ", errorMessage: " + (error != null ? error.message : null) +
                        ", apiError errorCode :" + (error != null ? error.error : null)
                );
                responseModel.postValue(null);
            }
        });
        return responseModel;
    }

    public static void fetchMainAndSubGenres(final IAlternativeCallback callback) {
        GqlProgramApiService service3 = ServiceGenerator.createService(GqlProgramApiService.class);
        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PROGRAM, GqlFileNameConstant.CURATION_PACKAGE_GENRES_QUERY);
        JsonObject variables = new JsonObject();
        // The curation package type comes from CurationPackageTypeUtils.getType().
        variables.addProperty("type", CurationPackageTypeUtils.getType());

        GqlBodyParam gqlBody = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();

        service3.getGqlCurationPackageGenres(gqlBody).enqueue(new GqlApiResponseCallback<GqlCurationPackage>(gqlBody.query) {
            @Override
            public void onSuccess(GqlCurationPackage response) {
                CPLog.debugWithValue(getLogTag(), "retrieveMainAndSubGenres onSuccess");
                if (response != null && response.genres != null) {
                    if (response.genres.main != null) {
                        List<GqlCurationGenre> mainList = response.genres.main;

                        List<GqlGenre> genreList = new ArrayList<>();
                        for (GqlCurationGenre genre: mainList) {
                            // Each GqlGenre is made from a newly obtained, empty Parcel, and only
                            // id and title are copied from the curation genre.
                            GqlGenre gqlGenre = GqlGenre.CREATOR.createFromParcel(Parcel.obtain());
                            gqlGenre.id = genre.id;
                            gqlGenre.title = genre.title;

                            genreList.add(gqlGenre);
                        }

                        // An empty main list still reaches saveMainGenres, which reports it as
                        // onFailure.
                        renderMainGenres(genreList, callback);
                    }
                }
            }

            // Errors are logged and reported to the callback as a failure; a response
            // without main genres leaves it uncalled.
            @Override
            public void onError(Throwable t, GqlBaseErrors error) {
                CPLog.debugWithValue(getLogTag(), "retrieveMainAndSubGenres onFailure");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

}
