/*
 * Gson model of one continue-watching row: the episode and the video as Program objects, the
 * elapsed time, a finished flag and a log date.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;

public class UserContinueWatchListElement {
    @SerializedName("episodeBO")
    public Program episodeBO;
    @SerializedName("videoBO")
    public Program videoBO;
    @SerializedName("timeElapsed")
    public int timeElapsed;
    @SerializedName("playFinished")
    public boolean playFinished;
    @SerializedName("logDate")
    public String logDate;
}
