/*
 * Every nested shadow reads and writes the same static fields, so one Chromecast and one session
 * serve the whole test run; reset recreates the framework objects and clears the listener lists.
 */
package device;

import android.content.Context;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Chromecast on the TV set's network and the Cast session to it. The Google Cast framework
 * reaches a device only through Google Play services, which the set under Robolectric lacks, so these shadows
 * put one Chromecast behind the framework's own CastContext, SessionManager, CastSession and RemoteMediaClient:
 * a session starts or ends when the user picks or drops the device ({@link #connect}, {@link #disconnect}), the
 * receiver keeps what the sender loads ({@link #loadedMedia}, {@link #loadOptions}) and plays it ({@link #play}).
 * Register the five nested shadows with {@code @Config(shadows = ...)} and call {@link #reset()} before each test.
 */
public final class ChromecastStandIn {
    private static CastContext castContext;
    private static SessionManager sessionManager;
    private static CastSession session;
    private static RemoteMediaClient client;
    private static final List<SessionManagerListener<CastSession>> sessionListeners = new CopyOnWriteArrayList<>();
    private static final List<CastStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<RemoteMediaClient.Callback> callbacks = new CopyOnWriteArrayList<>();
    private static final List<RemoteMediaClient.ProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private static boolean connected;
    private static MediaInfo media;
    private static MediaLoadOptions options;
    private static int playerState;
    private static long position;

    private ChromecastStandIn() {
    }

    /** The Chromecast is on and idle, and no session is open. */
    public static void reset() {
        castContext = Shadow.newInstanceOf(CastContext.class);
        sessionManager = Shadow.newInstanceOf(SessionManager.class);
        session = Shadow.newInstanceOf(CastSession.class);
        client = Shadow.newInstanceOf(RemoteMediaClient.class);
        sessionListeners.clear();
        stateListeners.clear();
        callbacks.clear();
        progressListeners.clear();
        connected = false;
        media = null;
        options = null;
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        position = 0;
    }

    /** The user picks the Chromecast in the cast dialog: connecting, the session starts, connected. */
    public static void connect() {
        castState(CastState.CONNECTING);
        for (SessionManagerListener<CastSession> l : sessionListeners) {
            l.onSessionStarting(session);
        }
        connected = true;
        for (SessionManagerListener<CastSession> l : sessionListeners) {
            l.onSessionStarted(session, "stand-in-session");
        }
        castState(CastState.CONNECTED);
    }

    /** The user stops casting: the session ends and the sender is no longer connected. */
    public static void disconnect() {
        for (SessionManagerListener<CastSession> l : sessionListeners) {
            l.onSessionEnding(session);
        }
        connected = false;
        for (SessionManagerListener<CastSession> l : sessionListeners) {
            l.onSessionEnded(session, 0);
        }
        castState(CastState.NOT_CONNECTED);
    }

    /** The receiver plays the loaded media at the given position and tells the sender. */
    public static void play(long positionMs) {
        playerState = MediaStatus.PLAYER_STATE_PLAYING;
        position = positionMs;
        for (RemoteMediaClient.Callback c : callbacks) {
            c.onStatusUpdated();
        }
        for (RemoteMediaClient.ProgressListener p : progressListeners) {
            p.onProgressUpdated(position, Math.max(0, media.getStreamDuration()));
        }
    }

    public static MediaInfo loadedMedia() {
        return media;
    }

    public static MediaLoadOptions loadOptions() {
        return options;
    }

    private static void castState(int state) {
        for (CastStateListener l : stateListeners) {
            l.onCastStateChanged(state);
        }
    }

    @Implements(CastContext.class)
    public static class ShadowCastContext {
        @Implementation
        protected static CastContext getSharedInstance(Context context) {
            if (castContext == null) {
                reset();
            }
            return castContext;
        }

        @Implementation
        protected SessionManager getSessionManager() {
            return sessionManager;
        }

        @Implementation
        protected void addCastStateListener(CastStateListener listener) {
            stateListeners.add(listener);
        }

        @Implementation
        protected void removeCastStateListener(CastStateListener listener) {
            stateListeners.remove(listener);
        }
    }

    @Implements(SessionManager.class)
    public static class ShadowSessionManager {
        @Implementation
        protected CastSession getCurrentCastSession() {
            return connected ? session : null;
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        @Implementation
        protected void addSessionManagerListener(SessionManagerListener listener, Class type) {
            sessionListeners.add(listener);
        }

        @SuppressWarnings("rawtypes")
        @Implementation
        protected void removeSessionManagerListener(SessionManagerListener listener, Class type) {
            sessionListeners.remove(listener);
        }
    }

    @Implements(Session.class)
    public static class ShadowSession {
        @Implementation
        protected boolean isConnected() {
            return connected;
        }
    }

    @Implements(CastSession.class)
    public static class ShadowCastSession extends ShadowSession {
        @Implementation
        protected RemoteMediaClient getRemoteMediaClient() {
            return connected ? client : null;
        }

        /** The receiver app's status line, as a Cast receiver shows it. */
        @Implementation
        protected String getApplicationStatus() {
            return media == null ? "Ready To Cast" : "Now Casting: " + media.getMetadata().getString(MediaMetadata.KEY_TITLE);
        }

        /**
         * The volume is fixed at 0.5, where a real CastSession reports the receiver's current
         * volume.
         */
        @Implementation
        protected double getVolume() {
            return 0.5;
        }

        /** The receiver's custom channel: the stand-in sends nothing on it. */
        @Implementation
        protected void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
        }
    }

    @Implements(RemoteMediaClient.class)
    public static class ShadowRemoteMediaClient {
        @Implementation
        protected PendingResult<RemoteMediaClient.MediaChannelResult> load(MediaInfo info, MediaLoadOptions loadOptions) {
            media = info;
            options = loadOptions;
            position = loadOptions.getPlayPosition();
            playerState = MediaStatus.PLAYER_STATE_BUFFERING;
            // The load succeeds at once with an already completed result, and no receiver is
            // asked. Only a later call to play moves the player from buffering to playing.
            return PendingResults.immediatePendingResult((RemoteMediaClient.MediaChannelResult) new RemoteMediaClient.MediaChannelResult() {
                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }

                @Override
                public JSONObject getCustomData() {
                    return null;
                }

                @Override
                public MediaError getMediaError() {
                    return null;
                }
            });
        }

        @Implementation
        protected void registerCallback(RemoteMediaClient.Callback callback) {
            callbacks.add(callback);
        }

        @Implementation
        protected void unregisterCallback(RemoteMediaClient.Callback callback) {
            callbacks.remove(callback);
        }

        /**
         * The period is ignored, so listeners are not called on a timer as the real client calls
         * them; they hear progress only when play is called.
         */
        @Implementation
        protected boolean addProgressListener(RemoteMediaClient.ProgressListener listener, long periodMs) {
            return progressListeners.add(listener);
        }

        @Implementation
        protected void removeProgressListener(RemoteMediaClient.ProgressListener listener) {
            progressListeners.remove(listener);
        }

        @Implementation
        protected MediaInfo getMediaInfo() {
            return media;
        }

        @Implementation
        protected int getPlayerState() {
            return playerState;
        }

        @Implementation
        protected boolean isPlaying() {
            return playerState == MediaStatus.PLAYER_STATE_PLAYING;
        }

        /**
         * The position stays where load or play left it, unlike the real client, whose estimate
         * moves forward with time while the media plays.
         */
        @Implementation
        protected long getApproximateStreamPosition() {
            return position;
        }

        @Implementation
        protected long getStreamDuration() {
            return media == null ? 0 : Math.max(0, media.getStreamDuration());
        }
    }
}
