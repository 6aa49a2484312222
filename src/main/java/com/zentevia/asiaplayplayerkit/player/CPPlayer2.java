/*
 * Runs one playback session. preparePlayerInfo copies the caller's property maps into environment
 * and playing info, then sets up watch-log monitors, an overlay image view and a background
 * watch-log thread. It then branches by video type into trailer, offline (DTW) or online playback.
 * Online playback fetches media info on a worker thread and posts pre-roll and player creation
 * back to the main thread. Player callbacks are re-posted to the main handler and fanned out to
 * the registered state listeners; the first start waits until the player is ready and any pre-roll
 * has ended. After that, a tick timer reports progress and queues watch logs, and release tears
 * everything down and marks the instance released.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentevia.asiaplayplayerkit.R;
import com.zentevia.asiaplayplayerkit.analytic.PlayerAnalytics;
import com.zentevia.asiaplayplayerkit.base.BasePlayer;
import com.zentevia.asiaplayplayerkit.base.PlayerFactory;
import com.zentevia.asiaplayplayerkit.exoplayer.MPDInfo;
import com.zentevia.asiaplayplayerkit.exoplayer.PlayerInfoType;
import com.zentevia.asiaplayplayerkit.listener.BasePlayerListener;
import com.zentevia.asiaplayplayerkit.listener.CPPlayerStateBasePlayerListener;
import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.model.EnvironmentInfo;
import com.zentevia.asiaplayplayerkit.model.MeasuredInfo;
import com.zentevia.asiaplayplayerkit.model.MediaProperties;
import com.zentevia.asiaplayplayerkit.model.MediaStreamingInfo;
import com.zentevia.asiaplayplayerkit.model.PlayingInfo;
import com.zentevia.asiaplayplayerkit.model.SubtitleResource;
import com.zentevia.asiaplayplayerkit.model.TrackFormatInfo;
import com.zentevia.asiaplayplayerkit.task.PreRollTaskWorker;
import com.zentevia.asiaplayplayerkit.type.Device;
import com.zentevia.asiaplayplayerkit.type.DrmType;
import com.zentevia.asiaplayplayerkit.type.ErrorCode;
import com.zentevia.asiaplayplayerkit.type.ErrorMessage;
import com.zentevia.asiaplayplayerkit.type.PlayWatchVideoType;
import com.zentevia.asiaplayplayerkit.type.VideoFormat;
import com.zentevia.asiaplayplayerkit.util.CommonUtil;
import com.zentevia.asiaplayplayerkit.util.VCMSApiType;
import com.zentevia.asiaplayplayerkit.util.VCMSUtils;
import com.zentevia.asiaplayplayerkit.vcms.OdinConfig;
import com.zentevia.asiaplayplayerkit.watchlog.CMSWatchMonitor;
import com.zentevia.asiaplayplayerkit.watchlog.ICMSWatchable;
import com.zentevia.asiaplayplayerkit.watchlog.OfflineCMSWatchMonitor;
import com.zentevia.asiaplayplayerkit.watchlog.OnCMSWatchLogResponseListener;
import com.zentevia.asiaplayplayerkit.watchlog.VCMSWatchMonitor;
import com.zentevia.asiaplayplayerkit.watchlog.WatchAction;
import com.zentevia.vcms.base.DeviceType;
import com.zentevia.vcms.base.License;
import com.zentevia.vcms.base.OsType;
import com.zentevia.vcms.base.PlatformType;
import com.zentevia.vcms.base.VideoType;
import com.zentevia.vcms.base.WatchType;
import com.zentevia.vcms.core.VCMSResponseException;
import com.zentevia.vcms.corev3.VCMSHelperV3;
import com.zentevia.vcms.model.LicenseInfo;
import com.zentevia.vcms.model.MediaSubtitle;
import com.zentevia.vcms.model.VideoInfo;
import com.zentevia.vcms.model3.CPMediaInfo;
import com.zentevia.vcms.model3.SubtitleInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Instances come only from initialize. Nothing resets isReleased once release sets it, so a
 * released instance refuses to build another player. It also receives watch-log failure callbacks
 * from the CMS monitor it registers itself with.
 */
public class CPPlayer2 implements CPPlayerable, OnCMSWatchLogResponseListener {
    public static final String TAG = CPPlayer2.class.getSimpleName();
    /**
     * Cap of 300 seconds applied through FakeDurationMonitor, which preparePlayerInfo creates only
     * when the video type key is PREVIEW.
     */
    public static final int PREVIEW_DURATION_SECONDS = 60 * 5;
    /**
     * Message id shared by triggerWatchLog, which sends it, WatchLogHandler, which handles it, and
     * release, which drops pending ones.
     */
    public static final int MSG_WATCH = 1;
    /**
     * Created lazily by obtainVCMSHelperV3 on the calling thread and then used on the executor
     * thread in playVideo to fetch media info.
     */
    public VCMSHelperV3 vcmsHelper;

    /**
     * Replaced with a fresh object on each preparePlayerInfo call, and then filled by
     * syncUpPlayerPropertiesToLocalInfo.
     */
    public EnvironmentInfo environmentInfo = new EnvironmentInfo();
    public PlayingInfo playingInfo = new PlayingInfo();
    /**
     * Set by createPlayer and nulled by release. Public methods check it for null and return -1,
     * false or null, or do nothing, when no player exists.
     */
    public BasePlayer player;
    public PlayerView playerView;
    public VCMSWatchMonitor vcmsWatchMonitor;
    public ICMSWatchable cmsWatchMonitor;
    public PlayerAnalytics playerAnalytics;
    public ImageView imageView;
    public PlayerTimer2 playerTimer;
    /**
     * A copy-on-write list lets the timer tick and the main-thread posts iterate while listeners
     * are added or cleared, without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<CPPlayerStateBasePlayerListener> cpPlayerStateListenerList = new CopyOnWriteArrayList<>();
    /**
     * These three lists are filled by obtainAllTrack on the first ready state. Each stays null
     * before that, and also when the player has no map for that track type.
     */
    public List<String> audioList;
    public List<String> videoList;
    public List<String> subtitleList;
    /**
     * Last position read by the timer tick. It is reset to 0 by preparePlayerInfo and by the first
     * ready callback, and is compared against the preview cap.
     */
    public int currentSec;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once by the first onReady and cleared by stop and preparePlayerInfo. processStartToPlay
     * needs it to be true before it starts playback.
     */
    public boolean prepareReadyDone;
    /**
     * Makes the first-play sequence (seek, play, onStartToPlay, timer setup) run once per
     * preparation, even though processStartToPlay is called from both onReady and the pre-roll
     * end.
     */
    public boolean isFirstPlayHappened;
    /**
     * Checked by every player callback and every posted main-thread task, so work queued before
     * release returns early instead of touching torn-down objects.
     */
    public boolean isReleased;
    public PreRollTaskWorker preRollTaskWorker;
    public PlayerType playerType;
    /**
     * Non-null only for PREVIEW playback. While it is set, position and duration are clipped to
     * its cap and the tick ends playback when the cap is reached.
     */
    public FakeDurationMonitor fakeDurationMonitor;
    /**
     * This handler and its thread are created once per instance by preparePlayerInfo, and
     * watch-log messages are handled on that thread. triggerWatchLog needs the handler to exist
     * already.
     */
    public Handler watchLogHandler;
    public HandlerThread watchLogHandlerThread;
    /**
     * Holds video type and channel timeouts from the media info, plus the isDynamic and isLive
     * flags refreshed on ready and on timeline changes. Callers get a copy through
     * getMediaStreamingInfo.
     */
    public MediaStreamingInfo mediaStreamingInfo;
    /**
     * True only after playOffline and until stop or another play path resets it. While it is true,
     * passWatchLog skips the VCMS monitor.
     */
    public boolean isOfflinePlay = false;

    /**
     * Listeners are told of completion before release, because release clears the listener list
     * and the onCompleted calls would find no one if the order were swapped.
     */
    private void completeVideo() {
        PlayerLogger.d(TAG, "STATE_ENDED");
        processPlayComplete();
        release();
    }

    /**
     * Returns null without building anything once released. Otherwise it builds the player through
     * the factory, attaches the state listener, initialises it, and records DRM type, format and
     * CDN host in the analytics.
     */
    private BasePlayer createPlayer(PlayerProperties playerProperties, MediaProperties mediaProperties) {
        if (isReleased) {
            return null;
        }

        player = PlayerFactory.newSimpleInstance(playerType, playerProperties, mediaProperties);
        // The listener is attached before initPlayer so that state changes raised during
        // initialisation are not missed.
        player.addListener(getPlayerListener());
        player.initPlayer();

        // playerAnalytics must already exist; preparePlayerInfo creates it before any play path
        // can reach this method.
        playerAnalytics.setDrmType(mediaProperties.getDrmType());
        playerAnalytics.setMediaFormat(mediaProperties.getVideoFormat());
        playerAnalytics.setCdn(parseCDN(mediaProperties));

        return player;
    }

