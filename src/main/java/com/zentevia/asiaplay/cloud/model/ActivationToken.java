/*
 * Wraps one activation token string, set from the JSON key activationToken and exposed only
 * through its getter.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class ActivationToken {
    @SerializedName("activationToken")
    private String activationToken;

    public String getActivationToken() {
        return activationToken;
    }
}
