/*
 * String keys for video settings such as URL, type, start time, DRM, card timings, offline files
 * and licenses, subtitles, bitrate and buffer limits. VIDEO_ID has the same value as in
 * UserPropertyKey, so a single entry answers to both constants.
 */
package com.zentevia.asiaplayplayerkit.player;

public interface VideoPropertyKey {
    String VIDEO_ID = "videoId";
    String VIDEO_URL = "videoUrl";
    String PLAY_WATCH_TYPE = "video_type";
    String START_SEC = "start_sec";
    String DRM_TYPE = "drm_type";
    String RATING_CARD_SEC = "rating_card_sec";
    String WARNING_CARD_SEC = "warning_card_sec";
    String VIDEO_CODE = "video_code";
    String OFFLINE_VIDEO_FILE_PATH = "video_file_path";
    /**
     * The string value differs from the constant's name, and lookups go by the value.
     */
    String OFFLINE_RATING_CARD_FILE_PATH = "rating_card_name";
    String OFFLINE_LICENSE_ID_FILE = "OFFLINE_LICENSE_ID_FILE";
    String OFFLINE_LICENSE_ID = "OFFLINE_LICENSE_ID";
    String OFFLINE_SUBTITLE_INTO_LIST = "SUBTITLE_INTO_LIST";
    String MAX_BITRATE = "max_bitrate";
    String MIN_BUFFER_SEC = "min_buffer_sec";
    String MAX_BUFFER_SEC = "max_buffer_sec";
}
