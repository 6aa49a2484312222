/*
 * Gson model that ties a season id to its per-episode EpisodeContinueWatch progress entries.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeasonContinueWatch {
    @SerializedName("seasonId")
    public String seasonId;
    @SerializedName("episodeList")
    public List<EpisodeContinueWatch> episodeList;
}
