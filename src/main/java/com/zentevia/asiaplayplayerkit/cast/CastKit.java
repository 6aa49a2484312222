/*
 * Drives Google Cast playback from an Android sender. A session listener keeps track of the
 * current CastSession, media is loaded on the receiver through RemoteMediaClient, and receiver
 * status and progress are turned into events on the CastCallbacks listeners the app registers. A
 * CastPlayRequest or a direct call to playTrailer or playVideo starts playback; playVideo first
 * fetches CPMediaInfo on a background thread. Back on the main thread, startPlayer and
 * loadRemoteMedia build a MediaInfo (DASH with protection data and subtitle tracks, or plain MP4)
 * and MediaLoadOptions carrying a JSON payload of user, device and language data. The fields
 * mCastSession, remoteMediaClient and currentSec are shared state read by the control and query
 * methods, and session callbacks only arrive after addMediaRouteCallbackFun has run.
 */
package com.zentevia.asiaplayplayerkit.cast;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.mediarouter.app.MediaRouteButton;

import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.model.EnvironmentInfo;
import com.zentevia.asiaplayplayerkit.type.Device;
import com.zentevia.asiaplayplayerkit.type.ErrorCode;
import com.zentevia.asiaplayplayerkit.type.ErrorMessage;
import com.zentevia.asiaplayplayerkit.type.PlayWatchVideoType;
import com.zentevia.asiaplayplayerkit.vcms.OdinConfig;
import com.zentevia.vcms.base.DeviceType;
import com.zentevia.vcms.base.License;
import com.zentevia.vcms.base.PlatformType;
import com.zentevia.vcms.core.VCMSResponseException;
import com.zentevia.vcms.corev3.VCMSHelperV3;
import com.zentevia.vcms.model3.CPMediaInfo;
import com.zentevia.vcms.model3.SubtitleInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public and mutable, so callers can read or replace the session, client and
 * listeners directly. Because of that, the methods below check the session, the client or the
 * listener for null before they use it.
 */
public class CastKit {
    /**
     * Watch type value for trailers, no longer used by this class.
     */
    public static final String TRAILER_TYPE     = "trailer";
    /**
     * State names passed to the play status listener by the RemoteMediaClient callback. IDLE is
     * sent only when the receiver application status is neither null nor "Ready To Cast".
     */
    public static final String PLAYING         = "PLAYING";
    public static final String PAUSED          = "PAUSED";
    public static final String BUFFERING       = "BUFFERING";
    public static final String IDLE            = "IDLE";
    /**
     * Names that are only logged for the CastState values seen by the cast state listener; the
     * listener itself forwards the raw int state, not these strings.
     */
    public static final String CONNECTED       = "CONNECTED";
    public static final String NO_DEVICES_AVAILABLE   = "NO_DEVICES_AVAILABLE";
    public static final String NOT_CONNECTED          = "NOT_CONNECTED";
    public static final String CONNECTING             = "CONNECTING";

    /**
     * Default number of seconds the receiver shows the warning and rating cards. playTrailer uses
     * them, CastPlayRequest starts with them, and generatePayload sends them as
     * warningCardDisplaySeconds and ratingCardDisplaySeconds.
     */
    public static final int DEFAULT_WARNING_CARD_DELAY_SEC = 4;
    public static final int DEFAULT_RATING_CARD_DELAY_SEC = 4;
    public static final String SUBTITLE_LANGUAGE_DISABLED = "none";

    public static final String data    = "ZenteViaPlayer";
    public static final String licenseField  = "LICENSE";
    public static final String timeField     = "TIME";

    public static final String TAG = CastKit.class.getSimpleName();
    public static final String VERSION = Device.getPlayerSDKVersion();

    /**
     * Event names passed to the connect status listener. Each session callback sends its own name,
     * and the connect and disconnect helpers add ON_APPLICATION_CONNECTED or
     * ON_APPLICATION_DISCONNECTED next to it.
     */
    public static final String ON_SESSION_STARTING = "onSessionStarting";
    public static final String ON_SESSION_STARTED = "onSessionStarted";
    public static final String ON_SESSION_START_FAILED = "onSessionStartFailed";
    public static final String ON_SESSION_SUSPENDED = "onSessionSuspended";
    public static final String ON_SESSION_ENDING = "onSessionEnding";
    public static final String ON_SESSION_ENDED = "onSessionEnded";
    public static final String ON_SESSION_RESUMING = "onSessionResuming";
    public static final String ON_SESSION_RESUMED = "onSessionResumed";
    public static final String ON_SESSION_RESUME_FAILED = "onSessionResumeFailed";
    public static final String ON_APPLICATION_CONNECTED = "onApplicationConnected";
    public static final String ON_APPLICATION_DISCONNECTED = "onApplicationDisconnected";

    public Context mContext;
    /**
     * When true, every session start or resume and the reconnect path register castReceiverChannel
     * on the session, so receiver messages reach the message info listener.
     */
    public boolean isInitReceiveChannel;
    /**
     * Current session. It is replaced on start and resume, and it is cleared on end or on a failed
     * resume, but only when the ending session is this one. Most getters return empty values while
     * it is null.
     */
    public CastSession mCastSession;
    public CastContext mCastContext;
    /**
     * Client used for load and for every playback command. remoteIsReconnect and loadRemoteMedia
     * set it, and it has to be non-null before the status and progress listeners are registered on
     * it.
     */
    public RemoteMediaClient remoteMediaClient;
    public CastCallbacks.CastRemoteConnectStatusEvent mRemoteConnectStatusListener;
    public CastCallbacks.CastRemotePlayStatusEvent mRemotePlayStatusListener;
    public CastCallbacks.CastRemoteProgressEvent mRemoteProgressListener;
    public CastCallbacks.CastRemoteErrorEvent mRemoteErrorListener;
    public CastCallbacks.CastRemoteCompletedEvent mRemoteCompletedListener;
    public CastCallbacks.CastRemoteReadyToPlayEvent mRemoteReadyToPlayListener;
    public CastCallbacks.CastRemoteCastStateEvent mRemoteCastStateListener;
    public CastCallbacks.CastRemoteReceiverMessageInfoEvent mRemoteReceiverMessageInfoListener;
    public CastCallbacks.CastRemoteVolumeEvent mRemoteVolumeListener;
    public CastKit.CastReceiverChannel castReceiverChannel;
    public SessionManagerListener<CastSession> mSessionManagerListener;
    public RemoteMediaClient.Callback mStatusListener;
    public RemoteMediaClient.ProgressListener mProgressListener;
    public CastStateListener mCastStateListener;
    /**
     * Bound to the main looper; the background media info fetch hands its result back through this
     * handler.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Last known playback position in milliseconds, despite the name, read from
     * getApproximateStreamPosition about once a second. It is zero until progress arrives and is
     * reset by releasePlayer.
     */
    public int currentSec;

    /**
     * Maps a subtitle language to a one-element array holding the track id that buildMediaTracks
     * gave it. A repeated language keeps the later index.
     */
    public Map<String, long[]> mLanguageMapping = new HashMap<>();

    /**
     * Highest position in milliseconds reported to the progress listener. It only grows, only
     * while a progress listener is set, and releasePlayer resets it to zero.
     */
    public int currentMaxSec = 0;
    /**
     * Territory that startPlayer falls back to when the caller passes none. When both are null, no
     * EnvironmentInfo is built and no territory key is sent.
     */
    public String apiEnvironmentTerritory;


