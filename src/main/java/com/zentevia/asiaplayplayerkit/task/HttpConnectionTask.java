/*
 * Runs one HTTP request on an AsyncTask and reports the outcome to a callback. The nested Builder
 * gathers URL, method, query parameters, headers, authorization, timeouts, a JSON body and a tag,
 * and buildConnectionTask turns them into a task. doInBackground calls executeConnection, which
 * sends the request and reads the reply. The body becomes the task result, while status code and
 * message are kept in fields; onPostExecute hands all three plus the tag to the callback.
 */
package com.zentevia.asiaplayplayerkit.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.zentevia.asiaplayplayerkit.util.CommonUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpConnectionTask extends AsyncTask<Void, Void, String> {

    public final String TAG = this.getClass().getSimpleName();

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    public Uri uri;
    public String territory;
    public String requestMethod;
    public JSONObject dataJSONObject;
    public JSONArray dataJSONArray;
    /**
     * A value of -1 keeps the connection's default timeout.
     */
    public int connectTimeout, readTimeout;
    public Map<String, String> headerMap = new HashMap<>();

    /**
     * Written by executeConnection on the background thread and read in onPostExecute. It stays 0
     * and null if the request fails before a reply arrives.
     */
    public int responseCode;
    public String responseMessage;

    public HttpConnectionTaskCallback httpConnectionTaskCallback;

    /**
     * Passed back unchanged to the callback, so one callback can tell several requests apart.
     */
    public String tag;

    public HttpConnectionTask(Uri uri, String requestMethod, Map<String, String> headerMap,
                           int connectTimeout, int readTimeout, JSONObject dataJSONObject,JSONArray dataJSONArray, String tag,
                           HttpConnectionTaskCallback httpConnectionTaskCallback) {
        this.uri = uri;
        this.requestMethod = requestMethod;
        this.territory = territory;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.dataJSONObject = dataJSONObject;
        this.dataJSONArray = dataJSONArray;
        this.httpConnectionTaskCallback = httpConnectionTaskCallback;
        this.headerMap = headerMap;
        this.tag = tag;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(Void... voids) {
        // Only the body becomes the task result; it is null when the request failed.
        HttpResponse httpResponse = executeConnection();
        return httpResponse.bodyString;
    }

    @Override
    public void onCancelled(String s) {
        super.onCancelled(s);
        if(this.httpConnectionTaskCallback != null) {
            this.httpConnectionTaskCallback.onTaskCancel();
        }
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if(this.httpConnectionTaskCallback != null) {
            this.httpConnectionTaskCallback.onTaskComplete(responseCode, responseMessage, s,tag);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if(this.httpConnectionTaskCallback != null) {
            this.httpConnectionTaskCallback.onTaskCancel();
        }
    }

    public HttpResponse executeConnection() {
        HttpResponse result = new HttpResponse();

        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) (new URL(uri.toString())).openConnection();

            httpURLConnection.setRequestMethod(requestMethod);
            // The JSON content type is sent on every request, including ones without a body.
            httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");

            // Header
            if(headerMap != null && headerMap.size() > 0) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with a null key or value are skipped rather than sent.
                    if (key == null || value == null) {
                        continue;
                    }
                    httpURLConnection.setRequestProperty(key, value);
                }
            }

            if(connectTimeout != -1) {
                httpURLConnection.setConnectTimeout(connectTimeout);
            }

            if(readTimeout != -1) {
                httpURLConnection.setReadTimeout(readTimeout);
            }

            httpURLConnection.setUseCaches(false);

            // A body is written only when one was set; if both are set, the object is sent and the
            // array is ignored. Redirects are disabled only for requests with a body.
            if(dataJSONObject != null || dataJSONArray != null) {
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(httpURLConnection.getOutputStream());
                if(dataJSONObject != null){
                    wr.write(dataJSONObject.toString());
                }else {
                    wr.write(dataJSONArray.toString());
                }
                wr.flush();
                wr.close();
            }

            // getResponseCode connects if no body write already did so, and blocks until the
            // status line arrives.
            responseCode = httpURLConnection.getResponseCode();
            responseMessage = httpURLConnection.getResponseMessage();
            result.responseCode = responseCode;
            result.responseMessage = responseMessage;

            String resultString;
            // Only status 200 counts as success. Any other code, such as 201 or 404, takes the
            // error-stream path, which keeps just the first line of the error body.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                resultString = CommonUtil.getStringFromInputStream(inputStream);
            } else {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream(), Charset.forName("UTF-8")));
                resultString = bufferedReader.readLine();
                bufferedReader.close();
            }
            result.bodyString = resultString;
        } catch (Exception e) {
            e.printStackTrace();
            String exceptionString = "VCMSConnectionTask Exception : " + e;
            Log.e(TAG, exceptionString);
        } finally {
            // Disconnecting in finally releases the connection on both success and failure.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return result;
    }

    public static class Builder {

        public Uri uri;
        /**
         * Requests default to GET, and timeouts of -1 leave the connection defaults in place.
         */
        public String requestMethod = GET;
        public JSONObject dataJSONObject;

        public JSONArray dataJSONArray;
        /**
         * Each entry with a non-null key and value becomes a URL query parameter in
         * buildUriWithParameters.
         */
        public Map<String, String> parameterMap = new HashMap<>();
        public int connectTimeout = -1, readTimeout = -1;
        public Map<String, String> headerMap = new HashMap<>();

        public String authorization;
        public String tag;

        public HttpConnectionTaskCallback httpConnectionTaskCallback;


        public Builder() {

        }

        public Builder setUrl(String urlString) {
            this.uri = Uri.parse(urlString);
            return this;
        }


        public Builder get() {
            this.requestMethod = GET;
            return this;
        }

        public Builder post() {
            this.requestMethod = POST;
            return this;
        }

        public Builder put() {
            this.requestMethod = PUT;
            return this;
        }

        public Builder delete() {
            this.requestMethod = DELETE;
            return this;
        }

        public Builder setData(JSONObject dataJSONObject) {
            this.dataJSONObject = dataJSONObject;
            return this;
        }
        public Builder setData(JSONArray dataJSONArray) {
            this.dataJSONArray = dataJSONArray;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * A null key is ignored; a null value is stored but skipped when the request is sent.
         */
        public Builder header(String key, String value) {
            if(key != null) this.headerMap.put(key, value);
            return this;
        }

        /**
         * A null or empty token leaves any earlier authorization unchanged; otherwise the latest
         * token call wins. Example: the token abc gives "BEARER abc".
         */
        public Builder setBearerToken(String accessToken) {
            if(accessToken != null && accessToken.length() > 0) {
                this.authorization = "BEARER " + accessToken;
            }
            return this;
        }

        public Builder setBasicToken(String accessToken) {
            if(accessToken != null && accessToken.length() > 0) {
                this.authorization = "BASIC " + accessToken;
            }
            return this;
        }

        public Builder setCallback(HttpConnectionTaskCallback httpConnectionTaskCallback) {
            this.httpConnectionTaskCallback = httpConnectionTaskCallback;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public HttpConnectionTask buildConnectionTask() {
            Uri.Builder uriBuilder = buildUriWithParameters();

            // Stored under the key AUTHORIZATION, replacing any header set with that exact key
            // through header().
            if(this.authorization != null) this.headerMap.put("AUTHORIZATION", this.authorization);

            return new HttpConnectionTask(uriBuilder.build(), this.requestMethod, this.headerMap,
                    this.connectTimeout, this.readTimeout, this.dataJSONObject,this.dataJSONArray, this.tag,
                    this.httpConnectionTaskCallback);
        }

        /**
         * setUrl must be called first, since a null uri throws a NullPointerException here.
         */
        public Uri.Builder buildUriWithParameters() {
            Uri.Builder uriBuilder = uri.buildUpon();

            if(parameterMap.size() > 0) {
                for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key == null || value == null) {
                        continue;
                    }
                    uriBuilder = uriBuilder.appendQueryParameter(key, value);
                }
            }

            return uriBuilder;
        }
    }
}
