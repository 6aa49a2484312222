/*
 * Bridges Retrofit's callback to CommonApiCallback for responses wrapped in ApiResponse. On
 * success it unwraps the data field; HTTP errors and network failures become onError calls.
 */
package com.zentevia.asiaplay.cloud.callback;

import com.zentevia.asiaplay.cloud.exception.ConnectionTimeoutException;
import com.zentevia.asiaplay.cloud.model.ApiResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CompatibleApiResponseCallback<T> implements Callback<ApiResponse<T>>, CommonApiCallback<T> {
    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        // Socket timeouts and connect errors both become ConnectionTimeoutException. The code -1
        // marks a failure that has no HTTP response.
        if (t instanceof SocketTimeoutException) {
            t = new ConnectionTimeoutException(t);
        } else if (t instanceof ConnectException) {
            t = new ConnectionTimeoutException(t);
        }
        onError(-1, null, null, t);
    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body().data);
        } else {
            // The error body is parsed as JSON; if it is absent or is not JSON, errorJson is null.
            JSONObject errorJson = ResponseParser.parseJson(response);
            onError(response.code(), errorJson, response.message(), null);
        }
    }
}
