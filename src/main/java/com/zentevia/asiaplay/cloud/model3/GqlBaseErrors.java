/*
 * Extends APIError with one extra string, so a single Gson parse fills both the inherited fields
 * and the GraphQL-only field.
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;
import com.zentevia.asiaplay.cloud.model.APIError;

/**
 * GraphQL error body; it carries the same code, error and message fields as the REST APIError.
 */
public class GqlBaseErrors extends APIError {
    @SerializedName("error_description")
    public String error_description;
}
