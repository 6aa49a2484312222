/*
 * Callback for an API action: success, or failure with its APIError and cause.
 */
package com.zentevia.asiaplay.tv.payment;

import com.zentevia.asiaplay.cloud.model.APIError;

public interface APIActionListener {

    public abstract void onSuccess();

    public abstract void onError(APIError error, Throwable throwable);
}
