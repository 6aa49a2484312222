package com.zentevia.asiaplayplayerkit.watchlog;

/**
 * Differ watch action report the log
 */
public enum WatchAction {
    /**
     * Marks the per-second report made during playback.
     */
    PLAY_PER_SECOND,
    PAUSE,
    RESUME
}
