/*
 * Retrofit declarations for the program endpoints; every method returns a Call that sends nothing
 * until it is executed or enqueued. Paths that start with "/" resolve against the host root of the
 * client's base URL, and @Query, @Path and @Header values are filled in per call. The list calls
 * share the ApiResponse<ProgramListResponse> reply shape. The drawer add and delete calls return
 * Call<Void>, so the HTTP status alone reports their outcome.
 */
package com.zentevia.asiaplay.cloud.apiservice2;

import com.zentevia.asiaplay.cloud.apiparam.ProgramTypeParam;
import com.zentevia.asiaplay.cloud.apiparam.RequestPlayTokenParams;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.MyPlay;
import com.zentevia.asiaplay.cloud.model2.ContinueWatchOfSeries;
import com.zentevia.asiaplay.cloud.model2.MyDrawerProgramQueryResult;
import com.zentevia.asiaplay.cloud.model2.ProgramListResponse;
import com.zentevia.asiaplay.cloud.model2.SuggestionProgramPersonResult;
import com.zentevia.asiaplay.cloud.model2.UserContinueWatchListElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Program lists, search, continue watching, my drawer and play tokens on the legacy hp2 host
 * (NewServiceApiGenerator). offset and limit page through every list.
 */
public interface ProgramApiService {

    /**
     * Uses whatever Authorization header the client adds; the overload below differs only in
     * taking that header per call.
     */
    @GET("/programs/newReleases")
    Call<ApiResponse<ProgramListResponse>> getNewReleaseProgramList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Sends the given authorization value as is, instead of the client's own token, for this call
     * only.
     */
    @GET("/programs/newReleases")
    Call<ApiResponse<ProgramListResponse>> getNewReleaseProgramList(@Header("Authorization") String authorization,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit);

    /**
     * A list named by a path from the home config, for example "/programs/mostpopular".
     */
    @GET
    Call<ApiResponse<ProgramListResponse>> getHomeProgramListByEndPoint(@Url String endPoint,
                                                                        @Query("offset") int offset,
                                                                        @Query("limit") int limit);

    /**
     * All three filters go out as query values; Retrofit leaves out a query parameter whose value
     * is null, so a null productSetId sends only award and searchBy with the paging values.
     */
    @GET("/programs/award")
    Call<ApiResponse<ProgramListResponse>> getProgramListByAward(@Query("award") String award,
                                                                 @Query("searchBy") String searchBy,
                                                                 @Query("productSetId") String productSetId,
                                                                 @Query("offset") int offset,
                                                                 @Query("limit") int limit);

    /**
     * personId fills the {personId} segment and Retrofit URL-encodes it, so a slash in the value
     * adds no path level; a null personId makes Retrofit throw IllegalArgumentException while
     * building the request.
     */
    @GET("/programs/person/{personId}")
    Call<ApiResponse<ProgramListResponse>> getProgramListByPersonId(@Path("personId") String personId,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit);

    /**
     * keyword is sent as a single query value; a null keyword is dropped from the query by
     * Retrofit.
     */
    @GET("/programs/search")
    Call<ApiResponse<ProgramListResponse>> getProgramListByKeyword(@Query("offset") int offset,
                                                                   @Query("limit") int limit,
                                                                   @Query("keyword") String keyword);

    /**
     * Titles and people whose names match the keywords.
     */
    @GET("/programs/suggestions")
    Call<ApiResponse<SuggestionProgramPersonResult>> getProgramListBySuggestionKeywords(@Query("offset") int offset,
                                                                                       @Query("limit") int limit,
                                                                                       @Query("keywords") String keywords);

    /**
     * Paged like the program lists, but each element is a continue-watching entry rather than a
     * program.
     */
    @GET("/me/continueWatch")
    Call<ApiResponse<List<UserContinueWatchListElement>>> getContinueWatchProgramListByCurrentUser(@Query("offset") int offset,
                                                                                                    @Query("limit") int limit);

    /**
     * Returns one record for the series rather than a list, so it takes no paging values.
     */
    @GET("/me/continueWatch/series/{seriesId}")
    Call<ApiResponse<ContinueWatchOfSeries>> getContinueWatchProgramRecordBySeriesId(@Path("seriesId") String seriesId);

    /**
     * The reply uses the same ProgramListResponse shape as the program lists.
     */
    @GET("/me/myDrawer")
    Call<ApiResponse<ProgramListResponse>> getMyDrawerProgramList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * programType is "Video" or "Series"; a 404 means the program is not in the drawer.
     */
    @GET("/me/myDrawer/{programType}/{programId}")
    Call<ApiResponse<MyDrawerProgramQueryResult>> getMyDrawerProgramByProgramIdAndType(@Path("programId") String programId,
                                                                                      @Path("programType") String programType);

    /**
     * Call<Void> discards any body, so success shows only in the HTTP status; programType is a
     * ProgramTypeParam here and Retrofit's string conversion turns it into path text, while the
     * lookup above takes a plain String.
     */
    @POST("/me/myDrawer/{programType}/{programId}")
    Call<Void> addMyDrawerProgramByProgramIdAndType(@Path("programId") String programId,
                                                    @Path("programType") ProgramTypeParam programType);

    /**
     * Removes the same path that the add call creates; as with add, only the status tells the
     * result.
     */
    @DELETE("/me/myDrawer/{programType}/{programId}")
    Call<Void> deleteMyDrawerProgramByProgramIdAndType(@Path("programId") String programId,
                                                       @Path("programType") ProgramTypeParam programType);

    /**
     * Asks for the play token of a movie, episode or preview; the error codes of a refusal are
     * read by MediaPaymentControl.handleNonPlayable.
     */
    @POST("/me/playToken")
    Call<ApiResponse<MyPlay>> requestPlayTokenForMovieAndPreview(@Body RequestPlayTokenParams params);
}
