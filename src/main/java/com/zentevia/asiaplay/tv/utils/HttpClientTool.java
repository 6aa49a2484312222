/*
 * Carries out HTTP calls described by android-async-http RequestParams and
 * AsyncHttpResponseHandler, using one shared OkHttpClient. get, post and put on an instance build
 * a Request with the instance's headers through the static builders, then hand it to execute,
 * which either runs it on the current thread or enqueues it. handleResponse and handleFailure turn
 * the OkHttp outcome into the handler's sendSuccessMessage or sendFailureMessage calls with status
 * codes and header arrays. Params are cast to API.TempRequestParams, so any other RequestParams
 * type fails with a ClassCastException.
 */
package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zentevia.asiaplay.cloud.exception.ConnectionTimeoutException;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientTool {

    /** Json format */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * Built once in the static block and shared by every instance.
     */
    public static OkHttpClient httpClient;
    /**
     * When true, every instance runs its calls synchronously whatever its own flag says; it starts
     * false.
     */
    public static boolean forceSynchronous;

    public boolean synchronous;
    /**
     * Replaced by the constructor argument, which may be null since addHeaders skips a null map.
     */
    public Map<String, String> headers = new HashMap<>();

    static {
        // API.init() runs before the client is built.
        API.init();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Redirects are not followed, so a 3xx reaches handleResponse, fails isSuccessful, and is
        // reported as a failure; for example a 302 becomes sendFailureMessage(302, ...).
        clientBuilder.followRedirects(false);
        clientBuilder.followSslRedirects(false);
        // The interceptors are added only if develop mode is on when the class initializes;
        // turning it on later adds nothing.
        if (DevelopController.isDevelopEnabled()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(loggingInterceptor);
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder builder = original.newBuilder();
                    // Develop mode is checked again on each request, and the territory header is
                    // set only when the feature check also holds.
                    if (DevelopController.isDevelopEnabled() && FeatureModule.isFirstMediaOrNordeRia()) {
                        builder.header("asiaplay-territory", "ID");
                    }
                    Request newRequest = builder.build();
                    Response response = chain.proceed(newRequest);
                    return response;
                }
            });
        }
        httpClient = clientBuilder.build();
        forceSynchronous = false;
    }

    public HttpClientTool(boolean useSynchronousMode, Map<String, String> headers) {
        synchronous = useSynchronousMode;
        this.headers = headers;
    }

    /** build url from RequestParams */
    public static HttpUrl buildUrl(String baseUrl, RequestParams ps) {
        // Query parameters are appended after any already in baseUrl, string params first and
        // object params second; empty keys and null values are dropped. For example stringParams
        // {q=abc} and objectParams {page=2} give "?q=abc&page=2".
        HttpUrl.Builder httpBuilder = HttpUrl.get(baseUrl).newBuilder(baseUrl);
        if (ps != null) {
            API.TempRequestParams p = (API.TempRequestParams) ps;
            for (Map.Entry<String, String> entry : p.stringParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    httpBuilder.addQueryParameter(key, value);
                }
            }

            for (Map.Entry<String, Object> entry : p.objectParams.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    httpBuilder.addQueryParameter(key, value.toString());
                }
            }

        }

        return httpBuilder.build();
    }

    /**
     * Fills exactly one of the two bodies, the form when the params are not JSON and the JSON
     * object otherwise, leaving the other empty; with null params both are empty and the JSON body
     * is "{}".
     */
    public static Pair<RequestBody, FormBody> buildBodyPair(RequestParams ps) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        JSONObject jsonParam = new JSONObject();
        if (ps != null) {
            API.TempRequestParams p = (API.TempRequestParams) ps;
            boolean useForm = !p.isJsonBody();
            for (Map.Entry<String, String> entry : p.stringParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    if (useForm) {
                        formBuilder.add(key, value);
                    } else {
                        try {
                            jsonParam.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            for (Map.Entry<String, Object> entry : p.objectParams.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    if (useForm) {
                        // Form fields need strings, so object values go through toString here,
                        // while the JSON branch puts them in as they are.
                        formBuilder.add(key, value.toString());
                    } else {
                        try {
                            jsonParam.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonParam.toString());
        FormBody form = formBuilder.build();

        return new Pair<>(body, form);
    }

    /** Build Headers */
    public static Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        // Entries with an empty name are skipped; header() replaces any earlier value of the same
        // name.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    builder.header(key, value);
                }
            }
        }
        return builder;
    }

    /** Implement Get method from http library */
    public static Request buildGetRequest(String url, RequestParams params, Map<String, String> headers) {
        HttpUrl requestUrl = buildUrl(url, params);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        builder.url(requestUrl);
        Request request = builder.build();
        return request;
    }

    /** Implement Post method from http library */
    public static Request buildPostRequest(String url, RequestParams params, Map<String, String> headers) {
        // For POST and PUT the params go in the body only, never in the URL.
        HttpUrl requestUrl = HttpUrl.get(url);
        RequestBody body = chooseRequestBody(params);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        builder.url(requestUrl);
        builder.post(body);
        return builder.build();
    }

    /** Implement Put method from http library */
    public static Request buildPutRequest(String url, RequestParams params, Map<String, String> headers) {
        HttpUrl requestUrl = HttpUrl.get(url);
        RequestBody body = chooseRequestBody(params);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        builder.url(requestUrl);
        builder.put(body);
        return builder.build();
    }

    /** get RequestBody for Post/Put */
    public static RequestBody chooseRequestBody(RequestParams ps) {
        API.TempRequestParams p = (API.TempRequestParams) ps;
        // Null params or a non-JSON flag select the form body.
        boolean useJson = p != null && p.isJsonBody();
        Pair<RequestBody, FormBody> pair = buildBodyPair(ps);
        RequestBody jsonBody = pair.first;
        RequestBody formBody = pair.second;
        return useJson ? jsonBody : formBody;
    }

    /**
     * Timeouts and connection failures are reported as -10002 wrapped in
     * ConnectionTimeoutException; anything else as -10001 with the original throwable. Errors from
     * the handler itself, including a null handler, are swallowed unless develop mode is on, in
     * which case they are rethrown.
     */
    public static void handleFailure(Throwable e, AsyncHttpResponseHandler handler) {
        try {
            if (e instanceof SocketTimeoutException) {
                handler.sendFailureMessage(-10002, new Header[]{}, null, new ConnectionTimeoutException(e));
            } else if (e instanceof ConnectException) {
                handler.sendFailureMessage(-10002, new Header[]{}, null, new ConnectionTimeoutException(e));
            } else {
                handler.sendFailureMessage(-10001, new Header[]{}, null, e);
            }
        } catch (Exception ex) {
            if (DevelopController.isDevelopEnabled()) {
                throw ex;
            }
        }
    }

    /**
     * execute the http call.
     * <p>
     * isSynchronous - run the call on the current thread instead of enqueueing it
     */
    public static void execute(final OkHttpClient httpClient, boolean isSynchronous, Request request, final AsyncHttpResponseHandler handler) {
        // The synchronous path runs the call on the current thread and closes the response itself;
        // the asynchronous path reports from OkHttp's dispatcher thread. Any exception while
        // setting up the call is only printed.
        try {
            final Call call = httpClient.newCall(request);
            if (null != handler) {
                // The handler is told which mode the call runs in before any message is sent to
                // it.
                handler.setUseSynchronousMode(isSynchronous);
            }

            if (isSynchronous) {
                // failure is tracked so handleResponse runs only when execute returned a response.
                Throwable failure = null;
                Response response = null;
                try {
                    response = call.execute();
                } catch (Exception e) {
                    Utils.logStackTrace(e);
                    failure = e;
                    handleFailure(failure, handler);
                }

                if (failure == null) {
                    handleResponse(response, handler);
                }

                // The response is closed here whether or not handleResponse ran.
                if (response != null) {
                    response.close();
                }
            } else {
                try {
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handleFailure(e, handler);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            handleResponse(response, handler);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole body into bytes; the try-with-resources closes it afterwards. 2xx codes go
     * to sendSuccessMessage, others to sendFailureMessage with the bytes, where 408 and 504 become
     * ConnectionTimeoutException. For example a 504 "Gateway Timeout" gives
     * sendFailureMessage(504, headers, bytes, ConnectionTimeoutException).
     */
    public static void handleResponse(Response response, AsyncHttpResponseHandler handler) {
        Header[] headers = toHeaderArray(response.headers());
        int httpStatusCode = response.code();
        try(ResponseBody responseBody = response.body()) {
            if (responseBody != null) {
                try {
                    byte[] bytes = responseBody.bytes();
                    try {
                        if (response.isSuccessful()) {
                            handler.sendSuccessMessage(httpStatusCode, headers, bytes);
                        } else {
                            Throwable throwable = new Throwable(response.message());
                            handler.sendFailureMessage(httpStatusCode, headers, bytes, response.code() == 408 || response.code() == 504 ? new ConnectionTimeoutException(response.message()) : throwable);
                        }
                    } catch (Exception ex) {
                        // A handler error is swallowed unless develop mode is on, in which case it
                        // is rethrown.
                        if (DevelopController.isDevelopEnabled()) {
                            throw ex;
                        }
                    }
                } catch (IOException e) {
                    try {
                        // A failed body read is reported with the status code but an empty header
                        // array and no bytes.
                        handler.sendFailureMessage(response.code(), new Header[]{}, null, new Throwable(response.message()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (DevelopController.isDevelopEnabled()) {
                            throw ex;
                        }
                    }
                }
            } else {
                try {
                    // A response without a body is always reported as a failure, even with a 2xx
                    // code.
                    handler.sendFailureMessage(response.code(), headers, null, new Throwable(response.message()));
                } catch (Exception ex) {
                    if (DevelopController.isDevelopEnabled()) {
                        throw ex;
                    }
                }
            }
        }
    }

    public static Header[] toHeaderArray(Headers headers) {
        // Each OkHttp name/value pair becomes one Header in the same order, so repeated names stay
        // separate entries; getElements is always empty.
        Header[] array = new Header[headers.size()];
        try {
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                String value = headers.value(i);
                array[i] = new Header() {
                    @Override
                    public String getName() {
                        return name;
                    }

                    @Override
                    public String getValue() {
                        return value;
                    }

                    @Override
                    public HeaderElement[] getElements() {
                        return new HeaderElement[0];
                    }
                };
            }
        } catch (Exception ex) {
            if (DevelopController.isDevelopEnabled()) {
                throw ex;
            }
        }
        return array;
    }

    public void get(String baseUrl, RequestParams ps, AsyncHttpResponseHandler handler) {
        Request request = buildGetRequest(baseUrl, ps, headers);
        // A call runs synchronously when either this instance's flag or forceSynchronous is set.
        execute(httpClient, synchronous || forceSynchronous, request, handler);
    }

    public void post(String baseUrl, RequestParams ps, AsyncHttpResponseHandler handler) {
        Request request = buildPostRequest(baseUrl, ps, headers);
        execute(httpClient, synchronous || forceSynchronous, request, handler);
    }

    public void put(String baseUrl, RequestParams ps, AsyncHttpResponseHandler handler) {
        Request request = buildPutRequest(baseUrl, ps, headers);
        execute(httpClient, synchronous || forceSynchronous, request, handler);
    }
}
