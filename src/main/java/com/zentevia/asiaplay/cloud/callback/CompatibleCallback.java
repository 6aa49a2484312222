/*
 * Bridges Retrofit's callback to CommonApiCallback when the response type is the data itself. It
 * passes the body straight to onSuccess and maps every other outcome to onError.
 */
package com.zentevia.asiaplay.cloud.callback;

import com.zentevia.asiaplay.cloud.exception.ConnectionTimeoutException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CompatibleCallback<T> implements Callback<T>, CommonApiCallback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // if Network is disconnect, t(Throwable) Instance is ConnectException class
        // and if API call timeout, t(Throwable) Instance is SocketTimeoutException class.
        if (t instanceof SocketTimeoutException) {
            t = new ConnectionTimeoutException(t);
        } else if (t instanceof ConnectException){
            t = new ConnectionTimeoutException(t);
        }
        // The code -1 means the request never got an HTTP response, so errorJson and message are
        // null here.
        onError(-1,null,null, t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            // In this branch the cause is null; the HTTP code, parsed error JSON and status
            // message carry the failure instead.
            JSONObject errorJson = ResponseParser.parseJson(response);
            onError(response.code(), errorJson, response.message(), null);
        }
    }
}
