/*
 * Pairs a video id with a user score.
 */
package com.zentevia.asiaplay.tv.model;

public class RateScore {
    public String videoId;
    public int score;

    public RateScore(String videoId, int score) {
        this.videoId = videoId;
        this.score = score;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RateScore) {
            return this.videoId.equals(((RateScore) obj).videoId);
        }

        return super.equals(obj);
    }
}