    /**
     * Each callback returns early once released or when no player exists. Work that reaches
     * listeners is posted to the main handler, so listeners are called on the main thread whatever
     * thread the player reports from.
     */
    private BasePlayerListener getPlayerListener() {
        return new BasePlayerListener() {
            @Override
            public void onBuffering() {
                PlayerLogger.d(TAG, "STATE_BUFFERING");
            }

            @Override
            public void onDroppedFrames(int count, long elapsedMs) {
                PlayerLogger.d(TAG, "onDroppedFrames " + count + " " + elapsedMs);
            }

            @Override
            public void onEnded() {
                if (isReleased) {
                    return;
                }

                if (player == null) {
                    return;
                }

                // completeVideo runs on the main thread, and it ends with release, so later
                // callbacks from this player are ignored.
                mainHandler.post(() -> {
                    completeVideo();
                });
            }

            @Override
            public void onIdle() {
                PlayerLogger.d(TAG, "STATE_IDLE");
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isReleased) {
                    return;
                }

                if (player == null) {
                    return;
                }

                PlayerLogger.d(TAG, "onIsPlayingChanged " + isPlaying);
                // Only forward the change when it matches the player's current state
                if (isPlaying() == isPlaying) {
                    mainHandler.post(() -> {
                        processOnIsPlayingChanged(isPlaying);
                    });
                }
            }

            @Override
            public void onPlayerError(String errorCode, String errorMessage, Throwable cause) {
                // Logged before the release check. Whatever error code and message the player
                // passes, listeners receive ErrorCode4 and ErrorMessage4; the passed values and
                // the cause only reach the log.
                Log.e(TAG, "onPlayerError : " + cause.getMessage());
                if (isReleased) {
                    return;
                }

                if (player == null) {
                    return;
                }

                mainHandler.post(() -> {
                    sendErrorEventToCallback(
                            ErrorCode.ErrorCode4.toString(),
                            ErrorMessage.ErrorMessage4.toString(), null);
                });
            }

            @Override
            public void onReady() {
                if (isReleased) {
                    return;
                }

                if (player == null) {
                    return;
                }

                // The field is recreated here if missing, so the isDynamic and isLive copy below
                // always has a target.
                if (mediaStreamingInfo == null) {
                    mediaStreamingInfo = new MediaStreamingInfo();
                }

                // Only the dynamic and live flags are copied, so the video type and channel
                // timeouts written by startPlayByMediaInfo are kept.
                MediaStreamingInfo mpdStreamingInfo = player.getMediaStreamingInfo();
                if (mpdStreamingInfo != null) {
                    mediaStreamingInfo.isDynamic = mpdStreamingInfo.isDynamic;
                    mediaStreamingInfo.isLive = mpdStreamingInfo.isLive;
                }

                PlayerLogger.d(TAG, "STATE_READY");
                // Later ready states, for example after buffering or a seek, skip this block, so
                // tracks are read and start-up is attempted only once per preparation.
                if (!prepareReadyDone) {
                    PlayerLogger.d(TAG, "Ready and Start ToPlay ");
                    if (player != null) {
                        // Track building runs before obtainAllTrack, which reads the player's
                        // track map to fill the name lists.
                        player.buildAllTracks();
                    }

                    obtainAllTrack();
                    currentSec = 0;

                    // The flag is set before the posts below run, so processStartToPlay sees the
                    // player as ready when it executes.
                    prepareReadyDone = true;

                    // Both tasks go on the same main looper and run in the order posted, so
                    // listeners get onReadyToPlay before the start attempt can call play.
                    mainHandler.post(() -> {
                        processReadyToPlay();
                    });

                    mainHandler.post(() -> {
                        processStartToPlay();
                    });
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                if (isReleased) {
                    return;
                }

                if (player == null) {
                    return;
                }

                PlayerLogger.d(TAG, "onRenderedFirstFrame ");
                mainHandler.post(() -> {
                    processOnRenderFirstFrame();
                });
            }

            @Override
            public void onTimelineChanged() {
                // The same refresh as in onReady keeps the live and dynamic flags current when the
                // timeline changes after start-up.
                if (isReleased) {
                    return;
                }

                if (player == null) {
                    return;
                }

                if (mediaStreamingInfo == null) {
                    mediaStreamingInfo = new MediaStreamingInfo();
                }

                MediaStreamingInfo mpdStreamingInfo = player.getMediaStreamingInfo();
                if (mpdStreamingInfo != null) {
                    mediaStreamingInfo.isDynamic = mpdStreamingInfo.isDynamic;
                    mediaStreamingInfo.isLive = mpdStreamingInfo.isLive;
                }
            }

            @Override
            public void onUnsupportedDrm(Throwable e) {
                if (isReleased) {
                    return;
                }

                if (player == null) {
                    return;
                }

                // Unlike onPlayerError, this passes the throwable to listeners, under the
                // UNSUPPORT_DRM code and message.
                mainHandler.post(() -> {
                    processUnSupportDrm(e);
                });
            }
        };
    }

    /**
     * Builds player input from a VideoInfo and optional license data. The offline path calls it
     * with a null license and a key set id that may be null. A null subtitle array gives a count
     * of 0 and an empty resource list.
     */
    public static MediaProperties generateMediaInfoByPlayerInfo(String videoType, VideoInfo videoInfo, LicenseInfo licenseInfo, byte[] offlineLicenseKeySetId) {
        MediaProperties mediaProperties = new MediaProperties();
        mediaProperties.setVideoUrl(videoInfo.videoUrl);
        mediaProperties.setContentType(VCMSUtils.getContentTypeFromVCMSMediaType(videoInfo.videoFormat));
        mediaProperties.setVideoFormat(videoInfo.videoFormat);
        mediaProperties.setDuration(videoInfo.duration);

        int subtitleCount = 0;
        MediaSubtitle[] subtitles;
        if ((subtitles = videoInfo.subtitles) != null) {
            subtitleCount = subtitles.length;
        }
        mediaProperties.setSubtitleCount(subtitleCount);

        List<SubtitleResource> subtitleResourceList = new ArrayList<>();
        if (videoInfo.subtitles != null) {
            for (MediaSubtitle subtitle : videoInfo.subtitles) {
                SubtitleResource subtitleResource = new SubtitleResource();
                subtitleResource.setLink(subtitle.path);
                subtitleResource.setLanguage(subtitle.language);
                subtitleResourceList.add(subtitleResource);
            }
        }

        // Offline only when the given type parses to DTW. playOffline always passes the DTW key,
        // so its media is marked offline.
        boolean isOffline = PlayWatchVideoType.parse(videoType) == PlayWatchVideoType.DTW;
        mediaProperties.setListSubtitleResource(subtitleResourceList);
        mediaProperties.setDeviceDelayTime(0);
        mediaProperties.setDrmType(videoInfo.drmType);
        mediaProperties.setOffline(isOffline);
        // With no license info the token is left at whatever MediaProperties holds by default.
        if (licenseInfo != null) {
            mediaProperties.setLicenseToken(licenseInfo.licenseKey);
        }

        mediaProperties.setOfflineLicenseKeySetId(offlineLicenseKeySetId);

        mediaProperties.setDownLoadLicenseProxyUrl("");

        // AES key, IV and length are set only when both the license info and its aesInfo are
        // present.
        if (licenseInfo != null && licenseInfo.aesInfo != null) {
            mediaProperties.setContentDashAesKey(licenseInfo.aesInfo.key);
            mediaProperties.setContentDashAesIv(licenseInfo.aesInfo.iv);
            mediaProperties.setDecryptContentLen(licenseInfo.aesInfo.keyLength);
        }

        return mediaProperties;
    }

