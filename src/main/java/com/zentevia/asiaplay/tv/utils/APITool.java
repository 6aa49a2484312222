/*
 * Sends GET, POST and PUT requests through HttpClientTool with loopj JSON handlers and routes each
 * result to the caller's listeners. The FromActivity variants and requestGet use
 * createResponseHandler, which logs, caches the first page of the known video lists and of chosen
 * genre lists, and drops failures once the activity is gone. The WithContext variants first move
 * to a thread with a Looper through onLooperThread and use createLoggingHandler, which only logs
 * and forwards. Failure listeners are typed loosely and dispatched by instanceof, and the static
 * failureListener receives failures from createResponseHandler alone.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.model.Video;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class APITool {

    public static final String TAG = "APITool";

    /**
     * Every URL below is built once when the class loads, so they all share whatever API.BASE_URL
     * held at that moment.
     */
    public final static String BASE_URL = API.BASE_URL;

    /**
     * Caching in createResponseHandler compares the request URL to these strings with equals, so a
     * request built with any other spelling of the same endpoint is not cached.
     */
    public final static String NEW_RELEASES_URL = BASE_URL + "/videos/newreleases";
    public final static String TRIAL_URL = BASE_URL + "/videos/trial";
    public final static String POPULAR_URL = BASE_URL + "/videos/popular";
    public final static String SUBSCRIPTIONS_URL = BASE_URL + "/videos/subscriptions";
    public final static String KIDS_CHANNEL_URL = BASE_URL + "/videos/kidschannel";
    public final static String EDITOR_PICKS_URL = BASE_URL + "/videos/editorpicks";
    public final static String TICKET_REDEEMABLE_URL = BASE_URL + "/videos/ticketRedeemable";
    public final static String NEWLY_ADDED_URL = BASE_URL + "/videos/newlyAdded";
    public final static String ALL_TVOD_URL = BASE_URL + "/videos/alltvod";

    public final static String GENRE_URL = BASE_URL + "/videos/genre";

    /**
     * App-wide failure hook shared by all requests. createResponseHandler calls it after the
     * request's own listener for failures with a nonzero status, and createLoggingHandler never
     * calls it.
     */
    public static OnFailureListener failureListener;

    /**
     * A JSONException thrown by this listener is caught and printed by both handlers, so it never
     * reaches loopj.
     */
    public interface OnJsonSuccessListener {
        void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException;
    }

    public interface OnObjectSuccessListener {
        void onSuccess3(int statusCode, Header[] headers, Object response) throws JSONException;
    }

    /**
     * OnF is unconstrained so either failure-listener type can be passed; any other object is
     * accepted and never called. The activity is checked for liveness before results are logged or
     * cached and before failures are reported.
     */
    public static <OnF> void requestGetFromActivity(Activity activity, HttpClientTool clientTool, String url, RequestParams params, final OnJsonSuccessListener onSuccessListener, OnF onFailureListener) {
        clientTool.get(url, params, createResponseHandler(activity, "GET", url, params, onSuccessListener, onFailureListener, null));
    }

    /**
     * No activity is given here, so a non-null context skips the liveness check and its
     * application context backs the cache.
     */
    public static <OnF> void requestGet(HttpClientTool clientTool, String url, RequestParams params, final OnJsonSuccessListener onSuccessListener, OnF onFailureListener, Context context) {
        clientTool.get(url, params, createResponseHandler(null, "GET", url, params, onSuccessListener, onFailureListener, context));
    }

    public static <OnF> void requestGetWithContext(Context context, HttpClientTool clientTool, String url, RequestParams params, final OnJsonSuccessListener onSuccessListener, OnF onFailureListener) {
        // Unlike the activity variants, the handler here neither checks liveness nor caches nor
        // calls the shared failureListener.
        onLooperThread(() -> clientTool.get(url, params, createLoggingHandler(context, "GET", url, params, onSuccessListener, onFailureListener)));
    }

    public static <OnF> void requestPostFromActivity(Activity activity, HttpClientTool clientTool, String url, RequestParams params, final OnJsonSuccessListener onSuccessListener, OnF onFailureListener) {
        clientTool.post(url, params, createResponseHandler(activity, "POST", url, params, onSuccessListener, onFailureListener, null));
    }

    public static <OnF> void requestPostWithContext(Context context, HttpClientTool clientTool, String url, RequestParams params, final OnJsonSuccessListener onSuccessListener, OnF onFailureListener) {
        onLooperThread(() -> clientTool.post(url, params, createLoggingHandler(context, "POST", url, params, onSuccessListener, onFailureListener)));
    }

    public static <OnF> void requestPutFromActivity(Activity activity, HttpClientTool clientTool, String url, RequestParams params, final OnJsonSuccessListener onSuccessListener, OnF onFailureListener) {
        clientTool.put(url, params, createResponseHandler(activity, "PUT", url, params, onSuccessListener, onFailureListener, null));
    }

    public static <OnF> void requestPutWithContext(Context context, HttpClientTool clientTool, String url, RequestParams params, final OnJsonSuccessListener onSuccessListener, OnF onFailureListener) {
        onLooperThread(() -> clientTool.put(url, params, createLoggingHandler(context, "PUT", url, params, onSuccessListener, onFailureListener)));
    }

    /**
     * The served loopj builds its response handlers only on a thread with a Looper; requests made
     * from plain threads (the inbox service's workers) are sent from the main thread instead.
     */
    public static void onLooperThread(Runnable request) {
        // On a thread with a Looper, such as the main thread, the request is sent at once, before
        // this method returns.
        if (Looper.myLooper() != null) {
            request.run();
        } else {
            // Otherwise the send is only queued, so it happens after this method returns and the
            // caller cannot count on it having started.
            new Handler(Looper.getMainLooper()).post(request);
        }
    }

    /**
     * These getters return the constants above and are what the caching check compares the request
     * URL against.
     */
    public static String getNewReleasesUrl() {
        return NEW_RELEASES_URL;
    }

    public static String getTrialUrl() {
        return TRIAL_URL;
    }

    public static String getPopularUrl() {
        return POPULAR_URL;
    }

    public static String getSubscriptionsUrl() {
        return SUBSCRIPTIONS_URL;
    }

    public static String getKidsChannelUrl() {
        return KIDS_CHANNEL_URL;
    }

    public static String getTicketRedeemableUrl() {
        return TICKET_REDEEMABLE_URL;
    }

    public static String getNewlyAddedUrl() {
        return NEWLY_ADDED_URL;
    }

    public static String getAllTvodUrl() {
        return ALL_TVOD_URL;
    }

    public static String getEditorPicksUrl() {
        return EDITOR_PICKS_URL;
    }

    public static String getGenreUrl() {
        return GENRE_URL;
    }

    /**
     * Callers pass exactly one of activity and context. A non-null context takes precedence both
     * for the liveness check and for the cache's application context.
     */
    public static <OnF> JsonHttpResponseHandler createResponseHandler(final Activity activity, final String method, final String url, final RequestParams params, final OnJsonSuccessListener onSuccessListener, final OnF onFailureListener, final Context context) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Equivalent to context != null or the activity being alive. Only logging and
                // caching sit under it, and the success listener below runs either way.
                if (context != null || context == null && CommonUtils.isActivityAlive(activity)) {
                    String successMessage = method + " onSuccess(" + statusCode + ") " + url + "\n" + params + "\nresponse=" + response;
                    CPLog.debugWithValue(TAG, successMessage);
                    // First pages of the known video lists are cached
                    if (params != null && params.toString().contains("offset=0&limit=24")) {
                        if (url.equals(getNewReleasesUrl())
                                || url.equals(getTrialUrl())
                                || url.equals(getPopularUrl())
                                || url.equals(getSubscriptionsUrl())
                                || url.equals(getKidsChannelUrl())
                                || url.equals(getTicketRedeemableUrl())
                                || url.equals(getNewlyAddedUrl())
                                || url.equals(getAllTvodUrl())
                                || url.equals(getEditorPicksUrl())) {
                            // Parsed once here for whichever of the nine list URLs matched; the
                            // list is stored with the bare URL as its key.
                            ArrayList<Video> videoList = Video.getVideoListFromJsonData(response);
                            try {
                                // A DataCacheTool is built from the application context of
                                // whichever of context and activity was given and is not kept. It
                                // is created anew before every saveVideoList call.
                                if (context != null)
                                    new DataCacheTool(context.getApplicationContext());
                                else
                                    new DataCacheTool(activity.getApplicationContext());
                                VideoListStoreHelper.saveVideoList(url, videoList);
                                if (url.equals(getEditorPicksUrl())) {
                                    // Editor picks also need a second request whose response is
                                    // stored through saveEditPick. Its failures are ignored, and
                                    // on the context-only path activity is passed as null.
                                    API.getEditorPicks(activity, new OnJsonSuccessListener() {
                                        @Override
                                        public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                                            VideoListStoreHelper.saveEditPick(response);
                                        }
                                    }, new OnFailureListener() {
                                        @Override
                                        public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) throws JSONException {

                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // A failure while caching is only logged; the caller's listener
                                // below is still called.
                                CPLog.errorWithValue(TAG, e.toString());
                            }
                        } else if (url.equals(getGenreUrl())) {
                            CPLog.debugWithValue(TAG, "GetVideoByGenreId - URL = " + url);
                            CPLog.debugWithValue(TAG, "GetVideoByGenreId - params = " + params.toString());
                            // Only these exact genre id lists, in this order, are cached; any
                            // other genre request goes straight to the listener.
                            if (params.toString().contains("genreId=1009,1014") ||
                                    params.toString().contains("genreId=1001,1016,1013") ||
                                    params.toString().contains("genreId=1011,1006,1002") ||
                                    params.toString().contains("genreId=1007") ||
                                    params.toString().contains("genreId=1000") ||
                                    params.toString().contains("genreId=1012,1015") ||
                                    params.toString().contains("genreId=1008,1003") ||
                                    params.toString().contains("genreId=1004,1010,1005")) {
                                ArrayList<Video> videoList = Video.getVideoListFromJsonData(response);
                                try {
                                    if (context != null)
                                        new DataCacheTool(context.getApplicationContext());
                                    else
                                        new DataCacheTool(activity.getApplicationContext());
                                    // The key is the URL plus the whole params string, so each
                                    // genre list gets its own entry, separate from the plain list
                                    // URLs.
                                    VideoListStoreHelper.saveVideoList(url + params.toString(), videoList);
                                } catch (Exception e) {
                                    CPLog.errorWithValue(TAG, e.toString());
                                }
                            }
                        }
                    }
                }

                // Called after any caching and outside the liveness check, so it still runs when
                // the activity has finished.
                if (onSuccessListener != null) {
                    try {
                        onSuccessListener.onSuccess2(statusCode, headers, response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure everything, including the caller's listener, is skipped once the
                // activity is gone and no context was given.
                if (context != null || context == null && CommonUtils.isActivityAlive(activity)) {
                    String errorMessage = method + " onFailure(" + statusCode + ") " + url + "\n" + params + "\n" + errorResponse;
                    CPLog.verboseWithValue(TAG, errorMessage);
                    try {
                        if (onFailureListener != null) {
                            // An object implementing both listener types only gets the detail-free
                            // JsonTool call.
                            if (onFailureListener instanceof JsonTool.OnFailureListener) {
                                ((JsonTool.OnFailureListener) onFailureListener).onFailure();
                            } else if (onFailureListener instanceof OnFailureListener) {
                                ((OnFailureListener) onFailureListener).onFailure2(statusCode, headers, throwable, errorResponse, errorMessage);
                            }
                        }
                        // Runs after the request's own listener. A JSONException from that
                        // listener jumps to the catch and skips this shared call, and failures
                        // with status 0 never reach it.
                        if (APITool.failureListener != null && statusCode != 0) {
                            APITool.failureListener.onFailure2(statusCode, headers, throwable, errorResponse, errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Handler for the WithContext requests: it logs and forwards only, with no liveness check, no
     * caching and no call to the shared failureListener.
     */
    public static <OnF> JsonHttpResponseHandler createLoggingHandler(final Context context, final String method, final String url, final RequestParams params, final OnJsonSuccessListener onSuccessListener, final OnF onFailureListener) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                String successMessage = method + " onSuccess(" + statusCode + ") " + url + "\n" + params + "\nresponse=" + response;
                CPLog.debugWithValue(TAG, successMessage);
                if (onSuccessListener != null) {
                    try {
                        onSuccessListener.onSuccess2(statusCode, headers, response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Logged on every failure, even when no listener was passed.
                String errorMessage = method + " onFailure(" + statusCode + ") " + url + "\n" + params + "\n" + errorResponse;
                CPLog.verboseWithValue(TAG, errorMessage);
                if (onFailureListener != null) {
                    if (onFailureListener instanceof JsonTool.OnFailureListener) {
                        ((JsonTool.OnFailureListener) onFailureListener).onFailure();
                    } else if (onFailureListener instanceof OnFailureListener) {
                        try {
                            errorMessage = method + " onFailure(" + statusCode + ") " + url + "\n" + params + "\n" + errorResponse;
                            ((OnFailureListener) onFailureListener).onFailure2(statusCode, headers, throwable, errorResponse, errorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * errorResponse may be null. errorMessage is the method, status, URL, params and error body,
     * which the handlers join with spaces and newlines.
     */
    public interface OnFailureListener {
        void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) throws JSONException;
    }
}
