/*
 * Handles calls whose body is read as a raw ResponseBody and converts it to a JSONObject for
 * CommonApiCallback. Network failures map to code -1, with ConnectionTimeoutException for timeouts
 * and connect errors. HTTP errors carry the parsed error JSON.
 */
package com.zentevia.asiaplay.cloud.callback;

import com.zentevia.asiaplay.cloud.exception.ConnectionTimeoutException;
import com.zentevia.asiaplay.cloud.utils.RequestBodyResponseBodyProcessor;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CompatibleResponseBodyToJsonObjectCallback implements Callback<ResponseBody>, CommonApiCallback<JSONObject> {
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // if Network is disconnect, t(Throwable) Instance is ConnectException class
        // and if API call timeout, t(Throwable) Instance is SocketTimeoutException class.
        if (t instanceof SocketTimeoutException) {
            t = new ConnectionTimeoutException(t);
        } else if (t instanceof ConnectException){
            t = new ConnectionTimeoutException(t);
        }
        onError(-1,null,null, t);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // The conversion is delegated, and a null result counts as a failure even though the
            // HTTP status was a success.
            JSONObject data = RequestBodyResponseBodyProcessor.toJsonObject(response.body());
            if (data != null) {
                onSuccess(data);
            } else {
                // This is reported with the success code and no JSON, message or cause, so callers
                // can tell a body that did not convert apart from an HTTP error.
                onError(response.code(), null, null, null);
            }
        } else {
            JSONObject errorJson = ResponseParser.parseJson(response);
            onError(response.code(), errorJson, response.message(), null);
        }
    }
}