    /**
     * The user and media information attached to the cast load request.
     */
    public static class UserInfoAndVideoMetaData {
        /**
         * Sent as watch_type in the load payload; playTrailer sets it to the trailer key.
         */
        public String playWatchType;
        /**
         * buildMediaInfo stores videoTitle as the cast metadata subtitle and videoLocalTitle as
         * the title, so getRemoteMovieTitle returns the local title.
         */
        public String videoTitle;
        public String videoLocalTitle;
        /**
         * Image URL added as the only WebImage when non-null; getRemoteMovieThumbnail reads back
         * the first image.
         */
        public String thumbnail;
        /**
         * Sent as access_token in the load payload; the verbose log in loadRemoteMedia prints a
         * copy with this key removed.
         */
        public String accessToken;

        /**
         * The ID of user's order/purchase.
         */
        public String orderId;

        /**
         * The ID of user's account
         */
        public String accountId;

        /**
         * The unique ID of resource item.
         */
        public String resourceId;

        /**
         * Sent as video_code; playVideo fills it from referenceId.
         */
        public String resourceCode;
    }

    /**
     * The media playing option.
     */
    public static class PlayOption {
        /**
         * Seconds the receiver shows each card. They are copied into the payload only when a
         * PlayOption is passed.
         */
        public int warningCardLiveSec;
        public int ratingCardLiveSec;
        /**
         * Preferred languages. When one is null, generatePayload falls back to the matching
         * default in CPMediaInfo.defaultLanguage.
         */
        public String defaultSubtitleLanguage;
        public String defaultAudioLanguage;
    }

    /**
     * The sender device information sent to the cast receiver.
     */
    public static class DeviceInfo {
        /**
         * Sent as sender_device_model and sender_device_os_version; both play methods fill them
         * from Device.
         */
        public String deviceModel;
        public String osVersion;

        /**
         * Private, so only code inside CastKit creates instances.
         */
        private DeviceInfo() {
        }
    }

