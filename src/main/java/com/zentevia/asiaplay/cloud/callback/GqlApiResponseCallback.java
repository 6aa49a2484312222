/*
 * Bridges Retrofit's callback for GraphQL responses to GqlApiCallback. The constructor reduces the
 * query text to the first match of a field-name pattern, and onResponse uses that match to pick
 * the matching entry from the response data. Timeouts and connect errors become
 * ConnectionTimeoutException and are reported with no GraphQL errors.
 */
package com.zentevia.asiaplay.cloud.callback;

import com.zentevia.asiaplay.cloud.exception.CPHttpException;
import com.zentevia.asiaplay.cloud.exception.ConnectionTimeoutException;
import com.zentevia.asiaplay.cloud.graphql.GqlQueryFilterUtils;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlBaseResponse;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class GqlApiResponseCallback<T> implements Callback<GqlBaseResponse<T>>, GqlApiCallback<T> {
    public String query;

    public GqlApiResponseCallback(String query) {
        // Only the first pattern match is stored, not the full query; it is the key later passed
        // to getData.
        this.query = GqlQueryFilterUtils.findFirstMatch(query, GqlQueryFilterUtils.fieldNamePattern);
    }

    @Override
    public void onFailure(Call<GqlBaseResponse<T>> call, Throwable t) {
        if (t instanceof SocketTimeoutException) {
            t = new ConnectionTimeoutException(t);
        } else if (t instanceof ConnectException) {
            t = new ConnectionTimeoutException(t);
        }
        onError(t, null);
    }

    @Override
    public void onResponse(Call<GqlBaseResponse<T>> call, Response<GqlBaseResponse<T>> response) {
        if (response.isSuccessful()) {
            T programList = null;
            GqlBaseResponse<T> body = response.body();
            if (body != null) {
                // A null body still reaches onSuccess, with a null result.
                programList = body.getData(this.query);
            }
            onSuccess(programList);
        } else {
            ResponseBody responseBody = response.errorBody();
            GqlBaseErrors e = null;
            String errorString = null;
                // If the error body cannot be read, errorString and e stay null, but onError is
                // still called with a CPHttpException carrying the status code and message.
                if (responseBody != null) {
                    try {
                        errorString = responseBody.string();
                        e = APIErrorUtils.parseGqlErrors(errorString);
                    } catch (IOException fatal) {
                        fatal.printStackTrace();
                    }
                }
            onError(new CPHttpException(response.code(), response.message(), errorString), e);
        }
    }
}
