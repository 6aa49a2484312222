/*
 * Gson model of one episode's progress: an int elapsed time, a finished flag and a log date kept
 * as a string; missing keys leave 0 and false.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;

public class EpisodeContinueWatch {
    @SerializedName("episodeId")
    public String episodeId;
    @SerializedName("timeElapsed")
    public int timeElapsed;
    @SerializedName("playFinished")
    public boolean playFinished;
    @SerializedName("logDate")
    public String logDate;
}
