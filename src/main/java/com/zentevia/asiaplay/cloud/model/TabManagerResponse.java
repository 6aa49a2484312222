/*
 * Gson wrapper whose "data" key holds the list of HomeListConfig entries.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabManagerResponse {
    @SerializedName("data")
    public List<HomeListConfig> data;
}
