/*
 * Gson model holding the GraphQL programs result as a records list.
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlPrograms {
    @SerializedName("records")
    public List<GqlProgram> records;
}