    /**
     * On this path the format is always dash and the DRM is always Widevine.
     */
    public static MediaProperties generateMediaInfoByPlayerInfo(String videoType, CPMediaInfo mediaInfo) {
        // Built from media info fetched online. A null subtitle list gives a count of 0 and an
        // empty resource list.
        MediaProperties mediaProperties = new MediaProperties();
        mediaProperties.setVideoUrl(mediaInfo.videoUrl);
        mediaProperties.setContentType(VCMSUtils.getContentTypeFromVCMSMediaType("dash"));
        mediaProperties.setVideoFormat("dash");
        mediaProperties.setDuration(mediaInfo.duration);

        int subtitleCount = 0;
        List<SubtitleInfo> subtitles;
        if ((subtitles = mediaInfo.subtitles) != null) {
            subtitleCount = subtitles.size();
        }
        mediaProperties.setSubtitleCount(subtitleCount);

        List<SubtitleResource> subtitleResourceList = new ArrayList<>();
        if (mediaInfo.subtitles != null) {
            for (SubtitleInfo subtitle : mediaInfo.subtitles) {
                SubtitleResource subtitleResource = new SubtitleResource();
                subtitleResource.setLink(subtitle.url);
                subtitleResource.setLanguage(subtitle.language);
                subtitleResourceList.add(subtitleResource);
            }
        }

        boolean isOffline = PlayWatchVideoType.parse(videoType) == PlayWatchVideoType.DTW;
        mediaProperties.setListSubtitleResource(subtitleResourceList);
        mediaProperties.setDeviceDelayTime(0);
        mediaProperties.setDrmType(DrmType.WIDEVINE.key());
        mediaProperties.setOffline(isOffline);

        // License server URL and extra headers are set only when the media info carries a license.
        // The signed headers below are set in every case, even when null.
        License license = mediaInfo.license;
        if (license != null) {
            mediaProperties.setLicenseServerUrl(license.url);
            mediaProperties.setExtraLicenseProxyProperties(mediaInfo.license.headers);
        }

        mediaProperties.setSignedHeaders(mediaInfo.mediaProperties);
        return mediaProperties;
    }

    /**
     * Copies PlayingInfo fields one to one, including the content type playTrailer sets just
     * before calling it.
     */
    public static MediaProperties generateMediaInfoByPlayerInfo(PlayingInfo playingInfo) {
        MediaProperties mediaProperties = new MediaProperties();
        mediaProperties.setVideoUrl(playingInfo.getVideoUrl());
        mediaProperties.setContentType(playingInfo.getContentType());
        mediaProperties.setVideoFormat(playingInfo.getVideoFormat());
        mediaProperties.setDuration(playingInfo.getDuration());
        mediaProperties.setSubtitleCount(playingInfo.getSubtitleCount());
        mediaProperties.setListSubtitleResource(playingInfo.getListSubtitleResource());
        mediaProperties.setDeviceDelayTime(playingInfo.getDeviceDelayTime());
        mediaProperties.setDrmType(playingInfo.getDrmType());
        mediaProperties.setOffline(playingInfo.isOffline());
        mediaProperties.setLicenseToken(playingInfo.getLicenseToken());
        mediaProperties.setOfflineLicenseKeySetId(playingInfo.getOfflineLicenseKeySetId());
        mediaProperties.setDownLoadLicenseProxyUrl(playingInfo.getDownLoadLicenseProxyUrl());
        return mediaProperties;
    }

    /**
     * Builds a full-size black overlay holding the error_image drawable, decoded with the
     * down-scaling options. It starts hidden, and the pre-roll worker receives it to draw its
     * cards.
     */
    private ImageView initImageView(Context context) {
        Resources res = context.getResources();
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.bringToFront();
        imageView.setX(0);
        imageView.setY(0);
        // Kept GONE so it covers nothing until the pre-roll worker uses it.
        imageView.setVisibility(View.GONE);
        imageView.setBackgroundColor(Color.BLACK);

        BitmapFactory.Options options = CommonUtil.getDownScaleBitmapOption(false, false, false, 1);
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.error_image, options);

