/*
 * Runs one HTTP request described by a Builder and stores the status code, status message and body
 * in the task's own fields. Builder.build folds the device details, video type, identifiers and
 * any addHeader entries into the URL's query string. It then hands the method, token, territory,
 * timeouts, JSON body and listener to the private constructor. The request runs either
 * synchronously through sendRequest, which also returns a VCMSResponse snapshot, or through
 * AsyncTask.execute. In the second case doInBackground fills the fields and onPostExecute passes
 * them to the listener.
 */
package com.zentevia.vcms.core;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.zentevia.vcms.utils.HttpResponseStringParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VCMSConnectionTask extends AsyncTask<Void,Void,Void> {
    public final String TAG = VCMSConnectionTask.class.getSimpleName();

    /**
     * Request settings, filled only by the private constructor from a Builder; they are public, so
     * they can still be changed before the task runs.
     */
    public Uri                 url = null;
    public String            method = null;
    public String         territory = null;
    public String             token = null;
    public JSONObject      jsonBody = null;
    public JSONArray  jsonArrayBody = null;
    /**
     * A value of -1 means the matching setter is not called, so HttpURLConnection keeps its own
     * default timeout.
     */
    public int        connectTimeout = -1;
    public int          readTimeout = -1;
    public AsyncTaskResult listener = null;

    /**
     * Written by sendRequest on the worker thread and read by onPostExecute; if the request throws
     * before a response arrives, these keep their defaults of 0 and null.
     */
    public int    responseCode;
    public String responseMessage;
    public String responseBody;

    public static class VCMSResponse {
        public int    responseCode;
        public String responseMessage;
        public String responseBody;
    }

    /**
     * Every field is public and has a default, so a caller can set fields directly or through the
     * chaining setters before calling build.
     */
    public static final class Builder {
        public String        url = null;
        public String      token = null;
        public HashMap<String, String> headers = new HashMap<>();
        public String deviceType = "android";
        /**
         * Device model, OS version and SDK version are read once, when the Builder is constructed.
         */
        public String deviceModel = Build.MODEL;
        public String     osVersion =  DeviceConstants.getOsVersion();
        public String     sdkVersion = Integer.toString(DeviceConstants.getSdkVersion());
        public String       cppId;
        public String       cppIdAlt;
        public String         type = "master";
        public String       method = "GET";
        public String   territory = null;
        public JSONObject  jsonBody;
        public JSONArray   jsonArrayBody;
        public int         connectTimeout = -1;
        public int          readTimeout = -1;
        public AsyncTaskResult listener;

        public Builder(String url) {
            this.url = url;
        }

        public VCMSConnectionTask build() {
            Uri.Builder builder = Uri.parse(this.url).buildUpon();
            if (deviceModel != null) {
                builder.appendQueryParameter("device_model", deviceModel);
            }
            if (osVersion != null) {
                builder.appendQueryParameter("os_version", osVersion);
            }
            if (sdkVersion != null) {
                builder.appendQueryParameter("sdk_version", sdkVersion);
            }
            if (type != null) {
                builder.appendQueryParameter("type", type);
            }
            if (deviceType != null) {
                builder.appendQueryParameter("device_type", deviceType);
            }
            if (cppId != null) {
                builder.appendQueryParameter("cpp_id", cppId);
            }
            if (cppIdAlt != null) {
                builder.appendQueryParameter("cpp_id", cppIdAlt);
            }
            // Entries from addHeader become URL query parameters, not HTTP headers; they follow
            // the fixed parameters in HashMap order, which is unspecified.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    if (key != null && key.length() > 0) {
                        builder.appendQueryParameter(key, val);
                    }
                }
            }

            // Method, territory, token, timeouts, bodies and listener are not part of the URL and
            // are passed through unchanged.
            return new VCMSConnectionTask(builder.build(), method, territory, token, connectTimeout, readTimeout, jsonBody, jsonArrayBody, listener);

        }

        /**
         * Set the type of video to request.
         *
         * @param  type  type of video to request, e.g. "master"
         * @return  this Builder object to allow for chaining of calls to set methods
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Null or empty keys are dropped here, and build checks the key a second time.
         */
        public Builder addHeader(String key, String val) {
            if (key != null && key.length() > 0) {
                this.headers.put(key, val);
            }
            return this;
        }

        /**
         * Passing null for any argument removes that query parameter from the URL that build
         * produces.
         */
        public Builder setDevice(String deviceType, String deviceModel, String osVersion) {
            this.deviceType = deviceType;
            this.deviceModel = deviceModel;
            this.osVersion = osVersion;
            return this;
        }

        public Builder useGetMethod() {
            this.method = "GET";
            return this;
        }
    }

    /**
     * Interface for callbacks when using AsyncTask on the client side.
     */
    public interface AsyncTaskResult {

        /**
         * Receives the code, message and body exactly as sendRequest left them in the task's
         * fields.
         */
        void onResponse(int responseCode, String message, String response);

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params) {
        // The VCMSResponse is discarded here because onPostExecute reads the task's fields
        // instead.
        sendRequest();
        return null;
    }

    /**
     * Blocks the calling thread until the exchange finishes, and returns null if any exception is
     * thrown along the way.
     */
    public VCMSResponse sendRequest() {

        HttpURLConnection connection = null;
        VCMSResponse responseVal = null;
        try {


            connection = (HttpURLConnection) new URL(this.url.toString()).openConnection();
            connection.setRequestMethod(this.method);
            connection.setRequestProperty("Content-Type","application/json;charset=utf-8");
            if (this.token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + this.token);
            }
            if (this.territory != null) {
                connection.setRequestProperty("ASIAPLAY-TERRITORY", this.territory);
            }
            if (this.connectTimeout != -1) {
                connection.setConnectTimeout(this.connectTimeout);
            }
            if (this.readTimeout != -1) {
                connection.setReadTimeout(this.readTimeout);
            }
            connection.setUseCaches(false);
            // When both bodies are set, only jsonBody is written; with neither set, nothing is
            // written and the request carries headers only.
            if (this.jsonBody != null || this.jsonArrayBody != null) {
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // getOutputStream opens the connection, so every request property and timeout must
                // already be set above this point.
                OutputStreamWriter outputWriter = new OutputStreamWriter(connection.getOutputStream());
                if (this.jsonBody != null) {
                    outputWriter.write(this.jsonBody.toString());
                } else {
                    outputWriter.write(this.jsonArrayBody.toString());
                }
                outputWriter.flush();
                outputWriter.close();
            }

            // With no body, this call is what actually sends the request.
            this.responseCode = connection.getResponseCode();
            this.responseMessage = connection.getResponseMessage();
            // Only 200 counts as success; any other code, including other 2xx codes, goes to the
            // error-stream branch.
            if (this.responseCode == HttpURLConnection.HTTP_OK) {

                InputStream responseStream = connection.getInputStream();
                if (responseStream!=null) {
                    this.responseBody = HttpResponseStringParser.parse(responseStream);
                }
            }
            else {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream!=null) {

                    // Only the first line of the error body is kept as responseBody.
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            errorStream, "UTF-8"));
                    String inputLine;

                    inputLine = in.readLine();
                    in.close();
                    this.responseBody = inputLine;
                }
            }
            // fill data
            responseVal = new VCMSResponse();
            // Copies the fields, so the returned object and the listener see the same values.
            responseVal.responseCode = this.responseCode;
            responseVal.responseMessage = this.responseMessage;
            responseVal.responseBody = this.responseBody;

        } catch (Exception ex) {
            // The exception is logged and responseVal stays null, while any fields already
            // assigned keep their values.
            ex.printStackTrace();
            Log.e(TAG, "HttpUrlConnectionTask Exception : "+ex);
        } finally {
            // Runs on both the success and the failure path, releasing the connection after its
            // streams have been read.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseVal;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A task run through execute() without a listener simply drops the result.
        if (listener != null) {
            // AsyncTask calls this on the main thread after doInBackground has finished.
            listener.onResponse(this.responseCode, this.responseMessage, this.responseBody);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    /**
     * Private, so a task can only be created through Builder.build.
     */
    private VCMSConnectionTask(Uri url, String method, String territory, String token,
                                 int connectTimeout, int readTimeout, JSONObject jsonBody, JSONArray jsonArrayBody,
                                 AsyncTaskResult asyncTaskResult) {
        this.url = url;
        this.method = method;
        this.territory = territory;
        this.token = token;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.jsonBody = jsonBody;
        this.jsonArrayBody = jsonArrayBody;
        this.listener = asyncTaskResult;
    }
}
