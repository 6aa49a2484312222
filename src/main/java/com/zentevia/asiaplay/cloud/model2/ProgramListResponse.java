/*
 * Gson model of a programs list and a separate totalCount, which is 0 when the key is absent.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramListResponse {
    @SerializedName("programs")
    public List<Program> programs;
    @SerializedName("totalCount")
    public int totalCount;
}
