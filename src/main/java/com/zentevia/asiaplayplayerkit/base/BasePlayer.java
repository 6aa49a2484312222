package com.zentevia.asiaplayplayerkit.base;

import com.zentevia.asiaplayplayerkit.exoplayer.MPDInfo;
import com.zentevia.asiaplayplayerkit.exoplayer.PlayerInfoType;
import com.zentevia.asiaplayplayerkit.listener.BasePlayerListener;
import com.zentevia.asiaplayplayerkit.model.MeasuredInfo;
import com.zentevia.asiaplayplayerkit.model.MediaProperties;
import com.zentevia.asiaplayplayerkit.model.MediaStreamingInfo;
import com.zentevia.asiaplayplayerkit.model.TrackFormatInfo;
import com.zentevia.asiaplayplayerkit.player.BasePlayerProperties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Contract every concrete player implements; PlayerFactory creates one and calls initialize on it
 * before returning it.
 */
public abstract class BasePlayer {

    /**
     * Source retention only: the annotation is dropped at compile time and cannot be read through
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    /**
     * Receives the context, view, video and device settings that PlayerFactory bundles, together
     * with the media to play.
     */
    public abstract void initialize(BasePlayerProperties playerProperties, MediaProperties mediaProperties);

    /**
     * Player build all tracks
     */
    public abstract void buildAllTracks();

    /**
     * Player initialization
     */
    public abstract void initPlayer();

    /**
     * Player start playing
     */
    public abstract void play();

    /**
     * Player stop playing
     */
    public abstract void stop();

    /**
     * Player pause playing
     */
    public abstract void pause();

    /**
     * seek to the specified location
     *
     * @param position Specify the position.
     */
    public abstract void seekTo(int position);

    /**
     * Player playing status. If the player is playing video return true, else return false.
     */
    public abstract boolean isPlaying();

    /**
     * Player Mpd information
     */
    public abstract Map<MPDInfo.TrackType, Map<String, MPDInfo.MappedTrackInfo>> getMPDInfo();

    /**
     * Player specify the language for the display language.
     *
     * @param subtitleIndex
     */
    public abstract void showSubtitle(int subtitleIndex);

    public abstract void setSpeedRate(float speedRate);

    /**
     * Player release
     */
    public abstract void release();

    public abstract boolean hasSubtitles();

    /**
     * The first parameter is the track type to switch, whatever its name; the id picks the track
     * within that type.
     */
    public abstract void setTrackByType(MPDInfo.TrackType audio, String id);


    public abstract void resetVideoTrack();

    public abstract void removeListener();

    /**
     * Adds a listener for player events.
     *
     * @param listener player listener
     */
    public abstract void addListener(BasePlayerListener listener);

    public abstract long getDuration();

    /**
     * current playing position
     */
    public abstract long getCurrentPosition();

    /**
     * Get current playing position in the buffer
     */
    public abstract long getBufferedPosition();

    public abstract TrackFormatInfo getCurrentVideoTrackFormat();

    public abstract TrackFormatInfo getCurrentAudioTrackFormat();

    /**
     * The meaning of the int is left to the implementation.
     */
    public abstract void setResizeMode(int resizeMode);

    public abstract MediaStreamingInfo getMediaStreamingInfo();

    public abstract MeasuredInfo getMeasureInfo();

    /**
     * Get total buffered duration from current position. Unit Millisecond
     */
    public abstract long getTotalBufferedDuration();

    /**
     * Returns one piece of player information, chosen by the given type, as a string.
     */
    public abstract String getPlayerInfo(PlayerInfoType playerInfoType);

}
