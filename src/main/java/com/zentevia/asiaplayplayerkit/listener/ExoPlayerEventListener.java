/*
 * Translates ExoPlayer analytics callbacks into the narrower BasePlayerListener calls, dropping
 * the EventTime and any detail the listener does not take. Every method checks the listener for
 * null first, so this object can be registered with no listener. DRM errors are singled out: an
 * unsupported DRM scheme becomes onUnsupportedDrm whether it arrives as a player error or as a DRM
 * session manager error.
 */
package com.zentevia.asiaplayplayerkit.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.zentevia.asiaplayplayerkit.type.ErrorCode;
import com.zentevia.asiaplayplayerkit.type.ErrorMessage;

/**
 * Passes ExoPlayer's playback events on to a BasePlayerListener. A null listener drops them.
 */
public class ExoPlayerEventListener implements AnalyticsListener {

    public final BasePlayerListener listener;
    public final DefaultTrackSelector trackSelector;

    public ExoPlayerEventListener(BasePlayerListener listener, DefaultTrackSelector trackSelector) {
        this.listener = listener;
        this.trackSelector = trackSelector;
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        if (listener == null) {
            return;
        }
        // Only the four Player states are mapped; any other value is ignored.
        switch (state) {
            case Player.STATE_IDLE:
                listener.onIdle();
                break;
            case Player.STATE_BUFFERING:
                listener.onBuffering();
                break;
            case Player.STATE_READY:
                listener.onReady();
                break;
            case Player.STATE_ENDED:
                listener.onEnded();
                break;
            default:
                break;
        }
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        if (listener != null) {
            listener.onIsPlayingChanged(isPlaying);
        }
    }

    /**
     * An error caused by an unsupported DRM scheme goes to onUnsupportedDrm, any other to
     * onPlayerError.
     */
    @Override
    public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
        if (listener == null) {
            return;
        }
        Throwable cause = error.getCause();
        // The search starts at the error's cause and walks the whole chain, so a chain of
        // ExoPlaybackException, DrmSessionException and UnsupportedDrmException still counts as
        // unsupported DRM.
        while (cause != null && !(cause instanceof UnsupportedDrmException)) {
            cause = cause.getCause();
        }
        if (cause != null) {
            listener.onUnsupportedDrm(error);
        } else {
            // All other playback failures share the one code and message pair ErrorCode4 and
            // ErrorMessage4, with the original error attached.
            listener.onPlayerError(ErrorCode.ErrorCode4.toString(), ErrorMessage.ErrorMessage4.toString(), error);
        }
    }

    @Override
    public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
        // Other DRM session manager errors are not forwarded here; only the unsupported-scheme
        // case reaches the listener.
        if (listener != null && error instanceof UnsupportedDrmException) {
            listener.onUnsupportedDrm(error);
        }
    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        if (listener != null) {
            listener.onDroppedFrames(droppedFrames, elapsedMs);
        }
    }

    @Override
    public void onTimelineChanged(EventTime eventTime, int reason) {
        if (listener != null) {
            // The reason for the timeline change is not passed on, so the listener hears of every
            // change alike.
            listener.onTimelineChanged();
        }
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        if (listener != null) {
            listener.onRenderedFirstFrame();
        }
    }
}
