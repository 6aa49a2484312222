/*
 * Holds a track type enum and a mutable record that ties a track's renderer, group and track
 * indices to a string value.
 */
package com.zentevia.asiaplayplayerkit.exoplayer;

public class MPDInfo {
    public enum TrackType {
        UNKNOWN_TYPE,
        VIDEO_TYPE,
        AUDIO_TYPE,
        SUBTITLE_TYPE
    }

    /**
     * The three indices locate one track as renderer, then track group within that renderer, then
     * track within that group; value carries the string shown for or matched against that track.
     */
    public static class MappedTrackInfo {
        public int rendererId;
        public int groupId;
        public int trackId;
        public String value;

        public MappedTrackInfo(int rendererId, int groupId, int trackId, String value) {
            this.rendererId = rendererId;
            this.groupId = groupId;
            this.trackId = trackId;
            this.value = value;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getRendererId() {
            return rendererId;
        }

        public int getTrackId() {
            return trackId;
        }

        public String getValue() {
            return value;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setRendererId(int rendererId) {
            this.rendererId = rendererId;
        }

        public void setTrackId(int trackId) {
            this.trackId = trackId;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