    /**
     * Sends a message to the cast receiver over the custom channel.
     */
    private void sendMessage(String message) {
        // Without a channel the message is dropped silently. A send that fails is only logged,
        // through either the async result callback or the catch, and no listener is told.
        if (castReceiverChannel != null) {
            try {
                // Sends on the same namespace the channel listens on, so sender and receiver
                // exchange messages over one custom channel.
                mCastSession.sendMessage(castReceiverChannel.getNamespace(), message)
                        .setResultCallback(result -> {
                            PlayerLogger.d(TAG, "sendMessage result : " + result);
                            if (!result.isSuccess()) {
                                Log.e(TAG, "Sending message failed");
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, "Exception while sending message", e);
            }
        }
    }

    /**
     * Sends an info request to the cast receiver.
     */
    public void sendChannelMessage() {
        // Builds the JSON text {"request":"info"}. If put throws, the stack trace is printed and
        // an object without the request key is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("request", "info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(jsonObject.toString());
    }

    /**
     * Custom message channel for messages from the cast receiver.
     */
    public class CastReceiverChannel implements Cast.MessageReceivedCallback {

        /**
         * Used both to register this callback and to send messages; the receiver application has
         * to use the same namespace string for the two sides to meet.
         */
        public String getNamespace() {
            return "urn:x-cast:com.zentevia";
        }

        /**
         * Receive message from the receiver socket
         *
         * @param castDevice the cast device
         * @param namespace  the namespace of the message
         * @param message    the message received
         */

        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace,
                                      String message) {
            // Each message is logged and then passed on unparsed, as a string, to the message info
            // listener if one is set.
            PlayerLogger.i(TAG, "castDevice: " + castDevice + ", namespace: " + namespace + ", onMessageReceived: " + message);
            if (mRemoteReceiverMessageInfoListener != null)
                mRemoteReceiverMessageInfoListener.onEvent(message);
        }


    }

    /**
     * Creates the listener objects first, so they exist before any session callback can need them.
     * It then takes the shared CastContext and any session that is already current. If that
     * session is connected, remoteIsReconnect also stores its RemoteMediaClient, and
     * initReconnectListener resumes status and progress tracking for media started earlier.
     * Session callbacks are not delivered until addMediaRouteCallbackFun attaches the listeners.
     */
    public CastKit(Context context, boolean InitReceiveChannel) {
        super();
        mContext = context;
        isInitReceiveChannel = InitReceiveChannel;

        this.setupCastListener();
        this.initCastStateListener();
        this.castReceiverChannel = new CastReceiverChannel();

        mCastContext = CastContext.getSharedInstance(mContext);
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        if (mCastSession != null && remoteIsReconnect()) {
            initReconnectListener();
        }
    }

    /**
     * Builds the session listener. It turns each session callback into an event name for the
     * connect status listener and keeps mCastSession in step with the active session.
     */
    private void setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                // The field is cleared only when the ended session is the tracked one, so an
                // unrelated session ending leaves the current one in place.
                if (session == mCastSession) {
                    mCastSession = null;
                }
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_ENDED);
                // Ending also stops status and progress tracking and zeroes the positions through
                // releasePlayer.
                onApplicationDisconnected();
                PlayerLogger.i(TAG, ON_SESSION_ENDED);
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                // The resumed session replaces the old one before onApplicationConnected logs its
                // application status.
                mCastSession = session;
                onApplicationConnected(session);
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_RESUMED);

                if (isInitReceiveChannel)
                    initCastReceiverChannel();

                PlayerLogger.i(TAG, ON_SESSION_RESUMED);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                if (session == mCastSession) {
                    mCastSession = null;
                }
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_RESUME_FAILED);
                onApplicationDisconnected();
                PlayerLogger.i(TAG, ON_SESSION_RESUME_FAILED);
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                mCastSession = session;
                onApplicationConnected(session);
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_STARTED);

                if (isInitReceiveChannel)
                    initCastReceiverChannel();

                PlayerLogger.i(TAG, ON_SESSION_STARTED);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                // A failed start leaves mCastSession as it was but still runs the disconnect path,
                // so the local tracking state is released.
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_START_FAILED);
                onApplicationDisconnected();
                PlayerLogger.i(TAG, ON_SESSION_START_FAILED);
            }

            @Override
            public void onSessionStarting(CastSession session) {
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_STARTING);
                PlayerLogger.i(TAG, ON_SESSION_STARTING);
            }

            @Override
            public void onSessionEnding(CastSession session) {
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_ENDING);
                PlayerLogger.i(TAG, ON_SESSION_ENDING);
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_RESUMING);
                PlayerLogger.i(TAG, ON_SESSION_RESUMING);
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_SESSION_SUSPENDED);
                PlayerLogger.i(TAG, ON_SESSION_SUSPENDED);
            }

            // Sends ON_APPLICATION_CONNECTED before the caller sends ON_SESSION_STARTED or
            // ON_SESSION_RESUMED, so listeners see the events in that order.
            private void onApplicationConnected(CastSession castSession) {
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_APPLICATION_CONNECTED);
                PlayerLogger.i(TAG, ON_APPLICATION_CONNECTED);
                mCastSession = castSession;
                if (isInitReceiveChannel)
                    initCastReceiverChannel();

                PlayerLogger.i(TAG, "getApplicationStatus : " + mCastSession.getApplicationStatus());
            }

            // Runs on every end, failed start and failed resume. releasePlayer only removes local
            // listeners and counters; it sends no stop to the receiver.
            private void onApplicationDisconnected() {
                if (mRemoteConnectStatusListener != null)
                    mRemoteConnectStatusListener.onEvent(ON_APPLICATION_DISCONNECTED);
                PlayerLogger.i(TAG, ON_APPLICATION_DISCONNECTED);
                releasePlayer();
            }
        };

    }

    /**
     * Used when a connected session already exists at construction. It registers the status and
     * progress listeners on the client that remoteIsReconnect just stored.
     */
    private void initReconnectListener() {
        PlayerLogger.d(TAG, "initReconnectListener");
        this.initRemoteStatusListener();
        this.initRemoteProgressTimer();

        if (isInitReceiveChannel)
            initCastReceiverChannel();
    }

    /**
     * Removes any earlier status callback first, so repeated loads leave one callback registered
     * rather than several.
     */
    private void initRemoteStatusListener() {
        if (mStatusListener != null) {
            remoteMediaClient.unregisterCallback(mStatusListener);
        }
        mStatusListener = new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                // Reads the client again from the session instead of using the field, so the state
                // comes from the current session's client. The local variable hides the field for
                // the rest of this method.
                if (mCastSession != null && remoteMediaClient != null) {
                    RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
                    if (remoteMediaClient == null) {
                        return;
                    }
                    int playerState = remoteMediaClient.getPlayerState();
                    switch (playerState) {
                        case MediaStatus.PLAYER_STATE_BUFFERING:
                            if (mRemotePlayStatusListener != null)
                                mRemotePlayStatusListener.onEvent(BUFFERING);
                            PlayerLogger.i(TAG, BUFFERING);
                            break;
                        case MediaStatus.PLAYER_STATE_IDLE:
                            // An idle player whose application reports no status, or "Ready To
                            // Cast", is treated as not playing anything yet, so neither an IDLE
                            // event nor completion is raised.
                            String status = mCastSession.getApplicationStatus();
                            if (status == null || status.equals("Ready To Cast")) {
                                return;
                            }

                            if (mRemotePlayStatusListener != null)
                                mRemotePlayStatusListener.onEvent(IDLE);
                            PlayerLogger.i(TAG, IDLE);

                            // treat idle within the last 5 seconds of the video as completion
                            if (currentSec != 0 && getVideoDuration() != 0 && currentSec / 1000 >= (getVideoDuration() / 1000) - 5) {
                                if (mRemoteCompletedListener != null) {
                                    mRemoteCompletedListener.onEvent();
                                    PlayerLogger.i(TAG, "video completed");
                                }

                            }
                            break;
                        case MediaStatus.PLAYER_STATE_PAUSED:
                            if (mRemotePlayStatusListener != null)
                                mRemotePlayStatusListener.onEvent(PAUSED);
                            PlayerLogger.i(TAG, PAUSED);
                            break;
                        case MediaStatus.PLAYER_STATE_PLAYING:
                            if (mRemotePlayStatusListener != null)
                                mRemotePlayStatusListener.onEvent(PLAYING);
                            PlayerLogger.i(TAG, PLAYING);
                            break;
                    }
                }
            }

            // The remaining overrides are required by the callback type and left empty; only
            // player state changes produce events.
            @Override
            public void onSendingRemoteMediaRequest() {

            }

            @Override
            public void onAdBreakStatusUpdated() {

            }

            @Override
            public void onMetadataUpdated() {

            }

            @Override
            public void onQueueStatusUpdated() {

            }

            @Override
            public void onPreloadStatusUpdated() {

            }
        };

        // Registration needs remoteMediaClient to be set; callers reach this after
        // remoteIsReconnect or loadRemoteMedia has stored it.
        remoteMediaClient.registerCallback(mStatusListener);
    }

    /**
     * Replaces any earlier progress listener, so only one timer feeds currentSec.
     */
    private void initRemoteProgressTimer() {
        if (mProgressListener != null) {
            remoteMediaClient.removeProgressListener(mProgressListener);
        }
        // The progressMs argument is not used. The position is read again with
        // getApproximateStreamPosition, which is already in milliseconds, and then pushed to the
        // listener.
        mProgressListener = (progressMs, durationMs) -> {
            if (mCastSession != null) {
                if (mCastSession.getRemoteMediaClient() != null)
                    currentSec = (int) mCastSession.getRemoteMediaClient().getApproximateStreamPosition();
            }
            RemoteProgressListener();
        };

        // A 1000 ms interval, so currentSec and the progress event update about once a second.
        remoteMediaClient.addProgressListener(mProgressListener, 1000L);
    }

    /**
     * Logs the name of each known CastState, then forwards the raw int, including values it does
     * not know, to the cast state listener.
     */
    private void initCastStateListener() {
        mCastStateListener = state -> {
            switch (state) {
                case CastState.NO_DEVICES_AVAILABLE:
                    PlayerLogger.i(TAG, NO_DEVICES_AVAILABLE);
                    break;
                case CastState.NOT_CONNECTED:
                    PlayerLogger.i(TAG, NOT_CONNECTED);
                    break;
                case CastState.CONNECTING:
                    PlayerLogger.i(TAG, CONNECTING);
                    break;
                case CastState.CONNECTED:
                    PlayerLogger.i(TAG, CONNECTED);
                    break;
                default:
                    break;
            }

            if (mRemoteCastStateListener != null) {
                mRemoteCastStateListener.onEvent(state);
            }
        };
    }

    /**
     * Pushes currentSec to the progress listener and raises currentMaxSec, for example from 30000
     * to 31000. It never lowers it after a backward seek. With no listener set, neither step
     * happens.
     */
    private void RemoteProgressListener() {
        if (mRemoteProgressListener != null) {
            mRemoteProgressListener.onEvent(currentSec);
            if (currentSec > currentMaxSec) {
                currentMaxSec = currentSec;
            }
        }
    }

    /**
     * Besides answering, it stores the session's RemoteMediaClient in remoteMediaClient when
     * connected; the constructor relies on this before it registers listeners.
     */
    public Boolean remoteIsReconnect() {
        if (mCastSession != null) {
            if (mCastSession.isConnected()) {
                remoteMediaClient = mCastSession.getRemoteMediaClient();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the receiver application status text, or an empty string when there is no session or
     * it is not connected.
     */
    public String getRemoteNowCasting() {
        if (mCastSession != null) {
            if (remoteIsConnect()) {
                return mCastSession.getApplicationStatus();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the friendly name of the connected cast device, or an empty string.
     */
    public String getRemoteName() {
        if (mCastSession != null) {
            if (remoteIsConnect()) {
                return mCastSession.getCastDevice().getFriendlyName();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns null when no media or track list is loaded. Otherwise it returns the language of
     * each text track in track order, which can be an empty list or hold nulls for tracks with no
     * language.
     */
    public List<String> getTextTracks() {
        if (remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null && remoteMediaClient.getMediaInfo().getMediaTracks() != null) {
            List<String> languageList = new ArrayList<>();
            MediaInfo mediaInfo = this.remoteMediaClient.getMediaInfo();
            if (mediaInfo != null) {
                List<com.google.android.gms.cast.MediaTrack> mediaTracks = mediaInfo.getMediaTracks();
                for (com.google.android.gms.cast.MediaTrack mediaTrack : mediaTracks) {
                    if (mediaTrack.getType() == MediaTrack.TYPE_TEXT) {
                        languageList.add(mediaTrack.getLanguage());
                    }
                }
            }

            return languageList;
        }

        return null;
    }

    /**
     * Finds the text tracks whose ids are among the active ids and returns the language of the
     * last such track in media track order. For example, tracks 0 en, 1 zh and 2 ja with active
     * ids {1, 2} give ja. Returns null when nothing is loaded or no text track is active.
     */
    public String getPlayingTracksLanguage() {
        String language = null;
        if (this.remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null
                && remoteMediaClient.getMediaStatus() != null) {
            MediaTrack textTrack = null;
            // get the active track ids of the media content.
            long[] trackList;
            trackList = this.remoteMediaClient.getMediaStatus().getActiveTrackIds();
            MediaInfo mediaInfo = this.remoteMediaClient.getMediaInfo();
            if (mediaInfo != null) {
                List<MediaTrack> mediaTracks = mediaInfo.getMediaTracks();
                if (mediaTracks != null && trackList != null) {
                    for (MediaTrack mediaTrack : mediaTracks) {
                        if (mediaTrack.getType() == MediaTrack.TYPE_TEXT) {
                            for (long track : trackList) {
                                if (mediaTrack.getId() == track) {
                                    textTrack = mediaTrack;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (textTrack != null) {
                    language = textTrack.getLanguage();
                }
            }

        }
        return language;
    }

    /**
     * Reads KEY_TITLE, which buildMediaInfo fills with the local title.
     */
    public String getRemoteMovieTitle() {
        if (remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null && remoteMediaClient.getMediaInfo().getMetadata() != null) {
            return remoteMediaClient.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE);
        }

        return null;
    }

    /**
     * Reads KEY_SUBTITLE, which holds UserInfoAndVideoMetaData.videoTitle rather than subtitle
     * text. Unlike the title getter, it also requires a session.
     */
    public String getRemoteMovieSubTitle() {
        if (mCastSession != null && remoteMediaClient != null) {
            if (remoteMediaClient.getMediaInfo() != null) {
                if (remoteMediaClient.getMediaInfo().getMetadata() != null) {
                    return remoteMediaClient.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_SUBTITLE);
                }
            }
        }
        return null;
    }

    /**
     * Returns the URL of the first metadata image, the thumbnail set at load time, or null when
     * none was set.
     */
    public String getRemoteMovieThumbnail() {
        if (mCastSession != null && remoteMediaClient != null) {
            if (remoteMediaClient.getMediaInfo() != null) {
                if (remoteMediaClient.getMediaInfo().getMetadata() != null
                        && remoteMediaClient.getMediaInfo().getMetadata().hasImages()) {
                    return remoteMediaClient.getMediaInfo().getMetadata().getImages().get(0).getUrl().toString();
                }
            }
        }
        return null;
    }

    /**
     * Stream duration in milliseconds, narrowed to int, or 0 without a client; the completion
     * check skips the case where it is 0.
     */
    public int getVideoDuration() {
        if (remoteMediaClient != null) {
            return (int) remoteMediaClient.getStreamDuration();
        }

        return 0;
    }

    /**
     * Position in milliseconds as last set by the progress listener or a backward seek.
     */
    public int getCurrentSecond() {
        return currentSec;
    }

    /**
     * The position is in milliseconds, as seek expects. currentSec is not changed here and is left
     * to the next progress update.
     */
    public void seekToRemoteCurrentSecond(int currentSec) {
        if (remoteMediaClient != null) {
            remoteMediaClient.seek(currentSec);
        }
    }

    /**
     * Session volume, or 0.0 when there is no connected session. startPlayer reports this value to
     * the volume listener after a load is requested.
     */
    public Double getCurrentVolume() {
        if (mCastSession != null) {
            if (remoteIsConnect()) {
                double volumn = mCastSession.getVolume();
                PlayerLogger.d(TAG, "CurrentVolume : " + mCastSession.getVolume());
                return volumn;
            } else {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Static helper that wires the given MediaRouteButton to the Cast route selector.
     */
    public static void initMediaRouteButton(MediaRouteButton button, Context context) {
        CastButtonFactory.setUpMediaRouteButton(context, button);
    }

    /**
     * Attaches the state and session listeners created in the constructor; until this runs,
     * session start, end and resume are not observed. If no session was known, it picks up the
     * current one without registering status or progress listeners for it.
     */
    public void addMediaRouteCallbackFun() {
        mCastContext.addCastStateListener(mCastStateListener);
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
        if (mCastSession == null) {
            mCastSession = CastContext.getSharedInstance(mContext).getSessionManager().getCurrentCastSession();
        }
    }

    /**
     * Detaches the same listener instances added above. mCastSession and remoteMediaClient keep
     * their values.
     */
    public void removeMediaRouteCallbackFun() {
        mCastContext.removeCastStateListener(mCastStateListener);
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
    }

    /**
     * Registers castReceiverChannel under its namespace on the current session. It does nothing
     * without a session, and a failure is only logged.
     */
    public void initCastReceiverChannel() {
        if (mCastSession != null) {
            try {
                mCastSession.setMessageReceivedCallbacks(castReceiverChannel.getNamespace(), castReceiverChannel);
            } catch (Exception e) {
                Log.e(TAG, "Exception while creating channel", e);
            }
        }
    }

    public Boolean remoteIsPlaying() {
        return (remoteMediaClient != null) && remoteMediaClient.isPlaying();
    }

    public boolean isLiveStream() {
        return (remoteMediaClient != null) && remoteMediaClient.isLiveStream();
    }

    /**
     * Acts as the connection check for the control and query methods, and logs the state on every
     * call.
     */
    public Boolean remoteIsConnect() {
        if (mCastSession != null) {
            PlayerLogger.d(TAG, "RemoteIsConnect : " + mCastSession.isConnected());
            return mCastSession.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Play, pause and stop need both a client and a connected session; otherwise the call is
     * ignored.
     */
    public void remotePlay() {
        if (remoteMediaClient != null && remoteIsConnect()) {
            remoteMediaClient.play();
        }
    }

    public void remotePause() {
        if (remoteMediaClient != null && remoteIsConnect()) {
            remoteMediaClient.pause();
        }
    }

    public void remoteStop() {
        if (remoteMediaClient != null && remoteIsConnect()) {
            remoteMediaClient.stop();
            PlayerLogger.d(TAG, "RemoteStop");
        }
    }

    /**
     * Seconds are scaled to milliseconds and capped at the duration. At 30000 with a duration of
     * 35000, moving forward 10 seeks to 35000; at 10000 it seeks to 20000. currentSec is left for
     * the progress listener to update.
     */
    public void remoteMoveForwardbySecond(int second) {
        if (remoteMediaClient != null && remoteIsConnect()) {
            if (currentSec + (second * 1000) >= getVideoDuration()) {
                remoteMediaClient.seek(getVideoDuration());
            } else {
                remoteMediaClient.seek(currentSec + (second * 1000));
            }
        }
    }


    /**
     * Clamped at zero. From 5000, moving back 10 seeks to 0 and leaves currentSec unchanged. From
     * 30000, it seeks to 20000 and sets currentSec to 20000 at once.
     */
    public void remoteMoveBackwardbySecond(int second) {
        if (remoteMediaClient != null && remoteIsConnect()) {
            if (currentSec - (second * 1000) < 0) {
                remoteMediaClient.seek(0);
            } else {
                remoteMediaClient.seek(currentSec - (second * 1000));
                currentSec = currentSec - (second * 1000);
            }
        }
    }

    /**
     * Each setter replaces one listener slot. Passing null turns that event off, because every
     * place that fires an event first checks its listener for null.
     */
    public void setRemoteConnectStatusEventListener(
            CastCallbacks.CastRemoteConnectStatusEvent listener) {
        mRemoteConnectStatusListener = listener;
    }

    public void setRemoteVolumeListener(
            CastCallbacks.CastRemoteVolumeEvent listener) {
        mRemoteVolumeListener = listener;
    }

    /**
     * Activates every text track whose language equals lang, ignoring case; a null lang or a
     * missing client changes nothing. Only text track ids are collected, so when no track matches
     * the array is empty, which is the same request remoteSubtitleOff sends.
     */
    public void setRemoteLanguage(String lang) {

        if (remoteMediaClient != null) {
            if (lang == null) {
                return;
            }
            try {
                List<Long> logLongList = new ArrayList<>();

                //get remote content subtitle tracks
                MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
                if (mediaInfo != null) {
                    List<com.google.android.gms.cast.MediaTrack> mediaTracks = mediaInfo.getMediaTracks();
                    if (mediaTracks != null) {
                        for (com.google.android.gms.cast.MediaTrack mediaTrack : mediaTracks) {
                            if (MediaTrack.TYPE_TEXT == mediaTrack.getType()
                                    && lang.equalsIgnoreCase(mediaTrack.getLanguage())) {
                                logLongList.add(mediaTrack.getId());
                            }
                        }
                    }
                }

                //convert the matched current language to long array.
                long[] activeTrackIds = new long[logLongList.size()];
                for (int i = 0; i < logLongList.size(); i++) {
                    activeTrackIds[i] = logLongList.get(i);
                }

                // The request names the whole set of tracks to be active, built here from the
                // matches only.
                remoteMediaClient.setActiveMediaTracks(activeTrackIds);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "setRemoteLanguage : " + e);
            }
        }
    }

    /**
     * An empty id array leaves no track active. An IllegalArgumentException from the client is
     * logged and dropped.
     */
    public void remoteSubtitleOff() {
        long[] activeTrackIds = new long[0];
        if (remoteMediaClient == null) {
            return;
        }
        try {
            remoteMediaClient.setActiveMediaTracks(activeTrackIds);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "RemoteSubtitleOff : " + e);
        }
    }

    /**
     * Applied only while connected. An IOException from the session is logged and the volume
     * listener is not told.
     */
    public void setRemoteVolume(double newVolume) {
        try {
            if (mCastSession != null) {
                if (remoteIsConnect()) {
                    mCastSession.setVolume(newVolume);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e));
        }
    }

    public void setRemotePlayStatusEventListener(
            CastCallbacks.CastRemotePlayStatusEvent listener) {
        mRemotePlayStatusListener = listener;
    }

    /**
     * This listener also controls currentMaxSec tracking in RemoteProgressListener.
     */
    public void setRemoteProgressEventListener(
            CastCallbacks.CastRemoteProgressEvent listener) {
        mRemoteProgressListener = listener;
    }

    /**
     * Receives an error code string and an error message string when the media info fetch fails.
     */
    public void setRemoteErrorEventListener(
            CastCallbacks.CastRemoteErrorEvent listener) {
        mRemoteErrorListener = listener;
    }

    /**
     * Fires only from an IDLE state within the last five seconds of the stream.
     */
    public void setRemoteCompletedListener(CastCallbacks.CastRemoteCompletedEvent listener) {
        mRemoteCompletedListener = listener;
    }

    /**
     * Fires once per successful load, just before the progress timer starts.
     */
    public void setRemoteReadyToPlayEvent(CastCallbacks.CastRemoteReadyToPlayEvent listener) {
        mRemoteReadyToPlayListener = listener;
    }

    /**
     * Receives the raw strings that arrive on the custom channel.
     */
    public void setRemoteReceiverMessageInfoEventListener(CastCallbacks.CastRemoteReceiverMessageInfoEvent listener) {
        mRemoteReceiverMessageInfoListener = listener;
    }

    public void setRemoteCastStateEventListener(CastCallbacks.CastRemoteCastStateEvent listener) {
        mRemoteCastStateListener = listener;
    }

    /**
     * @param cppId            may be null.
     * @param cpMediaInfo      may be null, supplies the default languages.
     * @param userInfoMetaData the request may NOT attached any user information.
     * @param deviceInfo       the sender device information.
     * @param playOption       playing default option.
     * @param environmentInfo  the API environment territory, may be null.
     */
    public static JSONObject generatePayload(String cppId, CPMediaInfo cpMediaInfo,
                                              UserInfoAndVideoMetaData userInfoMetaData, DeviceInfo deviceInfo, PlayOption playOption, EnvironmentInfo environmentInfo) throws JSONException {
        // A key whose value is null is left out, because org.json's put removes the key for a null
        // value. A trailer with no cppId therefore sends no cpp_id key.
        JSONObject customData = new JSONObject();

        customData.put("cpp_id", cppId);

        // territory is written only when environment info is given.
        if (environmentInfo != null) {
            customData.put("territory", environmentInfo.getApiEnvironmentTerritory());
        }
        customData.put("sender_device_type", "android");
        if (deviceInfo != null) {
            customData.put("sender_device_model", deviceInfo.deviceModel);
            customData.put("sender_device_os_version", deviceInfo.osVersion);
        }

        // The SDK version is always sent, whether or not deviceInfo is given.
        customData.put("sender_device_sdk_version", Device.getPlayerSDKVersion());

        if (userInfoMetaData != null) {
            customData.put("video_id", userInfoMetaData.resourceId);
            customData.put("video_code", userInfoMetaData.resourceCode);
            customData.put("order_id", userInfoMetaData.orderId);
            customData.put("watch_type", userInfoMetaData.playWatchType);
            customData.put("access_token", userInfoMetaData.accessToken);
            customData.put("account_id", userInfoMetaData.accountId);
        }
        String subtitleLanguage = null;
        String audioLanguage = null;

        // Card seconds are sent only with a PlayOption; without one the receiver gets no card
        // keys.
        if (playOption != null) {
            customData.put("warningCardDisplaySeconds", playOption.warningCardLiveSec);
            customData.put("ratingCardDisplaySeconds", playOption.ratingCardLiveSec);
            subtitleLanguage = playOption.defaultSubtitleLanguage;
            audioLanguage = playOption.defaultAudioLanguage;
        }

        // The play option's language wins, then the media info default. For example, a null
        // defaultSubtitleLanguage with a media default subtitle of zh sends zh, while an explicit
        // en sends en.
        if (subtitleLanguage == null) {
            if (cpMediaInfo != null && cpMediaInfo.defaultLanguage != null) {
                subtitleLanguage = cpMediaInfo.defaultLanguage.subtitleLanguage;
            }
        }

        if (audioLanguage == null) {
            if (cpMediaInfo != null && cpMediaInfo.defaultLanguage != null) {
                audioLanguage = cpMediaInfo.defaultLanguage.audioLanguage;
            }
        }
        customData.put("subtitle_language", subtitleLanguage);
        customData.put("audio_language", audioLanguage);
        return customData;
    }

    /**
     * @param cpMediaInfo media info response model, must not be null.
     */
    public static JSONObject buildProtectionCustomData(CPMediaInfo cpMediaInfo) {
        // Produces {"license": ..., "signedCdnToken": {...}}, each key present only when its
        // source is non-null; media info with neither gives an empty object.
        License license = cpMediaInfo.license;
        Map<String, String> httpRequestHeaders = cpMediaInfo.mediaProperties;

        JSONObject jsonObject = new JSONObject();
        //DRM License
        if (license != null) {
            try {
                // Gson turns the License model into JSON text, which is parsed back into a
                // JSONObject, so the field names as Gson writes them become the keys the receiver
                // sees. Any failure drops the license key and is only logged.
                Gson gson = new Gson();
                String json = gson.toJson(license, License.class);
                jsonObject.put("license", new JSONObject(json));
            } catch (Exception e) {
                Log.e(TAG, "httpRequestHeaders Exception : " + e);
            }
        }

        if (httpRequestHeaders != null) {
            JSONObject requestHeaders = new JSONObject();
            // Headers are copied entry by entry. An entry that put rejects is skipped, and an
            // entry with a null value is left out.
            for (Map.Entry<String, String> entry : httpRequestHeaders.entrySet()) {
                try {
                    requestHeaders.put(entry.getKey(), entry.getValue());
                } catch (final JSONException e) {
                }
            }

            try {
                jsonObject.put("signedCdnToken", requestHeaders);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Builds the cast MediaInfo.
     *
     * @param cpMediaInfo media info response model.
     * @return the media info
     */
    private MediaInfo buildMediaInfo(CPMediaInfo cpMediaInfo, UserInfoAndVideoMetaData userInfoAndVideoMetaData) {
        // Needs a non-null userInfoAndVideoMetaData and a cpMediaInfo with videoUrl. The names are
        // swapped in the metadata: the cast title gets the local title and the cast subtitle gets
        // videoTitle.
        com.google.android.gms.cast.MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, userInfoAndVideoMetaData.videoTitle);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, userInfoAndVideoMetaData.videoLocalTitle);
        if (userInfoAndVideoMetaData.thumbnail != null) {
            movieMetadata.addImage(new WebImage(Uri.parse(userInfoAndVideoMetaData.thumbnail)));
        }

        // Tracks stay null when there are no subtitles. Building them also refreshes
        // mLanguageMapping.
        List<com.google.android.gms.cast.MediaTrack> textTrackList = null;
        List<SubtitleInfo> subtitleInfoList = cpMediaInfo.subtitles;
        if (subtitleInfoList != null && subtitleInfoList.size() > 0) {
            textTrackList = buildMediaTracks(cpMediaInfo.subtitles);
        }

        MediaInfo.Builder builder = new MediaInfo.Builder(cpMediaInfo.videoUrl);
        // ExoPlayer's inferContentType judges the URL, and only a DASH result, as for a .mpd path,
        // is sent with the protection data and subtitle tracks. Any other result takes the MP4
        // branch, which carries metadata only, so no text tracks reach the receiver for it.
        if (inferContentType(Uri.parse(cpMediaInfo.videoUrl)) == C.TYPE_DASH) { //.mpd
            JSONObject customData = buildProtectionCustomData(cpMediaInfo);

            if (PlayerLogger.isLoggingEnabled()) {
                PlayerLogger.v(TAG, "buildDRMLicense: " + customData);
            }
            builder.setContentType(MimeTypes.APPLICATION_MPD);
            builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED); //stream type
            builder.setCustomData(customData);
            builder.setMetadata(movieMetadata);
            builder.setMediaTracks(textTrackList);
        } else { //.mp4
            builder.setContentType(MimeTypes.VIDEO_MP4); //"video/mp4"
            builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED); //stream type
            builder.setMetadata(movieMetadata);
        }

        return builder.build();
    }

    public static MediaLoadOptions buildMediaLoadOptions(String cppId, CPMediaInfo cpMediaInfo,
                                                          UserInfoAndVideoMetaData userInfoMetaData, PlayOption playOption, DeviceInfo deviceInfo, EnvironmentInfo environmentInfo, int startPositionSec) throws JSONException {
        // Wraps the payload from generatePayload and starts playback automatically at
        // startPositionSec. That value is read as milliseconds: playVideo's 90 seconds arrive here
        // as 90000.
        MediaLoadOptions.Builder optionBuilder = new MediaLoadOptions.Builder();

        JSONObject customData = generatePayload(cppId, cpMediaInfo, userInfoMetaData, deviceInfo, playOption, environmentInfo);

        optionBuilder.setCustomData(customData); //CustomData Here.
        optionBuilder.setAutoplay(true); //setAutoPlay, immediately play the media.
        optionBuilder.setPlayPosition(startPositionSec); // start position in milliseconds.
        return optionBuilder.build();
    }

    private List<com.google.android.gms.cast.MediaTrack> buildMediaTracks(List<SubtitleInfo> subtitleInfoList) {
        // Each subtitle becomes a WebVTT text track whose id is its list index, so [en, zh] gives
        // ids 0 and 1. These ids are what setRemoteLanguage and getPlayingTracksLanguage later
        // match against.
        List<com.google.android.gms.cast.MediaTrack> mediaTracks = new ArrayList<>();
        for (int i = 0; i < subtitleInfoList.size(); i++) {
            long[] trackIDList = {i};
            SubtitleInfo subtitleInfo = subtitleInfoList.get(i);
            com.google.android.gms.cast.MediaTrack.Builder builder = new com.google.android.gms.cast.MediaTrack.Builder(i, MediaTrack.TYPE_TEXT);
            builder.setName("Subtitle");
            builder.setSubtype(MediaTrack.SUBTYPE_SUBTITLES);
            builder.setContentId(subtitleInfo.url);
            builder.setContentType(MimeTypes.TEXT_VTT);
            builder.setLanguage(subtitleInfo.language);
            com.google.android.gms.cast.MediaTrack medTrack = builder.build();
            mediaTracks.add(medTrack);
            mLanguageMapping.put(subtitleInfo.language, trackIDList);
        }
        return mediaTracks;
    }

    /**
     * Fallback territory read by startPlayer.
     */
    private String getAPIEnvironmentTerritory() {
        return apiEnvironmentTerritory;
    }

    /**
     * Infers the content type of the media url with ExoPlayer's util.
     */
    public static int inferContentType(Uri uri) {
        // Returns one of ExoPlayer's C.TYPE_* constants; buildMediaInfo compares only against
        // C.TYPE_DASH.
        return Util.inferContentType(uri);
    }

    /**
     * Logs build and hardware properties from Device at info level; it returns nothing and changes
     * no state.
     */
    private void printDeviceInfo() {
        PlayerLogger.i(TAG, "RELEASE : " + Device.getDeviceOsRelease());
        PlayerLogger.i(TAG, "模組號碼 : " + Device.getDeviceModel());
        PlayerLogger.i(TAG, "設備名稱 : " + Device.getDeviceName());
        PlayerLogger.i(TAG, "主機版名稱 : " + Device.getBoard());
        PlayerLogger.i(TAG, "設備識別碼 : " + Device.getFingerprint());
        PlayerLogger.i(TAG, "產品名稱 : " + Device.getProduct());
        PlayerLogger.i(TAG, "SERIAL : " + Device.getSerial());
        PlayerLogger.i(TAG, "HARDWARE / BOARD : " + Device.getDeviceHardware() + " / " + Device.getBoard());
        PlayerLogger.i(TAG, "HOST : " + Device.getHost());
        PlayerLogger.i(TAG, "版本號碼 : " + Device.getDeviceId());
        PlayerLogger.i(TAG, "CPU_ABI : " + Device.getCPUABI());
        PlayerLogger.i(TAG, "CPU_ABI2 : " + Device.getCPUABI2());
    }

    /**
     * Runs on the main thread after the fetch, or directly from playTrailer. A missing territory
     * falls back to apiEnvironmentTerritory, and an EnvironmentInfo is built only when a territory
     * exists. A JSONException from payload building is printed and no load is sent, yet the volume
     * listener is still told the current volume.
     */
    private void startPlayer(String cppId, CPMediaInfo cpMediaInfo, UserInfoAndVideoMetaData userInfoAndVideoMetaData, PlayOption playOption, DeviceInfo deviceInfo, String territory, int startPositionSec) {

        if (PlayerLogger.isLoggingEnabled()) {
            PlayerLogger.v(TAG, "startPlayer: " + cppId +
                    "\nbeginPos: " + playOption +
                    "\ncpMediaInfo: " + cpMediaInfo);
        }

        if (territory == null) {
            territory = getAPIEnvironmentTerritory();
        }
        EnvironmentInfo environmentInfo = null;
        if (territory != null) {
            environmentInfo = new EnvironmentInfo();
            environmentInfo.setApiEnvironmentTerritory(territory);
        }

        try {
            loadRemoteMedia(cppId, cpMediaInfo, userInfoAndVideoMetaData, playOption, deviceInfo, environmentInfo, startPositionSec);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mRemoteVolumeListener != null) {
            mRemoteVolumeListener.onEvent(getCurrentVolume());
        }

    }

    /**
     * Fetches media info on a new single-thread executor, so the network call stays off the main
     * thread, then posts the result to mUIHandler. The one-element arrays carry the result or the
     * exception out of the lambda, which can only capture effectively final locals.
     * startPositionSec is converted from seconds to milliseconds here, for example 90 to 90000.
     */
    private void startRetrieveMediaInfoToPlay(VCMSHelperV3 vcmsHelper, String vcmsToken, String streamId, UserInfoAndVideoMetaData userInfoAndVideoMetaData, PlayOption playOption, DeviceInfo deviceInfo, String territory, int startPositionSec) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            final CPMediaInfo[] cpMediaInfos = new CPMediaInfo[1];
            final VCMSResponseException[] es = new VCMSResponseException[1];

            try {
                // Asks for a big-screen Chromecast profile, passing the sender's device model and
                // Android SDK level.
                cpMediaInfos[0] = vcmsHelper.fetchMediaInfo(
                        vcmsToken,
                        streamId,
                        PlatformType.BIGSCREEN,
                        DeviceType.CHROMECAST,
                        Device.getDeviceModel(),
                        OdinConfig.DEFAULT_OS_TYPE,
                        Integer.toString(Build.VERSION.SDK_INT),
                        "3.0");
            } catch (VCMSResponseException e) {
                es[0] = e;
            }

            mUIHandler.post(() -> {
                if (cpMediaInfos[0] != null) {
                    // streamId is passed on as cppId, so it becomes cpp_id in the payload.
                    startPlayer(streamId, cpMediaInfos[0], userInfoAndVideoMetaData, playOption, deviceInfo, territory, startPositionSec * 1000);
                } else {
                    //error
                    PlayerLogger.i(TAG, "obtainVideoResource:" + es[0]);

                    if (mRemoteErrorListener != null) {
                        // One specific server error code maps to ErrorCode3 and ErrorMessage3;
                        // every other failure maps to ErrorCode1 and ErrorMessage1.
                        if (es != null && "880106".equalsIgnoreCase(es[0].errorCode)) {
                            mRemoteErrorListener.onEvent(ErrorCode.ErrorCode3.toString(), ErrorMessage.ErrorMessage3.toString());
                            Log.e(TAG, "VideoInfoError : " + ErrorCode.ErrorCode3.toString() + " , " + es[0].serverMessage);
                        } else {
                            mRemoteErrorListener.onEvent(ErrorCode.ErrorCode1.toString(), ErrorMessage.ErrorMessage1.toString());
                            Log.e(TAG, "VideoInfoError : " + ErrorCode.ErrorCode1.toString() + " , " + es[0].serverMessage);
                        }
                    }
                }
            });

        });

    }

    /**
     * Removes the status and progress registrations from the current client and zeroes currentSec
     * and currentMaxSec. It does not stop or unload media on the receiver. Every disconnect path
     * of the session listener calls it.
     */
    public void releasePlayer() {
        if (mStatusListener != null) {
            remoteMediaClient.unregisterCallback(mStatusListener);
            mStatusListener = null;
        }

        if (mProgressListener != null) {
            remoteMediaClient.removeProgressListener(mProgressListener);
            mProgressListener = null;
        }

        if (currentSec != 0) {
            currentSec = 0;
        }

        if (currentMaxSec != 0) {
            currentMaxSec = 0;
        }
    }

    /**
     * Takes the client from the current session, so remoteMediaClient refers to the session that
     * receives the load. With no session or no client, nothing is sent and no listener is told.
     */
    private void loadRemoteMedia(String cppId, CPMediaInfo cpMediaInfo, //(使用 cppId )
                                 UserInfoAndVideoMetaData userInfoAndVideoMetaData, PlayOption playOption, DeviceInfo deviceInfo, EnvironmentInfo environmentInfo, int startPositionSec) throws JSONException {
        if (mCastSession == null) {
            return;
        }

        remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        //builder
        MediaInfo mediaInfo = buildMediaInfo(cpMediaInfo, userInfoAndVideoMetaData);
        MediaLoadOptions mediaLoadOptions = buildMediaLoadOptions(cppId, cpMediaInfo, userInfoAndVideoMetaData, playOption, deviceInfo, environmentInfo, startPositionSec);

        if (PlayerLogger.isLoggingEnabled()) {
            if (mediaLoadOptions != null) {
                JSONObject customData = mediaLoadOptions.getCustomData();
                if (customData != null) {
                    // log a copy without the user's access token
                    customData = new JSONObject(customData.toString());
                    customData.remove("access_token");
                }
                PlayerLogger.v("CastKit", "Play Cast with customData=" + customData);
            }
        }

        // The status callback is registered before the load so state changes during loading are
        // reported. The progress timer starts only after the receiver accepts the media.
        initRemoteStatusListener();
        remoteMediaClient.load(mediaInfo, mediaLoadOptions).setResultCallback(result -> {
            Status status = result.getStatus();
            // On failure only a verbose log is written; the error listener is not called.
            if (status.isSuccess()) {
                if (mRemoteReadyToPlayListener != null) {
                    mRemoteReadyToPlayListener.onEvent();
                }
                initRemoteProgressTimer();
            } else {
                PlayerLogger.v(TAG, "load mediaInfo fail: " + status + " message: " + status.getStatusMessage());
            }
        });
    }

    /**
     * Trailer request. execute sends it to playTrailer, which uses only the URL, the names and the
     * image.
     */
    public CastPlayRequest requestTrailPlay(String videoURL) {
        return new CastPlayRequest(videoURL);
    }

    /**
     * playerType becomes videoType, which execute compares with the trailer key to choose the
     * path, and which playVideo sends as watch_type.
     */
    public CastPlayRequest requestVideoPlay(String vcmsToken, String vcmsStreamId, String playerType, String vcmsHostUrl) {
        return new CastPlayRequest(vcmsToken, vcmsStreamId, playerType, vcmsHostUrl);
    }

    /**
     * Trailers skip the media info fetch. A CPMediaInfo holding only the URL is loaded directly,
     * with no cppId, no territory other than apiEnvironmentTerritory, no language defaults, start
     * position 0 and the default card times.
     */
    public void playTrailer(String videoURL, String localVideoName, String videoName, String imageURL) {

        PlayerLogger.i(TAG, VERSION);

        UserInfoAndVideoMetaData userInfoAndVideoMetaData = new UserInfoAndVideoMetaData();
        userInfoAndVideoMetaData.playWatchType = PlayWatchVideoType.TRAILER.key();
        userInfoAndVideoMetaData.videoLocalTitle = localVideoName;
        userInfoAndVideoMetaData.videoTitle = videoName;
        userInfoAndVideoMetaData.thumbnail = imageURL;

        PlayOption playOption = new PlayOption();
        playOption.warningCardLiveSec = DEFAULT_WARNING_CARD_DELAY_SEC;
        playOption.ratingCardLiveSec = DEFAULT_RATING_CARD_DELAY_SEC;

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceModel = Device.getDeviceModel();
        deviceInfo.osVersion = Device.getDeviceOsRelease();

        // With no cppId, generatePayload leaves cpp_id out of the payload.
        String cpTrailerId                  = null;
        int startPositionSec                = 0;

        CPMediaInfo cpMediaInfo = new CPMediaInfo();
        cpMediaInfo.videoUrl = videoURL;

        startPlayer(cpTrailerId, cpMediaInfo, userInfoAndVideoMetaData, playOption, deviceInfo, null, startPositionSec);

    }

    /**
     * Copies the arguments into the three request models, configures a VCMSHelperV3 with the base
     * URL and territory, and starts the asynchronous fetch. It returns before the media loads, and
     * device properties are logged right after the fetch is scheduled. startPositionSec is in
     * seconds here.
     */
    public void playVideo(String vcmsToken, String streamId, int startPositionSec, String playWatchType, String orderUserId,
                           String accessToken, String userVideoId, String referenceId,
                           String localVideoName, String videoName, String imageURL,
                           String cpEnvironmentVCMSBaseUrl, String cpAPIEnvironmentTerritory,
                           String userAccountId,
                           int warningCardLiveSec, int ratingCardLiveSec,
                           String selectedSubtitle, String selectedAudio) {

        UserInfoAndVideoMetaData userInfoAndVideoMetaData = new UserInfoAndVideoMetaData();
        userInfoAndVideoMetaData.resourceId = userVideoId;
        userInfoAndVideoMetaData.resourceCode = referenceId;
        userInfoAndVideoMetaData.orderId = orderUserId;
        userInfoAndVideoMetaData.accountId = userAccountId;
        userInfoAndVideoMetaData.accessToken = accessToken;
        //video information
        userInfoAndVideoMetaData.playWatchType = playWatchType;
        userInfoAndVideoMetaData.videoLocalTitle = localVideoName;
        userInfoAndVideoMetaData.videoTitle = videoName;
        userInfoAndVideoMetaData.thumbnail = imageURL;

        //custom playOption.
        PlayOption playOption = new PlayOption();
        playOption.warningCardLiveSec = warningCardLiveSec;
        playOption.ratingCardLiveSec = ratingCardLiveSec;
        playOption.defaultAudioLanguage = selectedAudio;
        playOption.defaultSubtitleLanguage = selectedSubtitle;

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceModel = Device.getDeviceModel();
        deviceInfo.osVersion = Device.getDeviceOsRelease();

        VCMSHelperV3 vcmsHelper = new VCMSHelperV3();

        //SDK Level logs
        if (PlayerLogger.isLoggingEnabled()) {
            // Debug output from the helper is switched on only when player logging is on.
            vcmsHelper.enableDebug();
        }
        vcmsHelper.setBaseUrl(cpEnvironmentVCMSBaseUrl, cpAPIEnvironmentTerritory);

        startRetrieveMediaInfoToPlay(vcmsHelper, vcmsToken, streamId, userInfoAndVideoMetaData, playOption, deviceInfo, cpAPIEnvironmentTerritory, startPositionSec);

        printDeviceInfo();
    }

    /**
     * Fluent builder over playTrailer and playVideo. Each setter stores fields and returns this,
     * and nothing is sent until execute runs. As an inner class, it calls the CastKit that created
     * it.
     */
    public class CastPlayRequest {
        public String accessToken;
        public String accountId;
        public String asiaplayTerritory;
        /**
         * Start position in seconds, converted to milliseconds before the load.
         */
        public int iSec;
        public String imageURL;
        public String localVideoName;
        public String referenceId;
        public String selectedAudio;
        public String selectedSubtitle;
        public String userOrderId;
        public String userVideoId;
        public String videoName;
        /**
         * Card seconds default to 4 unless cardOption changes them.
         */
        public int iWarningSec = DEFAULT_WARNING_CARD_DELAY_SEC;
        public int iRatingSec = DEFAULT_RATING_CARD_DELAY_SEC;
        public String videoType;
        public String videoURL;
        public String vcmsToken;
        public String videoId;
        public String vcmsHostUrl;

        public CastPlayRequest(String vcmsToken, String videoId, String videoType, String vcmsHostUrl) {
            this.vcmsToken = vcmsToken;
            this.videoId = videoId;
            this.videoType = videoType;
            this.vcmsHostUrl = vcmsHostUrl;
        }

        /**
         * Trailer form: it marks the type as trailer, so execute ignores the VCMS fields.
         */
        public CastPlayRequest(String videoURL) {
            videoType = PlayWatchVideoType.TRAILER.key();
            this.videoURL = videoURL;
        }

        /**
         * Passed to playVideo as cpAPIEnvironmentTerritory, where it sets the territory for the
         * VCMS base URL and becomes the payload territory.
         */
        public CastPlayRequest environment(String asiaplayTerritory) {
            this.asiaplayTerritory = asiaplayTerritory;
            return this;
        }

        public CastPlayRequest userInfo(String accessToken, String userOrderId, String accountId) {
            this.accessToken = accessToken;
            this.userOrderId = userOrderId;
            this.accountId = accountId;
            return this;
        }

        public CastPlayRequest metaData(String userVideoId, String referenceId, String localVideoName,
                                        String videoName, String imageURL) {
            this.userVideoId = userVideoId;
            this.referenceId = referenceId;
            this.localVideoName = localVideoName;
            this.videoName = videoName;
            this.imageURL = imageURL;
            return this;
        }

        public CastPlayRequest playOption(int iSec, String selectedSubtitle, String selectedAudio) {
            this.iSec = iSec;
            this.selectedSubtitle = selectedSubtitle;
            this.selectedAudio = selectedAudio;
            return this;
        }

        public CastPlayRequest cardOption(int iWarningSec, int iRatingSec) {
            this.iRatingSec = iRatingSec;
            this.iWarningSec = iWarningSec;
            return this;
        }

        /**
         * Chooses the path by comparing videoType with the trailer key. Trailer requests use only
         * the URL, names and image, and the other fields, such as user info and play options, are
         * dropped.
         */
        public void execute() {
            if (PlayWatchVideoType.TRAILER.key().equals(videoType)) {
                CastKit.this.playTrailer(videoURL, localVideoName, videoName, imageURL);

            } else {
                CastKit.this.playVideo(vcmsToken, videoId, iSec, videoType, userOrderId, accessToken,
                        userVideoId, referenceId, localVideoName, videoName, imageURL,
                        vcmsHostUrl, asiaplayTerritory, accountId, iWarningSec, iRatingSec,
                        selectedSubtitle, selectedAudio);
            }
        }

    }


}
