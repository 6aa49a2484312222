/*
 * Gson model of a series' viewing progress: the ids of the last season and last episode, plus
 * per-season progress lists read from the seansonList key.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContinueWatchOfSeries {
    @SerializedName("seriesId")
    public String seriesId;
    @SerializedName("lastSeason")
    public String lastSeason;
    @SerializedName("lastEpisode")
    public String lastEpisode;
    @SerializedName("seansonList")
    public List<SeasonContinueWatch> seansonList;
}
