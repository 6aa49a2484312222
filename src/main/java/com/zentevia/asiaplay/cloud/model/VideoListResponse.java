/*
 * Gson wrapper that maps the "videos" key to a list of Video.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {
    @SerializedName("videos")
    public List<Video> videos;
}
