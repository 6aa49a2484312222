/*
 * Gson target carrying a single newPassword string.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class IndiHomeMobileActivationTokenResult {
    @SerializedName("newPassword")
    public String newPassword;
}
