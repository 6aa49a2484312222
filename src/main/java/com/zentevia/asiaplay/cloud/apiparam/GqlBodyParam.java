/*
 * Builds the JSON body for a GraphQL request; the @SerializedName keys become the JSON names when
 * Gson serializes the three public fields. The nested Builder fills one shared instance through
 * chained setters. build() then takes a missing operation name from the query text, so setQuery
 * must run before build() for that fallback to find anything.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.zentevia.asiaplay.cloud.graphql.GqlQueryFilterUtils;
import com.zentevia.asiaplay.cloud.utils.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Pojo GraphQL Body Param
 */
public class GqlBodyParam {

    @SerializedName("operationName")
    public String operationName;

    @SerializedName("query")
    public String query;

    /**
     * gql 變數元件
     */
    @SerializedName("variables")
    public JsonObject variables;

    public static class Builder {

        public GqlBodyParam bodyParam;

        public Builder() {
            bodyParam = new GqlBodyParam();
        }

        public GqlBodyParam build() {
            // Without an explicit operation name, take it from the query text
            if (StringUtils.isEmpty(bodyParam.operationName)) {
                bodyParam.operationName = GqlQueryFilterUtils.findFirstMatch(bodyParam.query, GqlQueryFilterUtils.operationNamePattern);
            }
            // The same object is returned on every call, so setter calls made on this Builder
            // after build() still change a body already handed out.
            return bodyParam;
        }

        public Builder setOperationName(String operationName) {
            bodyParam.operationName = operationName;
            return this;
        }

        public Builder setQuery(String query) {
            bodyParam.query = query;
            return this;
        }

        public Builder setVariables(JsonObject variables) {
            bodyParam.variables = variables;
            return this;
        }

    }
}
