package com.zentevia.asiaplay.cloud.model;

/**
 * 使用者評分相關資訊
 */
public class RatingData{
    public String videoId;
    public String userScoreId;
    public int score;

    public RatingData(String videoId, int score) {
        this.videoId = videoId;
        this.score = score;
    }

    public RatingData() {
    }

    /**
     * Equality rests on videoId alone, so a score change does not make two entries differ; a null
     * videoId on this side throws.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof RatingData){
            RatingData other = (RatingData)obj;
            return this.videoId.equals(other.videoId);
        }
        return super.equals(obj);
    }

    /**
     * Hashing rests on videoId alone, matching equals, so equal instances hash alike in hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return videoId == null ? 0 : videoId.hashCode();
    }
}
