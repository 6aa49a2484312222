/*
 * Answers launcher search-suggestion queries by calling the program search API and turning its
 * results into a SearchManager suggestion cursor. query checks the Uri against uriMatcher, takes
 * the text from selectionArgs[0] and passes it to querySuggestions. querySuggestions lowercases
 * the text, decides from the time since the previous call whether to send an analytics event, and
 * calls buildSuggestionCursor. buildSuggestionCursor makes a blocking network call and maps each
 * program's rating, year, duration and id into one MatrixCursor row. It returns null when the call
 * fails or finds nothing. lastQueryTime and lastQuery are instance state carried from one call to
 * the next.
 */
package com.zentevia.asiaplay.tv.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.Rating;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramListResponse;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.modelutils.ProgramModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * This ContentProvider provides search suggestions for queries from the launcher.
 */
public class SearchContentProvider extends ContentProvider {
    public static final String logTag = SearchContentProvider.class.getSimpleName();

    /**
     * No query yet: the first one is always searched, however soon after the provider is created.
     */
    public long lastQueryTime = 0;
    public String lastQuery = "";

    /**
     * buildUriMatcher reads CONTENT_STRING_AUTHORITY and CONTENT_STRING_SEARCH_PATH, which are
     * declared further down. This works because both are compile-time String constants and are
     * inlined, not read from uninitialised fields.
     */
    public static final UriMatcher uriMatcher = buildUriMatcher();
    private static final String CONTENT_STRING_AUTHORITY = "com.zentevia.asiaplay.tv.search";

    /**
     * Extra column names added to the suggestion cursor beyond the standard SearchManager columns;
     * each one appears once in the columns array of buildSuggestionCursor.
     */
    static final class SuggestionExt {
        static final String SUGGEST_IS_LIVE = "suggest_is_live";
        /**
         * Written into SUGGEST_COLUMN_CONTENT_TYPE for every row.
         */
        static final String CONTENT_TYPE_IMAGE = "image/png";
        static final String SUGGEST_RATING_STYLE = "suggest_rating_style";
        static final String SUGGEST_RATING_SCORE = "suggest_rating_score";
        static final String SUGGEST_PRODUCTION_YEAR = "suggest_production_year";
        static final String SUGGEST_DURATION = "suggest_duration";
    }

    private static final String CONTENT_STRING_SEARCH_PATH = "search_suggest_query";

