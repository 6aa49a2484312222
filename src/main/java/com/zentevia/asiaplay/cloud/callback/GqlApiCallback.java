/*
 * GraphQL results: data on success, else a cause with parsed errors.
 */
package com.zentevia.asiaplay.cloud.callback;

import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;

public interface GqlApiCallback<T> {
    void onSuccess(T result);
    void onError(Throwable throwable, GqlBaseErrors gqlErrors);
}
