/*
 * Holds the video, watch type, program type and device identifiers, plus a force flag, for a
 * play-token request. Callers use either the four-argument constructor with the chained
 * force(boolean) or the deprecated Builder. The Builder starts from watch type "movie" and sets
 * program type and watch type only to fixed strings.
 */
package com.zentevia.asiaplay.cloud.apiparam;

public class RequestPlayTokenParams {

    public String videoId;
    public String watchType;
    public String programType;
    public String deviceId;
    public boolean force;

    public RequestPlayTokenParams() {

    }

    /**
     * Returns this so the flag can be chained onto construction, e.g. new
     * RequestPlayTokenParams(id, w, p, d).force(true).
     */
    public RequestPlayTokenParams force(boolean force) {
        this.force = force;
        return this;
    }

    public RequestPlayTokenParams(String videoId, String watchType, String programType, String deviceId) {
        this.videoId = videoId;
        this.watchType = watchType;
        this.programType = programType;
        this.deviceId = deviceId;
    }

    @Deprecated
    public static class Builder {

        public RequestPlayTokenParams instance;

        public Builder(String videoId) {
            instance = new RequestPlayTokenParams();
            instance.videoId = videoId;
            // programType and deviceId stay null, and force stays false, unless the matching
            // builder method is called.
            instance.watchType = "movie";
        }

        public RequestPlayTokenParams build() {
            return instance;
        }

        public Builder deviceId(String deviceId) {
            instance.deviceId = deviceId;
            return this;
        }

        public Builder force(boolean force) {
            instance.force = force;
            return this;
        }

        public Builder videoFromMovie() {
            instance.programType = "Video";
            return this;
        }

        public Builder videoFromEpisode() {
            instance.programType = "Episode";
            return this;
        }

        public Builder watchTypeAsMovie() {
            instance.watchType = "movie";
            return this;
        }

        public Builder watchTypeAsEpisode() {
            instance.watchType = "episode";
            return this;
        }

        public Builder watchTypeAsPreview() {
            instance.watchType = "preview";
            return this;
        }
    }
}