    /**
     * All three patterns return code 0, so query handles them alike; any other Uri gives
     * UriMatcher.NO_MATCH (-1) and reaches the default branch.
     */
    public static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(CONTENT_STRING_AUTHORITY, CONTENT_STRING_SEARCH_PATH, 0);
        matcher.addURI(CONTENT_STRING_AUTHORITY, CONTENT_STRING_SEARCH_PATH + "?*", 0);
        // The * wildcard matches one more path segment of any text after the search path.
        matcher.addURI(CONTENT_STRING_AUTHORITY, CONTENT_STRING_SEARCH_PATH + "/*", 0);
        return matcher;
    }

    public SearchContentProvider() {
    }

    @Override
    public boolean onCreate() {
        CPLog.logLifeCycle(SearchContentProvider.class, CPLog.LifeCycleEvent.ON_CREATE);
        return true;
    }

    /**
     * Only query is served; insert, delete, update and getType throw UnsupportedOperationException
     * for every Uri.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Implement this to handle requests to insert a new row.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Implement this to handle requests to delete one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Implement this to handle requests to update one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    /**
     * Logs the request, then serves only Uris matched as code 0, using the first selection
     * argument as the search text. Every exception is caught and printed, including the
     * IllegalArgumentExceptions thrown here. The caller therefore gets null for a bad Uri, a
     * missing argument or a failed search, never an exception.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            CPLog.debugWithValue(logTag, "SearchContent: query uri = " + uri.toString());
            CPLog.debugWithValue(logTag, "SearchContent: query match = " + uriMatcher.match(uri));

            if (selectionArgs != null) {
                for (int i = 0; i < selectionArgs.length; i++) {
                    CPLog.debugWithValue(logTag, "SearchContent: query selectionArgs[" + i + "]= " + selectionArgs[i]);
                }
            }
            if (projection != null) {
                for (int i = 0; i < projection.length; i++) {
                    CPLog.debugWithValue(logTag, "SearchContent: query projection[" + i + "]= " + projection[i]);
                }
            }

            CPLog.debugWithValue(logTag, "SearchContent: query selection = " + selection);
            CPLog.debugWithValue(logTag, "SearchContent: query sortOrder = " + sortOrder);

            switch (uriMatcher.match(uri)) {
                // To suggestion:
                case 0:
                    if (selectionArgs == null) {
                        throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                    }
                    // An empty selectionArgs array throws ArrayIndexOutOfBoundsException here,
                    // which the catch below turns into a null result.
                    return querySuggestions(selectionArgs[0]);
                default:
                    throw new IllegalArgumentException("Unknown Uri: " + uri);
            }
        } catch (Exception e) {
            // Swallowing the exception keeps the provider from failing the caller's process call;
            // null is the only failure signal.
            e.printStackTrace();
        }
        return null;
    }

    /***
     * Make cards list by given the query string.
     *
     * @param query query string.
     * @return new MatrixCursor with the query string.
     */
    public final Cursor querySuggestions(String query) {
        // toLowerCase uses the default locale. The lowered text is what gets searched and logged.
        // A null query throws NullPointerException, which query's catch turns into null.
        query = query.toLowerCase();
        boolean needTrack = false;
        long currentTime = System.currentTimeMillis();
        // Calls within 2 seconds of the previous one are searched with their own text but are not tracked.
        if (currentTime - lastQueryTime > 2000) {
            // The gap must be strictly over 2000 ms. For example, with the previous call at 10000
            // ms, a call at 12000 ms gives 2000 and is not tracked, while one at 12001 ms is
            // tracked.
            needTrack = true;
        }
        lastQuery = query;
        // The time is refreshed on every call, including untracked ones. A steady stream of calls
        // less than 2 s apart therefore is tracked only once.
        lastQueryTime = System.currentTimeMillis();

        CPLog.debugWithValue(logTag, "SearchContent: suggestion query: " + query);

        // needTrack only decides whether the analytics event is sent; the search runs on every
        // call.
        return buildSuggestionCursor(query, needTrack);
    }

    /**
     * Runs the keyword search synchronously on the calling thread and builds one suggestion row
     * per returned program. It returns null on an IOException, on a response with no body or data,
     * or on an empty program list. The analytics event is sent only when a body with data arrived
     * and needTrack is set.
     */
    public final Cursor buildSuggestionCursor(String query, boolean needTrack) {
        Cursor suggestionCursor = null;
        // A service instance is created on every call; nothing is cached between queries.
        final ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);
        Response<ApiResponse<ProgramListResponse>> resp = null;
        try {
            // execute() blocks until the response arrives. An IOException leaves resp null, which
            // is the only way the next branch sees null.
            resp = programApiService.getProgramListByKeyword(0, 20, query).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A non-success HTTP response is still non-null here; Retrofit gives it a null body, so it
        // reaches the Failed log in the else branch further down.
        if (resp == null) {
            CPLog.debugWithValue(logTag, "SearchContent: Query { " + query + " } Failed.");
        } else {
            ApiResponse<ProgramListResponse> result = resp.body();
            if (result != null && result.data != null) {
                ProgramListResponse programListResponse = result.data;
                List<Program> programList = programListResponse.programs;
                // Twelve columns whose order must match the twelve values passed to addRow below;
                // MatrixCursor maps them by position.
                String[] columns = {
                        BaseColumns._ID,
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_TEXT_2,
                        SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                        SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
                        SuggestionExt.SUGGEST_IS_LIVE,
                        SuggestionExt.SUGGEST_RATING_STYLE,
                        SuggestionExt.SUGGEST_RATING_SCORE,
                        SuggestionExt.SUGGEST_PRODUCTION_YEAR,
                        SuggestionExt.SUGGEST_DURATION,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA
                };
                if (programList != null && programList.size() > 0) {
                    // Capacity is the program count, one row per program at most.
                    final MatrixCursor cursor = new MatrixCursor(columns, programList.size());
                    for (int i = 0; i < programList.size(); i++) {
                        Program item = programList.get(i);
                        ProgramWrap programWrap = ProgramModelUtils.wrapProgram(item);
                        // Zero for both means no rating; they stay zero when the IMDb value is
                        // missing, unparsable or out of range.
                        float score = 0;
                        int style = 0;
                        try {
                            Map<String, String> scoreMap = ProgramModelUtils.getScoreMap(item);
                            String imdbRating = scoreMap.get("imdb_rating");

                            // Non-numeric text makes Float.valueOf throw NumberFormatException,
                            // caught below, which leaves score and style at 0.
                            float tmpScore = !TextUtils.isEmpty(imdbRating) ? Float.valueOf(imdbRating) : 0f;
                            // Only values strictly between 0 and 10 become a percentage. For
                            // example, "7.5" gives style RATING_PERCENTAGE and score 75, while "0"
                            // or "10" leave both at 0.
                            if (tmpScore > 0 && tmpScore < 10) {
                                style = Rating.RATING_PERCENTAGE;
                                score = tmpScore * 10;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // The year comes from the related episode, series or season object for
                        // those types, and from the program itself for Video; any other
                        // programType leaves 0.
                        int productionYear = 0;
                        if (TextUtils.equals("Episode", programWrap.programType)) {
                            productionYear = programWrap.getEpisode().imdbYear;
                        } else if (TextUtils.equals("Series", programWrap.programType)) {
                            productionYear = programWrap.getSeries().imdbYear;
                        } else if (TextUtils.equals("Season", programWrap.programType)) {
                            productionYear = programWrap.getSeason().imdbYear;
                        } else if (TextUtils.equals("Video", programWrap.programType)) {
                            productionYear = programWrap.program.imdbYear;
                        }

                        // duration is treated as minutes and converted to milliseconds, with the
                        // cast dropping any fraction. For example, 45 gives 45 × 60 × 1000 =
                        // 2700000 ms, and 1.5 gives 90000 ms.
                        long duration = 0;
                        if (TextUtils.equals("Episode", programWrap.programType)) {
                            duration = (long) (programWrap.getEpisode().duration * 60f * 1000f);
                        } else if (TextUtils.equals("Series", programWrap.programType)) {
                            duration = (long) (programWrap.getSeries().duration * 60f * 1000f);
                        } else if (TextUtils.equals("Season", programWrap.programType)) {
                            duration = (long) (programWrap.getSeason().duration * 60f * 1000f);
                        } else if (TextUtils.equals("Video", programWrap.programType)) {
                            duration = (long) (programWrap.program.duration * 60f * 1000f);
                        }

                        // The id field read depends on programType. An unrecognised type keeps the
                        // empty string, which then fills both the _id and intent data id columns.
                        String episodeId = "";
                        if (TextUtils.equals("Episode", programWrap.programType)) {
                            episodeId = programWrap.program.episodeId;
                        } else if (TextUtils.equals("Series", programWrap.programType)) {
                            episodeId = programWrap.program.seriesId;
                        } else if (TextUtils.equals("Season", programWrap.programType)) {
                            episodeId = programWrap.program.seasonId;
                        } else if (TextUtils.equals("Video", programWrap.programType)) {
                            episodeId = programWrap.program.videoId;
                        }

                        // The plain editor note is the default. For exclusive programs it is
                        // replaced by the formatted exclusive text, and if resource lookup or
                        // formatting throws, the plain note stays.
                        CharSequence featuredText = LocaleTextTool.getEditorPickNote(programWrap, Locale.getDefault());
                        if (programWrap.mIsExclusvie) {
                            try {
                                String formatTemplate = getContext().getResources().getString(R.string.item_exclusive_title_library);
                                String exclusiveText = getContext().getResources().getString(R.string.exclusive);
                                CharSequence editorPickText = LocaleTextTool.getEditorPickNote(programWrap, Locale.getDefault());
                                featuredText = String.format(formatTemplate, exclusiveText, editorPickText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (item != null) {
                            try {
                                // Values follow the columns array order exactly. A length mismatch
                                // makes addRow throw IllegalArgumentException, and the catch then
                                // drops just this row.
                                cursor.addRow(new Object[]{
                                        episodeId,                                      // _id
                                        programWrap.title,
                                        featuredText,
                                        programWrap.mediumImageUrl,
                                        SuggestionExt.CONTENT_TYPE_IMAGE,
                                        0,                                              // not live
                                        style,                                          // rating style
                                        score,                                          // rating score
                                        productionYear,
                                        duration,
                                        episodeId,
                                        programWrap.programType
                                });
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The logged size is the API list size, which also counts any row dropped by
                    // the catch above.
                    CPLog.debugWithValue(logTag, "SearchContent: Query { " + query + " }: Search Result Size: " + programList.size());
                    suggestionCursor = cursor;
                } else {
                    CPLog.debugWithValue(logTag, "SearchContent: Query { " + query + " }: No search result.");
                    // No results yield null rather than an empty cursor.
                    suggestionCursor = null;
                }

                // hasResult is 1 when at least one program came back and 0 otherwise, so empty
                // searches are tracked too.
                if (needTrack) {
                    int hasResult = programList != null && programList.size() > 0 ? 1 : 0;
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                    builder.setYesNo(hasResult);
                    tracker.trackEvent(getContext(), "VoiceSearchOnLauncher", builder.build());
                }

            } else {
                CPLog.debugWithValue(logTag, "SearchContent: Query { " + query + " } Failed.");
            }
        }
        // Non-null only when the program list was non-empty.
        return suggestionCursor;
    }
}
