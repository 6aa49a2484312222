/*
 * Contract for a media player that callers drive through one type. It covers playback control,
 * position and buffer queries, seeking, subtitles, listing and choosing video, audio and subtitle
 * tracks, speed, resize mode, listener registration and analytics. Setup goes through a
 * PlayerProperties object, either only preparing or preparing and then starting playback.
 */
package com.zentevia.asiaplayplayerkit.player;

import com.zentevia.asiaplayplayerkit.analytic.PlayerAnalytics;
import com.zentevia.asiaplayplayerkit.exoplayer.MPDInfo;
import com.zentevia.asiaplayplayerkit.exoplayer.PlayerInfoType;
import com.zentevia.asiaplayplayerkit.listener.CPPlayerStateBasePlayerListener;
import com.zentevia.asiaplayplayerkit.model.MediaStreamingInfo;

import java.util.List;

public interface CPPlayerable {
    void play();

    void pause();

    long getBufferedPosition();

    long getCurrentPosition();

    long getTotalBufferedDuration();

    long getDuration();

    /**
     * Seek steps are given in whole seconds as an int.
     */
    void forwardBySecond(int second);

    void backwardBySecond(int second);

    boolean isPlaying();

    void release();

    boolean hasSubtitles();

    void showSubtitle(int textShow);

    void seekToCurrentSecond(int second);

    void addListener(CPPlayerStateBasePlayerListener basePlayerStateListener);

    /**
     * Takes no argument, so a caller cannot name which added listener to remove.
     */
    void removeListener();

    void preparePlayerInfo(PlayerProperties cpPlayerProperties);

    void preparePlayerInfoAndPlay(PlayerProperties cpPlayerProperties);

    String getPlayerInfo(PlayerInfoType type);


    List<String> getVideoList();

    List<String> getAudioList();

    List<String> getSubtitleList();

    void setSpeedRate(float speedRate);

    void setResizeToFit();

    void setResizeToZoom();

    void setTrackByType(MPDInfo.TrackType type, String name);

    void resetVideoTrack();

    MediaStreamingInfo getMediaStreamingInfo();

    void stop();

    PlayerAnalytics getPlayerAnalytics();
}
