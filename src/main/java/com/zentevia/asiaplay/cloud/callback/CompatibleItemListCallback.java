/*
 * Bridges Retrofit's callback for ApiResponse-wrapped lists to CommonApiCallback and removes null
 * entries before delivery. Network failures and HTTP errors are reported the same way as in the
 * other Compatible callbacks.
 */
package com.zentevia.asiaplay.cloud.callback;

import com.zentevia.asiaplay.cloud.exception.ConnectionTimeoutException;
import com.zentevia.asiaplay.cloud.model.ApiResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CompatibleItemListCallback<T> implements Callback<ApiResponse<List<T>>>, CommonApiCallback<List<T>> {
    @Override
    public void onFailure(Call<ApiResponse<List<T>>> call, Throwable t) {
        if (t instanceof SocketTimeoutException) {
            t = new ConnectionTimeoutException(t);
        } else if (t instanceof ConnectException) {
            t = new ConnectionTimeoutException(t);
        }
        onError(-1, null, null, t);
    }

    @Override
    public void onResponse(Call<ApiResponse<List<T>>> call, Response<ApiResponse<List<T>>> response) {
        if (response.isSuccessful()) {
            List<T> programList = response.body().data;
            // A fresh list is always built, so on success the list passed on is never null. A null
            // data list becomes an empty list, and [a, null, b] becomes [a, b]. The 20 is only the
            // starting capacity.
            List<T> filteredList = new ArrayList<>(20);
            if (programList != null) {
                // The size is read once, and the kept items stay in their source order.
                for (int i = 0, size = programList.size(); i < size; i++) {
                    T item = programList.get(i);
                    if (item != null) {
                        filteredList.add(item);
                    }
                }
            }
            onSuccess(filteredList);
        } else {
            JSONObject errorJson = ResponseParser.parseJson(response);
            onError(response.code(), errorJson, response.message(), null);
        }
    }
}
