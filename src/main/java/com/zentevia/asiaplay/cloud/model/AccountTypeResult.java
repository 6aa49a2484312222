/*
 * Read-only holder for an account's type and cell phone, filled by Gson from the keys type and
 * cellPhone; it has getters but no setters.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class AccountTypeResult {
    @SerializedName("type")
    private String type;
    @SerializedName("cellPhone")
    private String cellPhone;

    public String getType() {
        return type;
    }

    public String getCellPhone() {
        return cellPhone;
    }
}