        imageView.setImageBitmap(bitmap);
        // bitmap must be non-null here; a failed decode would throw on getByteCount.
        PlayerLogger.d(TAG, "Warning CardAction ByteCount : " + bitmap.getByteCount() + " , Width : " + bitmap.getWidth());
        return imageView;
    }

    /**
     * The player view must come with the properties. The overlay is added as a child of it and
     * removed again when the pre-roll ends.
     */
    private void initView(PlayerProperties playerProperties) {
        this.playerView = playerProperties.getPlayerView();
        imageView = initImageView(playerProperties.getPlayerContext());
        playerView.addView(imageView);
    }

    /**
     * Sets up two watch-log monitors, releasing any earlier ones first. The CMS monitor is checked
     * against MOVIE, EPISODE, CHANNEL and DTW, with an offline variant for offline playback. The
     * VCMS monitor is checked against MOVIE, EPISODE and CHANNEL only, so DTW never gets one.
     */
    private void initWatchMonitor(Context context, PlayingInfo playingInfo) {
        if (cmsWatchMonitor != null) {
            cmsWatchMonitor.release();
            cmsWatchMonitor = null;
        }

        if (PlayWatchVideoType.MOVIE.equals(playingInfo.getVideoType())
                || PlayWatchVideoType.EPISODE.equals(playingInfo.getVideoType())
                || PlayWatchVideoType.CHANNEL.equals(playingInfo.getVideoType())
                || PlayWatchVideoType.DTW.equals(playingInfo.getVideoType())
        ) {

            // The offline flag is set by syncUpPlayerPropertiesToLocalInfo when the video type key
            // is DTW.
            if (playingInfo.isOffline()) {
                cmsWatchMonitor = new OfflineCMSWatchMonitor(
                        context,
                        environmentInfo.getWatchLogUrl(),
                        environmentInfo.getApiEnvironmentTerritory(),
                        60);
            }
            else {
                cmsWatchMonitor = new CMSWatchMonitor(
                        context,
                        environmentInfo.getWatchLogUrl(),
                        environmentInfo.getApiEnvironmentTerritory(),
                        60);
            }

            // Tokens and ids are set before startMonitorVideo. Failures come back to
            // onCMSWatchFailResponse through the listener registered after it.
            cmsWatchMonitor.setupToken(environmentInfo.getAccessToken(), playingInfo.getUserPlayToken());
            cmsWatchMonitor.setCMSInfo(playingInfo.getUserVideoId(), playingInfo.getUserDeviceId(), playingInfo.getUserOrderId(), playingInfo.getUserAccountId());

            cmsWatchMonitor.startMonitorVideo(playingInfo.getVideoId(), playingInfo.getVideoType());
            cmsWatchMonitor.setOnCMSWatchLogResponseListener(this);
        }

        if (vcmsWatchMonitor != null) {
            vcmsWatchMonitor.release();
            vcmsWatchMonitor = null;
        }

        if (PlayWatchVideoType.MOVIE.equals(playingInfo.getVideoType())
                || PlayWatchVideoType.EPISODE.equals(playingInfo.getVideoType())
                || PlayWatchVideoType.CHANNEL.equals(playingInfo.getVideoType())
        ) {
            // The final argument, 60, is passed as given to the monitor; the CMS monitors above
            // get the same value.
            vcmsWatchMonitor = new VCMSWatchMonitor(
                    context, environmentInfo.getVcmsEnvironmentUrl(), environmentInfo.getApiEnvironmentTerritory(),
                    60);
            vcmsWatchMonitor.startMonitorVideo(playingInfo.getVideoId(), playingInfo.getVideoType(), environmentInfo.getAccessToken(), playingInfo.getUserOrderId(), playingInfo.getVideoCode());
            // The live analytics object is shared with this monitor, which is why
            // preparePlayerInfo creates playerAnalytics before calling this method.
            vcmsWatchMonitor.setPlayerAnalytics(playerAnalytics);
            // VCMS watch-log responses are only logged; they never stop playback or reach the
            // state listeners.
            vcmsWatchMonitor.setOnVCMSWatchLogResponseListener((responseCode, response) -> {
                PlayerLogger.v("VCMSWatchLog ", "Response VCMSWatchLog= " + responseCode);
            });
        }
    }

    /**
     * Every call returns a new, independent instance; the synchronized keyword does not make it a
     * singleton.
     */
    public static synchronized CPPlayer2 initialize(PlayerType playerType) {
        CPPlayer2 instance = new CPPlayer2();
        instance.playerType = playerType;
        return instance;
    }

    /**
     * All three lists are cleared first, so a missing track map leaves them null rather than
     * stale. Each list holds the keys of the per-type track map, in that map's iteration order.
     */
    private void obtainAllTrack() {
        videoList = null;
        audioList = null;
        subtitleList = null;
        if (player != null) {
            Map<MPDInfo.TrackType, Map<String, MPDInfo.MappedTrackInfo>> trackInfoMap = player.getMPDInfo();
            if (trackInfoMap != null) {
                Map<String, MPDInfo.MappedTrackInfo> videoTrackMap = trackInfoMap.get(MPDInfo.TrackType.VIDEO_TYPE);
                if (videoTrackMap != null) {
                    videoList = CommonUtil.newArrayList(videoTrackMap.keySet());
                }
                Map<String, MPDInfo.MappedTrackInfo> audioTrackMap = trackInfoMap.get(MPDInfo.TrackType.AUDIO_TYPE);
                if (audioTrackMap != null) {
                    audioList = CommonUtil.newArrayList(audioTrackMap.keySet());
                }
                Map<String, MPDInfo.MappedTrackInfo> subtitleTrackMap = trackInfoMap.get(MPDInfo.TrackType.SUBTITLE_TYPE);
                if (subtitleTrackMap != null) {
                    subtitleList = CommonUtil.newArrayList(subtitleTrackMap.keySet());
                }
            }
        }
    }

    /**
     * PREVIEW maps to PREVIEW, and anything else, including null, maps to PREMIUM. The initial
     * assignment is always overwritten.
     */
    public static WatchType obtainVCMSWatchType(PlayWatchVideoType playWatchVideoType) {
        WatchType watchType = WatchType.PREVIEW;
        if (playWatchVideoType == PlayWatchVideoType.PREVIEW) {
            watchType = WatchType.PREVIEW;
        } else {
            watchType = WatchType.PREMIUM;
        }
        return watchType;
    }

    /**
     * Gives local for offline media and the URL host for online media. It falls back to unknown
     * when the URL is null or parsing throws. A URL without a host, such as a bare file path,
     * yields null from getHost.
     */
    public static String parseCDN(MediaProperties mediaInfo) {
        String result = "unknown";
        try {
            if (mediaInfo.isOffline()) {
                result = "local";
            } else {
                String videoUrl = mediaInfo.getVideoUrl();
                if (videoUrl != null) {
                    Uri parseUri = Uri.parse(videoUrl);
                    result = parseUri.getHost();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Plays a downloaded DASH file. It rebuilds a VideoInfo from the stored path, DRM type and
     * subtitle list, and resolves the license key set id. Player creation is posted to the main
     * thread, and a pre-roll runs only when playback starts from second 0.
     */
    private void playOffline(PlayerProperties playerProperties, PlayingInfo playingInfo) {
        isOfflinePlay = true;
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.videoUrl = playingInfo.getOfflineVideoFilePath();
        videoInfo.drmType = playingInfo.getDrmType();
        videoInfo.videoFormat = VideoFormat.DASH.key();
        int startTime = playingInfo.getStartSecond();

        List<SubtitleResource> sourceList = playingInfo.getListSubtitleResource();
        if (sourceList != null) {
            // The array is sized from the list and filled in list order, so element i keeps the
            // language and link of the i-th resource.
            videoInfo.subtitles = new MediaSubtitle[sourceList.size()];
            int i = 0;
            for (SubtitleResource resource : sourceList) {
                MediaSubtitle mediaSubtitle = new MediaSubtitle();
                mediaSubtitle.language = resource.getLanguage();
                mediaSubtitle.path = resource.getLink();

                videoInfo.subtitles[i++] = mediaSubtitle;
            }
        }

        byte[] licenseId = playingInfo.getOfflineLicenseKeySetId();
        // The file is read only when no id came in directly. On IOException the failure is logged,
        // the id stays null and playback still goes ahead.
        if (licenseId == null && playingInfo.getOfflineLicenseKeySetIdFile() != null) {
            try {
                licenseId = DownloadOfflineLicenseHelper.readLicense(playingInfo.getOfflineLicenseKeySetIdFile());
            } catch (IOException e) {
                PlayerLogger.e(TAG, "readLicense: " + playingInfo.getOfflineLicenseKeySetIdFile(), e);
            }
        }

        final byte[] finalLicenseId = licenseId;
        // Player creation is posted, while runPreRoll below runs straight away. When this method
        // runs on the main thread, the pre-roll worker therefore exists before the player can
        // report ready.
        mainHandler.post(() -> {
            MediaProperties mediaProperties = CPPlayer2.generateMediaInfoByPlayerInfo(PlayWatchVideoType.DTW.key(), videoInfo, null, finalLicenseId);
            createPlayer(playerProperties, mediaProperties);
        });
        if (startTime == 0) {
            // The warning and rating timers are fixed at 4 seconds each here, and the rating card
            // path comes from the synced properties.
            runPreRoll(playerProperties.getPlayerContext(), 4, 4, playingInfo.getRatingCardPath());
        }
    }

    /**
     * preparePlayerInfo passes the playingInfo field itself, so the content type set on the field
     * is the one copied into the media properties. No media info fetch and no pre-roll happen on
     * this path.
     */
    private void playTrailer(PlayerProperties playerProperties, PlayingInfo playingInfo) {
        isOfflinePlay = false;
        this.playingInfo.setContentType(C.TYPE_OTHER);
        MediaProperties mediaProperties = CPPlayer2.generateMediaInfoByPlayerInfo(playingInfo);
        createPlayer(playerProperties, mediaProperties);
    }

    /**
     * Online playback. It fetches media info on a new single-thread executor, then posts the
     * pre-roll decision and player creation to the main thread. A fetch failure is turned into an
     * error event for the listeners.
     */
    private void playVideo(PlayerProperties playerProperties, PlayingInfo playingInfo) {
        isOfflinePlay = false;
        vcmsHelper = obtainVCMSHelperV3();
        int startTime = playingInfo.getStartSecond();
        obtainVCMSWatchType(PlayWatchVideoType.parse(playingInfo.getVideoType()));
        final String videoId = playingInfo.getVideoId();
        // The model from the device properties is used unless it is null or empty, in which case
        // the platform's device model is used.
        String deviceModel = CommonUtil.obtainPropertyAsString(playerProperties.getDeviceProperties(), "device_model");
        if (deviceModel == null || deviceModel.length() == 0) {
            deviceModel = Device.getDeviceModel();
        }

        final String finalDeviceModel = deviceModel;

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            String videoToken = playingInfo.getVcmsToken();

            // When the platform string does not parse, MOBILE is used.
            PlatformType platformType = PlatformType.fromString(playingInfo.getDevicePlatform());
            if (platformType == null) {
                platformType = PlatformType.MOBILE;
            }

            DeviceType deviceType = OdinConfig.DEFAULT_DEVICE_TYPE;
            OsType osType = OdinConfig.DEFAULT_OS_TYPE;
            // The running SDK level as text; SDK 30, for example, gives "30".
            String apiVersion = Integer.toString(Build.VERSION.SDK_INT);
            String versionNumber = "3.0";

            CPMediaInfo info = null;
            // Only VCMSResponseException is caught. A null result without an exception still takes
            // the failure branch, with default values.
            VCMSResponseException ex = null;
            try {
                info = vcmsHelper.fetchMediaInfo(
                        videoToken,
                        videoId,
                        platformType,
                        deviceType,
                        finalDeviceModel,
                        osType,
                        apiVersion,
                        versionNumber);
            } catch (VCMSResponseException e) {
                ex = e;
            }

            final CPMediaInfo mediaInfo = info;
            if (mediaInfo != null) {
                if (PlayerLogger.isLoggingEnabled()) {
                    PlayerLogger.v(TAG, "onVideoResourceReceived: " + mediaInfo);
                }

                int maxQuality = mediaInfo.maxBitrate;
                // A zero or negative value leaves any max_bitrate entry unchanged. For example,
                // maxBitrate 3000 becomes 3072000.
                if (maxQuality > 0) {
                    Map<String, Object> videoProperties = playerProperties.getVideoProperties();
                    // A positive maxBitrate from the media info, in kilobits per second, becomes
                    // a bitrate limit of maxBitrate × 1024. The limit is written into the video
                    // properties before createPlayer reads them.
                    videoProperties.put("max_bitrate", maxQuality * 1024);
                }

                // The pre-roll decision and player creation are posted as two tasks in this order,
                // and each one returns early if release happened first. The pre-roll worker
                // therefore exists before createPlayer runs.
                mainHandler.post(() -> {
                    if (isReleased) {
                        return;
                    }

                    int warningCardSec = playingInfo.getWarningCardSecond();
                    int ratingCardSec = playingInfo.getRatingCardSecond();
                    String ratingCardPath = mediaInfo.ratingCardUrl;

                    // Start at 0 and either a warning card or a rating card with a URL, and not a
                    // channel. Examples: start 0, warning 0, rating 4 with a null URL gives false;
                    // start 120 gives false whatever the cards.
                    boolean isNeedPreRoll = (startTime == 0 && (warningCardSec > 0 || (ratingCardSec > 0 && ratingCardPath != null)))
                            && mediaInfo.videoType != VideoType.CHANNEL;
                    if (isNeedPreRoll) {
                        runPreRoll(playerProperties.getPlayerContext(), warningCardSec, ratingCardSec, ratingCardPath);
                    }
                });

                mainHandler.post(() -> {
                    if (isReleased) {
                        return;
                    }

                    startPlayByMediaInfo(playerProperties, playingInfo, mediaInfo);
                });
            } else {
                // Without an exception these default to -1 and empty strings, and the empty error
                // code then fails to parse below.
                int responseCode = ex != null ? ex.responseCode : -1;
                String message = ex != null ? ex.message : "";
                String errorCode = ex != null ? ex.errorCode : "";
                String errorMessage = ex != null ? ex.serverMessage : "";
                if (PlayerLogger.isLoggingEnabled()) {
                    PlayerLogger.v(TAG, "obtain videoId={" + videoId + "}\n"
                            + "onInfoFailure responseCode= " + responseCode
                            + " message: " + message
                            + " errorCode: " + errorCode
                            + " errorMessage: " + errorMessage);
                }

                mainHandler.post(() -> {
                    // code stays -1 when errorCode is not an integer. Only 880106 maps to
                    // ErrorCode3 and ErrorMessage3; every other value maps to ErrorCode1 and
                    // ErrorMessage1.
                    int code = -1;
                    try {
                        code = Integer.parseInt(errorCode);
                    } catch (Exception e) {
                    }
                    if (code == 880106) {
                        sendErrorEventToCallback(ErrorCode.ErrorCode3.toString(), ErrorMessage.ErrorMessage3.toString(), "");
                    } else {
                        sendErrorEventToCallback(ErrorCode.ErrorCode1.toString(), ErrorMessage.ErrorMessage1.toString(), "");
                    }
                });
            }
        });
    }

    /**
     * TRAILER and DTW have their own paths. Every other type, including PREVIEW and unrecognised
     * values, takes the online fetch path.
     */
    private void preparePlayByVideoType(PlayerProperties playerProperties, PlayingInfo playingInfo) {
        String videoType = playingInfo.getVideoType();
        if (PlayerUtil.checkVideoType(PlayWatchVideoType.TRAILER, videoType)) {
            playTrailer(playerProperties, playingInfo);
        } else if (PlayerUtil.checkVideoType(PlayWatchVideoType.DTW, videoType)) {
            playOffline(playerProperties, playingInfo);
        } else {
            playVideo(playerProperties, playingInfo);
        }
    }

    /**
     * Called from main-thread posts, so listeners receive play-state changes on the main thread.
     */
    private void processOnIsPlayingChanged(boolean isPlaying) {
        for (CPPlayerStateBasePlayerListener listener : cpPlayerStateListenerList) {
            listener.onIsPlayingChanged(isPlaying);
        }
    }

    private void processOnRenderFirstFrame() {
        // Records the clipped position from getCurrentPosition, cast to int, so a preview never
        // reports beyond its cap.
        if (playerAnalytics != null) {
            playerAnalytics.markFirstFrame((int) getCurrentPosition());
        }
    }

    /**
     * Called from completeVideo before release clears the listener list.
     */
    private void processPlayComplete() {
        for (CPPlayerStateBasePlayerListener listener : cpPlayerStateListenerList) {
            listener.onCompleted();
        }
    }

    private void processPlayerError(String code, String message) {
        for (CPPlayerStateBasePlayerListener listener : cpPlayerStateListenerList) {
            listener.onCPPlayError(code, message);
        }
    }

    private void processUnSupportDrm(Throwable e) {
        for (CPPlayerStateBasePlayerListener listener : cpPlayerStateListenerList) {
            listener.onPlayerError(ErrorCode.UNSUPPORT_DRM.toString(), ErrorMessage.ErrorMessage_UNSUPPORT_DRM.toString(), e);
        }
    }

    /**
     * Sets up the playback tick timer
     */
    private void setupPlayerTimer() {
        // The old timer is destroyed first, so repeated setups never leave two timers ticking.
        if (playerTimer != null) {
            playerTimer.destroy();
        }

        playerTimer = new PlayerTimer2();
        playerTimer.setup(() -> {
            if (isReleased) {
                PlayerLogger.v(TAG, "onTickEvent: " + playerTimer.hashCode());
            }

            // Ticks that arrive after release or without a player only log and do nothing else.
            if (player == null || isReleased) {
                PlayerLogger.v(TAG, "onTickEvent Dirty!");
            } else {
                currentSec = (int) Math.abs(player.getCurrentPosition());
                // Progress, analytics and the per-second watch log run only while playing. The
                // preview cap check below runs whether or not playback is paused.
                if (player.isPlaying()) {
                    for (CPPlayerStateBasePlayerListener listener : cpPlayerStateListenerList) {
                        // isPlaying is read again for each listener, so a pause during the loop
                        // stops the remaining progress calls.
                        if (isPlaying()) {
                            listener.onProgress(currentSec);
                        }
                    }

                    updatePlayerAnalytics();
                    // Queues one PLAY_PER_SECOND watch log per tick while playing; it is sent on
                    // the watch-log thread.
                    triggerWatchLog(getCurrentPosition(), WatchAction.PLAY_PER_SECOND);
                    if (PlayerLogger.isLoggingEnabled()) {
                        tryToDumpPlayerAnalytics(currentSec, playerAnalytics);
                    }
                }

                if (fakeDurationMonitor != null) {
                    // Ends a preview once currentSec reaches the cap. With a cap of 300, a
                    // currentSec of 299 continues and 300 calls completeVideo.
                    if (fakeDurationMonitor.monitor(currentSec)) {
                        completeVideo();
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread after a successful fetch. It fills the streaming info (timeouts only
     * for channels), gives the media info to both monitors, and stores the rating card URL. It
     * then builds the player with the Widevine DASH properties.
     */
    private void startPlayByMediaInfo(PlayerProperties playerProperties, PlayingInfo playingInfo, CPMediaInfo mediaInfo) {
        if (mediaStreamingInfo == null) {
            mediaStreamingInfo = new MediaStreamingInfo();
        }

        if (mediaStreamingInfo != null) {
            // For channels, the idle timeout comes from the media duration and the terminate
            // timeout from its terminate value.
            if (mediaInfo.videoType == VideoType.CHANNEL) {
                mediaStreamingInfo.idleTimeOut = mediaInfo.duration;
                mediaStreamingInfo.terminateTimeOut = mediaInfo.terminate;
            }

            mediaStreamingInfo.videoType = mediaInfo.videoType;
        }

        if (mediaInfo != null) {
            if (vcmsWatchMonitor != null) {
                vcmsWatchMonitor.setMediaInfo(mediaInfo);
            }

            if (cmsWatchMonitor != null) {
                cmsWatchMonitor.setMediaInfo(mediaInfo);
            }
        }

        // Properties come from the CPMediaInfo overload, which always sets the format to DASH and
        // the DRM to Widevine.
        MediaProperties mediaProperties = generateMediaInfoByPlayerInfo(playingInfo.getVideoType(), mediaInfo);
        if (mediaInfo != null) {
            playingInfo.setRatingCardPath(mediaInfo.ratingCardUrl);
        }
        createPlayer(playerProperties, mediaProperties);
    }

    /**
     * Copies the caller's property maps into environment and playing info. Trailers take only a
     * URL and return before the user fields. DTW reads the local file, license and subtitle
     * fields, and other types read id and code. Unparsable numbers fall back to defaults, for
     * example a start_sec of "abc" gives 0 and a missing warning_card_sec gives 4.
     */
    public static void syncUpPlayerPropertiesToLocalInfo(PlayerProperties playerProperties, EnvironmentInfo environmentInfo, PlayingInfo playingInfo) {
        try {
            Map<String, Object> videoProperties = playerProperties.getVideoProperties();
            Map<String, Object> userProperties = playerProperties.getUserProperties();
            Map<String, Object> deviceProperties = playerProperties.getDeviceProperties();

            // A missing video_type entry makes toString throw a NullPointerException. The catch at
            // the end logs it, and every field after this point stays unset.
            String videoType = videoProperties.get("video_type").toString();
            if (videoType != null) {
                playingInfo.setVideoType(videoType);
            }

            // Marks the playing info offline, which later selects the offline CMS monitor.
            if (PlayWatchVideoType.DTW.key().equals(videoType)) {
                playingInfo.setOffline(true);
            }

            // The caller's environment info is copied first, and the device and user properties
            // read below then override single fields.
            environmentInfo.assign(playerProperties.getEnvironmentInfo());

            String vcmsEnvironmentUrl = CommonUtil.obtainPropertyAsString(deviceProperties, " environment_domain");
            if (vcmsEnvironmentUrl != null) {
                environmentInfo.setVcmsEnvironmentUrl(vcmsEnvironmentUrl);
            }

            // The VCMS token is taken from the environment info just assigned, not from the
            // property maps.
            String vcmsToken = environmentInfo.getVCMSAccessToken();
            playingInfo.setVcmsToken(vcmsToken);

            String apiEnvironmentTerritory = CommonUtil.obtainPropertyAsString(deviceProperties, "environment_territory");
            if (apiEnvironmentTerritory != null) {
                environmentInfo.setApiEnvironmentTerritory(apiEnvironmentTerritory);
            }

            String accessToken = CommonUtil.obtainPropertyAsString(userProperties, "access_token");
            if (accessToken != null) {
                environmentInfo.setAccessToken(accessToken);
            }

            String deviceModel = CommonUtil.obtainPropertyAsString(deviceProperties, "device_model");
            if (playingInfo != null) {
                playingInfo.setDeviceModel(deviceModel);
            }

            String devicePlatform = CommonUtil.obtainPropertyAsString(deviceProperties, " environment_platform");
            playingInfo.setDevicePlatform(devicePlatform);

            // A trailer stores only its URL and returns, so user ids and tokens are never copied
            // for trailers.
            if (PlayWatchVideoType.TRAILER.toString().equals(videoType)) {
                String trailerUrl = videoProperties.get("videoUrl").toString();
                playingInfo.setVideoUrl(trailerUrl);
                return;
            } else if (PlayWatchVideoType.DTW.toString().equals(videoType)) {
                // A missing or unparsable start_sec gives 0, which later allows the pre-roll and
                // skips the resume seek.
                int resumeTime = 0;
                Object startSec = videoProperties.get("start_sec");
                if (startSec != null) {
                    try {
                        resumeTime = Integer.parseInt(startSec.toString());
                    } catch (Exception e) {
                    }
                }
                playingInfo.setStartSecond(resumeTime);

                // Both card timers default to 4 seconds when missing or unparsable.
                int warningCardSet = 4;
                Object warningCardSec = videoProperties.get("warning_card_sec");
                if (warningCardSec != null) {
                    try {
                        warningCardSet = Integer.parseInt(warningCardSec.toString());
                    } catch (Exception e) {
                    }
                }
                playingInfo.setWarningCardSecond(warningCardSet);

                int ratingCardSet = 4;
                Object ratingCardSec = videoProperties.get("rating_card_sec");
                if (ratingCardSec != null) {
                    try {
                        ratingCardSet = Integer.parseInt(ratingCardSec.toString());
                    } catch (Exception e) {
                    }
                }

                Object videoFilePath = videoProperties.get("video_file_path");
                if (videoFilePath != null) {
                    playingInfo.setOfflineVideoFilePath(videoFilePath.toString());
                }

                Object path = videoProperties.get("rating_card_name");
                if (path != null) {
                    playingInfo.setRatingCardPath(path.toString());
                }

                Object drmType = videoProperties.get("drm_type");
                if (drmType != null) {
                    playingInfo.setDrmType(drmType.toString());
                }

                // The key set id is taken only when it is a byte array, and the file path only
                // when it is a String; other types are ignored.
                Object id = videoProperties.get("OFFLINE_LICENSE_ID");
                if (id != null && id instanceof byte[]) {
                    playingInfo.setOfflineLicenseKeySetId((byte[]) id);
                }

                id = videoProperties.get("OFFLINE_LICENSE_ID_FILE");
                if (id != null && id instanceof String) {
                    playingInfo.setOfflineLicenseKeySetIdFile((String) id);
                }

                // Any List is accepted and stored unchecked; playOffline later treats its elements
                // as SubtitleResource.
                Object subtitleListObject = videoProperties.get("SUBTITLE_INTO_LIST");
                if (subtitleListObject != null && subtitleListObject instanceof List) {
                    playingInfo.setListSubtitleResource((List) subtitleListObject);
                }

                playingInfo.setRatingCardSecond(ratingCardSet);
            } else {
                // Online types read the video id and code that the fetch and the watch monitors
                // use.
                String videoId = CommonUtil.obtainPropertyAsString(videoProperties, "videoId");
                String videoCode = CommonUtil.obtainPropertyAsString(videoProperties, "video_code");
                playingInfo.setVideoId(videoId);
                playingInfo.setVideoCode(videoCode);

                int resumeTime = 0;
                Object startSec = videoProperties.get("start_sec");
                if (startSec != null) {
                    try {
                        resumeTime = Integer.parseInt(startSec.toString());
                    } catch (Exception e) {
                    }
                }
                playingInfo.setStartSecond(resumeTime);

                int warningCardSet = 4;
                Object warningCardSec = videoProperties.get("warning_card_sec");
                if (warningCardSec != null) {
                    try {
                        warningCardSet = Integer.parseInt(warningCardSec.toString());
                    } catch (Exception e) {
                    }
                }
                playingInfo.setWarningCardSecond(warningCardSet);

                int ratingCardSet = 4;
                Object ratingCardSec = videoProperties.get("rating_card_sec");
                if (ratingCardSec != null) {
                    try {
                        ratingCardSet = Integer.parseInt(ratingCardSec.toString());
                    } catch (Exception e) {
                    }
                }

                Object drmType = videoProperties.get("drm_type");
                if (drmType != null) {
                    playingInfo.setDrmType(drmType.toString());
                }

                playingInfo.setRatingCardSecond(ratingCardSet);
            }

            // The user properties also carry a videoId, which is stored separately as the user
            // video id for the CMS monitor.
            String accountId = CommonUtil.obtainPropertyAsString(userProperties, "account_id");
            String orderId = CommonUtil.obtainPropertyAsString(userProperties, "order_id");
            String videoId = CommonUtil.obtainPropertyAsString(userProperties, "videoId");
            String deviceId = CommonUtil.obtainPropertyAsString(userProperties, "device_id");
            String playToken = CommonUtil.obtainPropertyAsString(userProperties, "play_token");

            playingInfo.setUserAccountId(accountId);
            playingInfo.setUserOrderId(orderId);
            playingInfo.setUserVideoId(videoId);
            playingInfo.setUserDeviceId(deviceId);
            playingInfo.setUserPlayToken(playToken);
        } catch (NullPointerException e) {
            Log.e(TAG, "syncUpPlayerPropertiesToLocalInfo", e);
        }
    }

    /**
     * Logs an analytics summary when currentSec is a multiple of 60, including 0. For example 120
     * dumps and 121 does not.
     */
    public static void tryToDumpPlayerAnalytics(int currentSec, PlayerAnalytics playerAnalytics) {
        // dump player analytics
        if ((currentSec % 60) == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("------------PlayerAnalytics ------- ");
            sb.append(currentSec);
            sb.append("\n");
            long bandwidth = playerAnalytics.getBandwidth();
            long bitrate = playerAnalytics.getVideoBitrate();
            int resolutionWidth = playerAnalytics.getResolutionWidth();
            int resolutionHeight = playerAnalytics.getResolutionHeight();
            String schemeType = playerAnalytics.getSchemeType();
            float score = playerAnalytics.getScore();

            sb.append("bandwidth= ");
            sb.append(bandwidth);
            sb.append("\n");
            sb.append("videoBitrate= ");
            sb.append(bitrate);
            sb.append("\n");
            sb.append("resolution= ");
            sb.append(resolutionWidth);
            sb.append(",");
            sb.append(resolutionHeight);
            sb.append("\n");
            sb.append("schemeType= ");
            sb.append(schemeType);
            sb.append("\n");
            sb.append("score= ");
            sb.append(score);
            sb.append("\n");
            sb.append("------------PlayerAnalytics ------- ");
            sb.append("\n");
            PlayerLogger.v(TAG, sb.toString());
        }
    }

    @Override
    public void addListener(CPPlayerStateBasePlayerListener cpPlayerStateBasePlayerListener) {
        cpPlayerStateListenerList.add(cpPlayerStateBasePlayerListener);
    }

    @Override
    public void backwardBySecond(int seconds) {
        if (player != null) {
            // The position is cast to int before the offset is subtracted, and the result goes
            // straight to seekTo without a lower bound.
            player.seekTo((int) player.getCurrentPosition() - seconds);
        }
    }

    @Override
    public void forwardBySecond(int seconds) {
        if (player != null) {
            player.seekTo((int) player.getCurrentPosition() + seconds);
        }
    }

    @Override
    public List<String> getAudioList() {
        return audioList;
    }

    @Override
    public long getBufferedPosition() {
        if (player != null) {
            return player.getBufferedPosition();
        }
        return -1;
    }

    /**
     * With a preview monitor, returns the smaller of the cap and the player position; a cap of 300
     * with a position of 450 gives 300. Returns -1 without a player.
     */
    @Override
    public long getCurrentPosition() {
        if (player != null) {
            if (fakeDurationMonitor != null) {
                return (fakeDurationMonitor.getDurationSecond() <= player.getCurrentPosition())
                        ? fakeDurationMonitor.getDurationSecond() : player.getCurrentPosition();
            } else {
                return player.getCurrentPosition();
            }
        }
        return -1;
    }

    /**
     * The same clipping as getCurrentPosition applies to the player's duration; -1 without a
     * player.
     */
    @Override
    public long getDuration() {
        if (player != null) {
            if (fakeDurationMonitor != null) {
                return (fakeDurationMonitor.getDurationSecond() < player.getDuration())
                        ? fakeDurationMonitor.getDurationSecond() : player.getDuration();
            } else {
                return player.getDuration();
            }
        }
        return -1;
    }

    @Override
    public MediaStreamingInfo getMediaStreamingInfo() {
        // Returns a new object built from the field, or null when no streaming info exists.
        return mediaStreamingInfo != null ? new MediaStreamingInfo(mediaStreamingInfo) : null;
    }

    @Override
    public PlayerAnalytics getPlayerAnalytics() {
        return playerAnalytics != null ? new PlayerAnalytics(playerAnalytics) : null;
    }

    @Override
    public String getPlayerInfo(PlayerInfoType infoType) {
        if (player != null) {
            return player.getPlayerInfo(infoType);
        }
        return null;
    }

    /**
     * Returns a new list each call and skips null names. ms-ind is checked before ind, so "ms-ind"
     * becomes "id" rather than "ms-id", "ind" becomes "id", and a name with neither, such as
     * "eng", is kept as is.
     */
    @Override
    public List<String> getSubtitleList() {
        List<String> subtitleList = new ArrayList<>(3);
        if (this.subtitleList != null) {
            for (String s : this.subtitleList) {
                if (s != null) {
                    if (s.contains("ms-ind")) {
                        s = s.replace("ms-ind", "id");
                    } else if (s.contains("ind")) {
                        s = s.replace("ind", "id");
                    }
                    subtitleList.add(s);
                }
            }
        }
        return subtitleList;
    }

    @Override
    public long getTotalBufferedDuration() {
        if (player != null) {
            return player.getTotalBufferedDuration();
        }
        return -1;
    }

    @Override
    public List<String> getVideoList() {
        return videoList;
    }

    @Override
    public boolean hasSubtitles() {
        if (player != null) {
            return player.hasSubtitles();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Creates the helper once, using the VCMS URL and territory current at that first call; later
     * environment changes do not reach an existing helper. Debug mode is turned on each call while
     * logging is enabled.
     */
    public VCMSHelperV3 obtainVCMSHelperV3() {
        if (vcmsHelper == null) {
            vcmsHelper = new VCMSHelperV3();
            vcmsHelper.setBaseUrl(environmentInfo.getVcmsEnvironmentUrl(), environmentInfo.getApiEnvironmentTerritory());
        }
        if (PlayerLogger.isLoggingEnabled()) {
            vcmsHelper.enableDebug();
        }
        return vcmsHelper;
    }

    @Override
    public void onCMSWatchFailResponse(int code, String message, String errorCode, String errorMessage) {
        int responseCode = 0;
        try {
            if (errorCode != null) {
                responseCode = Integer.parseInt(errorCode);
            }
        } catch (Exception e) {
        }
        switch (responseCode) {
            case 140001:
                sendErrorEventToCallback(ErrorCode.ErrorCode7.toString(), ErrorMessage.ErrorMessage7.toString(), VCMSApiType.WATCHLOG_ERROR_CODE.vcmsType());
                break;
            case 290001:
                sendErrorEventToCallback(ErrorCode.ErrorCode9.toString(), ErrorMessage.ErrorMessage9.toString(), VCMSApiType.WATCHLOG_ERROR_CODE.vcmsType());
                break;
            case 300001:
                sendErrorEventToCallback(ErrorCode.ErrorCode10.toString(), ErrorMessage.ErrorMessage10.toString(), VCMSApiType.WATCHLOG_ERROR_CODE.vcmsType());
                stop();
                release();
                Log.e(TAG, "Other device is playing : " + ErrorCode.ErrorCode10.toString() + ", " + ErrorMessage.ErrorMessage10.toString());
                break;
            case 270001:
                sendErrorEventToCallback(ErrorCode.ErrorCode6.toString(), ErrorMessage.ErrorMessage6.toString(), VCMSApiType.WATCHLOG_ERROR_CODE.vcmsType());
                stop();
                release();
                break;
            default:
                Log.v(TAG, "SUCCESS");
                break;
        }
    }

    @Override
    public void onCMSWatchSuccess() {
    }

    /**
     * Runs on the watch-log thread through WatchLogHandler and reads the player field from there.
     * The position is cast to int for both monitors.
     */
    public void passWatchLog(long currentPosition, PlayerAnalytics playerAnalytics, WatchAction watchAction) {
        if (player != null) {
            if (cmsWatchMonitor != null) {
                cmsWatchMonitor.sendWatchLog((int) currentPosition, playerAnalytics, watchAction);
            }

            // VCMS watch log is skipped for offline playback
            if (vcmsWatchMonitor != null && !isOfflinePlay) {
                vcmsWatchMonitor.sendWatchLog((int) currentPosition);
            }
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            // The PAUSE watch log is queued after pausing, so it carries the paused position.
            player.pause();
            triggerWatchLog(getCurrentPosition(), WatchAction.PAUSE);
        }
    }

    @Override
    public void play() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * Order matters here. Synced info must exist before analytics takes the video id, analytics
     * must exist before the VCMS monitor is given it, and the view must exist before the pre-roll
     * draws on it. The video-type branch comes last.
     */
    @Override
    public void preparePlayerInfo(PlayerProperties playerProperties) {
        // The thread is created once per instance, and later calls keep the existing thread and
        // handler.
        if (watchLogHandlerThread == null) {
            watchLogHandlerThread = new HandlerThread("PlayerHandler", Process.THREAD_PRIORITY_BACKGROUND);
            watchLogHandlerThread.start();

            watchLogHandler = new WatchLogHandler(watchLogHandlerThread.getLooper());
        }

        environmentInfo = new EnvironmentInfo();
        playingInfo = new PlayingInfo();
        prepareReadyDone = false;
        isFirstPlayHappened = false;
        currentSec = 0;
        syncUpPlayerPropertiesToLocalInfo(playerProperties, environmentInfo, playingInfo);
        // Created after the sync so that the analytics carry the video id just read.
        playerAnalytics = new PlayerAnalytics(playingInfo.getVideoId());

        playerAnalytics.startRecord();
        mediaStreamingInfo = new MediaStreamingInfo();

        initWatchMonitor(playerProperties.getPlayerContext(), playingInfo);
        initView(playerProperties);
        // Only PREVIEW gets the playback cap.
        if (TextUtils.equals(PlayWatchVideoType.PREVIEW.key(), playingInfo.getVideoType())) {
            fakeDurationMonitor = new FakeDurationMonitor(PREVIEW_DURATION_SECONDS);
        }

        preparePlayByVideoType(playerProperties, playingInfo);
    }

    @Override
    public void preparePlayerInfoAndPlay(PlayerProperties playerProperties) {
        // Playback starts automatically through processStartToPlay, so preparing is all this needs
        // to do.
        preparePlayerInfo(playerProperties);
    }

    /**
     * Notifies listeners that the player is ready, until the first play has happened
     */
    public void processReadyToPlay() {
        // Ready notifications stop once first play has happened.
        if (!isFirstPlayHappened) {
            PlayerLogger.d(TAG, "processReadyToPlay");
            for (CPPlayerStateBasePlayerListener listener : cpPlayerStateListenerList) {
                listener.onReadyToPlay();
            }
        }
    }

    /**
     * Starts playback once the player is ready and the pre roll, if any, is completed
     *
     * @call in onReady & PrePollEnd
     */
    public void processStartToPlay() {
        // Called from the ready callback and from the pre-roll end, and whichever comes second
        // starts playback. If the player becomes ready while the pre-roll still runs, this logs
        // and waits, and the pre-roll end calls it again. The resume seek needs 0 < start <
        // duration, so there is no seek when getDuration returns -1.
        if (!isFirstPlayHappened) {
            if (preRollTaskWorker != null) {
                if (preRollTaskWorker.isCompleted() && prepareReadyDone) {
                    PlayerLogger.d(TAG, "processStartToPlay");

                    // The flag is set first so that a second caller becomes a no-op.
                    isFirstPlayHappened = true;
                    int startSeconds = playingInfo.getStartSecond();
                    if (startSeconds > 0 && startSeconds < getDuration()) {
                        seekToCurrentSecond(startSeconds);
                    }
                    PlayerLogger.d(TAG, "trigger play when startToPlay");
                    play();
                    if (cpPlayerStateListenerList != null) {
                        for (CPPlayerStateBasePlayerListener listener : cpPlayerStateListenerList) {
                            listener.onStartToPlay();
                        }
                    }
                    // The tick timer starts only after the first play, so progress and watch logs
                    // begin with playback.
                    setupPlayerTimer();
                } else {
                    if (!preRollTaskWorker.isCompleted()) {
                        PlayerLogger.d(TAG, "processStartToPlay but wait for pre roll");
                    } else {
                        PlayerLogger.d(TAG, "processStartToPlay but not ready To Play");
                    }
                }
            } else {
                // Without a pre-roll worker, readiness alone starts playback.
                if (prepareReadyDone) {
                    PlayerLogger.d(TAG, "processStartToPlay");

                    isFirstPlayHappened = true;
                    int startSeconds = playingInfo.getStartSecond();
                    if (startSeconds > 0 && startSeconds < getDuration()) {
                        seekToCurrentSecond(startSeconds);
                    }
                    PlayerLogger.d(TAG, "trigger play when startToPlay");
                    play();
                    if (cpPlayerStateListenerList != null) {
                        for (CPPlayerStateBasePlayerListener listener : cpPlayerStateListenerList) {
                            listener.onStartToPlay();
                        }
                    }
                    setupPlayerTimer();
                }
            }
        }
    }

    /**
     * Tears down in order: the player is stopped and released, the view detached, the pre-roll,
     * timer and both monitors released, pending watch logs dropped and the watch-log thread quit.
     * Listeners are then cleared and the instance is marked released.
     */
    @Override
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
        }

        if (playerView != null) {
            playerView.setPlayer(null);
            playerView = null;
        }

        if (preRollTaskWorker != null) {
            preRollTaskWorker.release();
        }

        if (playerTimer != null) {
            playerTimer.destroy();
        }

        if (vcmsWatchMonitor != null) {
            vcmsWatchMonitor.release();
        }

        if (cmsWatchMonitor != null) {
            cmsWatchMonitor.release();
        }

        if (watchLogHandler != null) {
            // Watch logs still queued are dropped, so none is sent after release.
            watchLogHandler.removeMessages(MSG_WATCH);
        }

        if (watchLogHandlerThread != null) {
            watchLogHandlerThread.quit();
        }

        if (fakeDurationMonitor != null) {
            fakeDurationMonitor = null;
        }

        // Notifications that must survive teardown, such as onCompleted and watch-log errors, are
        // sent before this point.
        cpPlayerStateListenerList.clear();

        // Player callbacks and main-thread tasks still pending check this flag and return early.
        isReleased = true;
        player = null;
    }

    @Override
    public void removeListener() {
        // Clears every listener, not just one.
        cpPlayerStateListenerList.clear();
    }

    @Override
    public void resetVideoTrack() {
        if (player != null) {
            player.resetVideoTrack();
        }
    }

    /**
     * Run pre roll task for waring card and rating card if set
     */
    public void runPreRoll(Context context, int warningCardSecond, int ratingCardSecond, String ratingCardNoBitmapCachePath) {
        if (preRollTaskWorker != null) {
            preRollTaskWorker.release();
        }

        preRollTaskWorker = new PreRollTaskWorker(context, imageView);
        preRollTaskWorker.setWaringCardTimer(warningCardSecond);
        preRollTaskWorker.setRatingCardTimer(ratingCardSecond);

        preRollTaskWorker.setRatingCardPath(ratingCardNoBitmapCachePath);
        preRollTaskWorker.setListener(new PreRollTaskWorker.PrePollActionListener() {
            @Override
            public void onPrePollEnd(int mode) {
                PlayerLogger.d(TAG, "onPrePollEnd " + mode);
                mainHandler.post(() -> {
                    if (!isReleased) {
                        // The bitmap is dropped and the overlay hidden and removed, so it no
                        // longer covers the video.
                        imageView.setImageBitmap(null);
                        imageView.setVisibility(View.GONE);
                        playerView.removeView(imageView);

                        if (preRollTaskWorker != null) {
                            // The listener is detached so this worker cannot trigger another start
                            // attempt.
                            preRollTaskWorker.setListener(null);
                        }

                        PlayerLogger.d(TAG, "PrePollEnd trigger processStartToPlay");
                        processStartToPlay();
                    }
                });
            }

            @Override
            public void onShowRatingCard(boolean isShow) {
                PlayerLogger.d(TAG, "onShowRatingCard " + isShow);
            }

            @Override
            public void onShowWaringCard(boolean isShow) {
                PlayerLogger.d(TAG, "onShowWaringCard " + isShow);
            }
        });
        // Loading starts only after timers, path and listener are all set.
        preRollTaskWorker.startLoad();
    }

    @Override
    public void seekToCurrentSecond(int second) {
        if (player != null) {
            player.seekTo(second);
        }
    }

    public void sendErrorEventToCallback(String code, String message, String ext) {
        // ext is not passed on; listeners receive only the code and message.
        if (cpPlayerStateListenerList != null) {
            processPlayerError(code, message);
        }
    }

    @Override
    public void setResizeToFit() {
        if (player != null) {
            player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }

    @Override
    public void setResizeToZoom() {
        if (player != null) {
            player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }
    }

    @Override
    public void setSpeedRate(float speedRate) {
        if (player != null) {
            player.setSpeedRate(speedRate);
        }
    }

    @Override
    public void setTrackByType(MPDInfo.TrackType trackType, String trackDetectionString) {
        if (player != null) {
            player.setTrackByType(trackType, trackDetectionString);
        }
    }

    @Override
    public void showSubtitle(int index) {
        if (player != null) {
            player.showSubtitle(index);
        }
    }

    /**
     * Resets the first-play flags so the next ready state runs the start-up sequence again. The
     * player object is kept and isReleased is not touched.
     */
    @Override
    public void stop() {
        if (player != null) {
            prepareReadyDone = false;
            isFirstPlayHappened = false;
            isOfflinePlay = false;

            player.pause();
            player.stop();
            mediaStreamingInfo = new MediaStreamingInfo();
        }
    }

    /**
     * Copies the analytics and places the copy, the action and the int position into one MSG_WATCH
     * message, so the background thread sends a snapshot unaffected by later ticks. The handler
     * must already exist from preparePlayerInfo.
     */
    public void triggerWatchLog(long currentPosition, WatchAction watchAction) {
        PlayerAnalytics clone = new PlayerAnalytics(playerAnalytics);

        WatchLogBox watchLogBox = new WatchLogBox(clone, watchAction);
        Message message = watchLogHandler.obtainMessage(MSG_WATCH);
        message.obj = watchLogBox;
        message.arg1 = (int) currentPosition;
        message.sendToTarget();
    }

    /**
     * Refreshes analytics from the player on each playing tick: the clipped position, the current
     * video format, bandwidth, duration and buffer figures, and finally a score from the
     * resolution height. Exceptions from the score update are ignored.
     */
    public void updatePlayerAnalytics() {
        if (player != null) {
            playerAnalytics.markCurrentPosition((int) getCurrentPosition());

            TrackFormatInfo formatInfo = player.getCurrentVideoTrackFormat();
            if (formatInfo != null) {
                playerAnalytics.setResolution(formatInfo.resolutionWidth, formatInfo.resolutionHeight);
                playerAnalytics.setVideoBitrate(formatInfo.bitrate);
                playerAnalytics.setVideoFrameRate(formatInfo.frameRate);
                playerAnalytics.setSchemeType(formatInfo.schemeType);
            }

            MeasuredInfo measuredInfo = player.getMeasureInfo();
            if (measuredInfo != null) {
                playerAnalytics.setBandwidth(measuredInfo.bandwidth);
            }

            playerAnalytics.setVideoDuration(getDuration());
            playerAnalytics.setTotalBufferedDurationSecond((int) player.getTotalBufferedDuration());
            playerAnalytics.setBufferedPositionSecond((int) player.getBufferedPosition());

            try {
                int height = playerAnalytics.getResolutionHeight();
                playerAnalytics.updateScore(height);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Caps playback at a fixed second count. With 300, monitor(299) returns false and monitor(300)
     * returns true.
     */
    public static class FakeDurationMonitor {
        public int durationSecond;

        public FakeDurationMonitor(int seconds) {
            durationSecond = seconds;
        }

        public int getDurationSecond() {
            return durationSecond;
        }

        public boolean monitor(int currentSecond) {
            if (currentSecond >= durationSecond) {
                return true;
            }

            return false;
        }
    }

    /**
     * Carries an analytics snapshot and its action through a handler message to the watch-log
     * thread.
     */
    public static class WatchLogBox {
        public WatchAction action;
        public PlayerAnalytics analytics;

        public WatchLogBox(PlayerAnalytics playerAnalytics, WatchAction action) {
            analytics = playerAnalytics;
            this.action = action;
        }
    }

    /**
     * Runs on the watch-log thread's looper. Being an inner class, it forwards each MSG_WATCH
     * message to this instance's passWatchLog; other message ids are ignored.
     */
    public class WatchLogHandler extends Handler {
        public WatchLogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WATCH:
                    WatchLogBox watchLogBox = (WatchLogBox) msg.obj;
                    passWatchLog(msg.arg1, watchLogBox.analytics, watchLogBox.action);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
