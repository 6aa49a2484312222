/*
 * Declares Retrofit calls for programs, articles, genres and curations, all posting a GraphQL body
 * to one program path. The first group sends only the body. The overloads after it add an
 * AUTHORIZATION header carrying a caller-supplied value, and some also add an Accept-Language
 * header. Retrofit leaves out a header whose argument is null, so callers can pass null to omit
 * it. ProgramApiParams holds the argument names used when building bodies.
 */
package com.zentevia.asiaplay.cloud.apiservice3;

import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.model3.GqlArticle;
import com.zentevia.asiaplay.cloud.model3.GqlArticles;
import com.zentevia.asiaplay.cloud.model3.GqlBaseResponse;
import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;
import com.zentevia.asiaplay.cloud.model3.GqlCurationPackage;
import com.zentevia.asiaplay.cloud.model3.GqlGenre;
import com.zentevia.asiaplay.cloud.model3.GqlProgram;
import com.zentevia.asiaplay.cloud.model3.GqlPrograms;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface GqlProgramApiService {

    String PROGRAM_URL = "/program/v3/graphql";

    //guest

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<List<GqlProgram>>> getMultiGqlProgram(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlArticles>> getArticles(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlArticle>> getArticle(@Body GqlBodyParam bodyParam);

    /**
     * This has the same path and data type as getArticles, but the caller picks the
     * Accept-Language header for this one request.
     */
    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlArticles>> getArticleWithSpecificAcceptLanguage( @Header("Accept-Language")String acceptLanguage, @Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlGenre>> getGenre(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlGenre>> getMainGenre(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlCurationPackage>> getGqlCurationPackage(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlCurationPackage>> getGqlCurationPackageGenres(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlPrograms>> getGqlProgramSummaries(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlPrograms>> getGqlPrograms(@Body GqlBodyParam bodyParam);

    /**
     * getGqlMainProgram, getGqlNextProgramRecommendation and getGqlProgram have identical
     * signatures, so the compiler cannot catch a body built for the wrong one.
     */
    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlProgram>> getGqlMainProgram(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlProgram>> getGqlNextProgramRecommendation(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlProgram>> getGqlProgram(@Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlCurationDetail>> getCurationDetail(@Body GqlBodyParam bodyParam);


    //login
    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlCurationPackage>> getGqlCurationPackage(@Header("AUTHORIZATION")String auth, @Body GqlBodyParam bodyParam);

    /**
     * Overloads the guest form above and sends the auth string as the AUTHORIZATION header exactly
     * as given, so any prefix it needs must already be in it.
     */
    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlPrograms>> getGqlProgramSummaries(@Header("AUTHORIZATION")String auth, @Body GqlBodyParam bodyParam);

    @POST(PROGRAM_URL)
    Call<GqlBaseResponse<GqlArticles>> getArticles(@Header("AUTHORIZATION")String auth , @Header("Accept-Language")String acceptLanguage,@Body GqlBodyParam bodyParam);


    /**
     * Argument names shared by callers that build request bodies, so that one spelling is used
     * everywhere.
     */
    interface ProgramApiParams{
        String INPUT = "input";
        String TYPE = "type";
        String IDS = "ids";
        String OFFSET = "offset";
        String LIMIT = "limit";
        String GENRE_ID = "genreId";
        String LENGTH = "length";
        String PROGRAM_ID = "programId";
        String ID = "id";
        String STRIP_HTML_TAGS = "stripHtmlTags";
        String CURATION_NAME = "curationName";

    }




}
