/*
 * Playback event callbacks for the player kit. Only onIsPlayingChanged and onPlayerError must be
 * implemented; every other callback defaults to doing nothing, so implementers override just the
 * events they need.
 */
package com.zentevia.asiaplayplayerkit.listener;

public interface BasePlayerListener {
    /**
     * @param isPlaying 是否正在播放影片 isPlaying == true 影片播放中
     */
    void onIsPlayingChanged(boolean isPlaying);

    default void onDroppedFrames(int count, long elapsedMs) {
    }

    default void onEnded() {
    }

    default void onIdle() {
    }

    default void onBuffering() {
    }

    default void onReady() {
    }

    /**
     * when occur error on playing
     */
    void onPlayerError(String errorStatus, String title, Throwable exception);

    default void onUnsupportedDrm(Throwable exception) {
    }

    default void onTimelineChanged() {
    }

    default void onRenderedFirstFrame() {
    }

}
