/*
 * Plain holder of a video id, video type and token string; it is not Parcelable and only adds a
 * readable toString.
 */
package com.zentevia.vcms.model;

public class VCMSToken {
    public String videoId;
    public String videoType;
    public String token;

    @Override
    public String toString() {
        return "VCMSToken{" +
                "videoId='" + videoId + '\'' +
                ", videoType='" + videoType + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
