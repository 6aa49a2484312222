/*
 * Wraps an ExoPlayer SimpleExoPlayer behind the BasePlayer contract. initialize stores the
 * properties, context and view. initPlayer then styles subtitles, reads buffer and bitrate limits,
 * builds the player with its track selector and load control, attaches it to the view, and
 * prepares a merged media source with an optional Widevine session manager. Track choice works in
 * two steps: buildAllTracks snapshots the selector's mapped tracks into mpdInfo, and
 * setTrackByType and resetVideoTrack turn entries of that map into selector overrides or clear
 * them. Inner listeners keep the live and dynamic flags in mediaStreamingInfo current and raise
 * subtitles in zoom mode, and the time getters report whole seconds.
 */
package com.zentevia.asiaplayplayerkit.exoplayer;

import android.content.Context;
import android.graphics.Color;

import com.zentevia.asiaplayplayerkit.base.BasePlayer;
import com.zentevia.asiaplayplayerkit.listener.BasePlayerListener;
import com.zentevia.asiaplayplayerkit.listener.ExoPlayerEventListener;
import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.model.MeasuredInfo;
import com.zentevia.asiaplayplayerkit.model.MediaProperties;
import com.zentevia.asiaplayplayerkit.model.MediaStreamingInfo;
import com.zentevia.asiaplayplayerkit.model.TrackFormatInfo;
import com.zentevia.asiaplayplayerkit.player.BasePlayerProperties;
import com.zentevia.asiaplayplayerkit.player.CPExoPlayerRenderersFactory;
import com.zentevia.asiaplayplayerkit.player.DrmSessionMangerHelper;
import com.zentevia.asiaplayplayerkit.type.DrmType;
import com.zentevia.asiaplayplayerkit.view.CPPlayerView;
import com.zentevia.vcms.base.DeviceType;
import com.zentevia.vcms.base.OsType;
import com.zentevia.vcms.base.PlatformType;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CPExoPlayer extends BasePlayer {

    public final String TAG = CPExoPlayer.class.getSimpleName();

    /**
     * Null until initPlayer and again after release; the playback methods check it before touching
     * the player, and initialize ignores its arguments while it is set.
     */
    public SimpleExoPlayer exoPlayer;
    public Context playerContext;
    /**
     * Created together with the player in initExoPlayerImpl and nulled by release; buildAllTracks,
     * the text branch of setTrackByType and the override helpers read it without a null check, so
     * they need a built player.
     */
    public DefaultTrackSelector trackSelector;
    public BasePlayerListener listener;
    /**
     * Replaced on each preparePlayMedia after the previous one is released; null when
     * prepareDrmSessionManager decides the media needs no DRM.
     */
    public DefaultDrmSessionManager defaultDrmSessionManager;
    public ExoplayerMediaSourceBuilder exoplayerMediaSourceBuilder;

    public CPPlayerView playerView;
    public SubtitleView subtitleView;
    public BasePlayerProperties playerProperties;
    public MediaProperties mediaProperties;

    /**
     * Buffer bounds in milliseconds handed to the load control; initPlayerParameters resets them
     * to 15000 and 50000 before each build, and release sets them to 0.
     */
    public int maxBufferMs = 50000;
    public int minBufferMs = 15000;
    /**
     * Video bitrate cap for the track selector; only a value above 0 is applied, and
     * initPlayerParameters defaults it to -1, meaning no cap.
     */
    public int maxBitRate;
    /**
     * True for any resize mode other than 0; onCues then may lift subtitles above the part of the
     * zoomed video that is cut off.
     */
    public boolean isResizeModeZoom = false;

    /**
     * Tracks per type, keyed as described in buildAllTracks; insertion order follows renderer
     * order, and the map stays empty until buildAllTracks runs with mapped tracks.
     */
    public Map<MPDInfo.TrackType, Map<String, MPDInfo.MappedTrackInfo>> mpdInfo = new LinkedHashMap<>();
    /**
     * Scratch window reused by onTimelineChanged so no Window is allocated per timeline event.
     */
    public Timeline.Window window = new Timeline.Window();
    public MediaStreamingInfo mediaStreamingInfo = new MediaStreamingInfo();

    public CPExoPlayer() {

    }

    @Override
    public void initialize(BasePlayerProperties playerProperties, MediaProperties mediaProperties) {
        // While a player exists, later calls keep the first properties; release clears exoPlayer
        // so new media can be set.
        if (exoPlayer != null) {
            return;
        }

        this.playerProperties = playerProperties;
        this.mediaProperties = mediaProperties;
        this.playerContext = playerProperties.getPlayerContext();
        this.playerView = playerProperties.getPlayerView();
    }

    @Override
    public void initPlayer() {
        // Order matters: initPlayerParameters must set the buffer and bitrate fields before
        // initExoPlayerImpl reads them, and preparePlayMedia does nothing unless exoPlayer is
        // already built. initialize must have run first, or playerView and playerProperties are
        // null.
        initSubtitleView();

        initPlayerParameters();

        exoPlayer = initExoPlayerImpl();
        playerView.setPlayer(exoPlayer);
        // Built-in controls are hidden, so the host drives playback through play, pause and
        // seekTo.
        playerView.setUseController(false);

        preparePlayMedia();
    }

    @Override
    public void addListener(BasePlayerListener listener) {
        // Only one listener is held. ExoPlayerEventListener receives the value present when the
        // player is built, so a listener added after initPlayer is stored here but is not passed
        // to it.
        this.listener = listener;
    }

    @Override
    public void removeListener() {
        listener = null;
    }

    @Override
    public void play() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    @Override
    public void release() {
        // Unlike stop, this frees the player and detaches it from the view, so initPlayer must
        // build a fresh one. The buffer fields are zeroed here, but initPlayerParameters restores
        // them on the next build.
        removeListener();
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        trackSelector = null;
        exoplayerMediaSourceBuilder = null;
        maxBufferMs = 0;
        minBufferMs = 0;

        if (defaultDrmSessionManager != null) {
            defaultDrmSessionManager.release();
        }
    }

    @Override
    public void stop() {
        if (exoPlayer != null) {
            // Passing true also resets position and media, so preparePlayMedia is needed before
            // playing again; streaming flags are cleared to match.
            exoPlayer.stop(true);
        }
        mediaStreamingInfo.reset();
    }

    @Override
    public void seekTo(int seconds) {
        if (exoPlayer != null) {
            // Seconds become milliseconds in int arithmetic, e.g. 90 gives 90000; inputs up to
            // 2147483 seconds fit in an int.
            exoPlayer.seekTo(seconds * 1000);
        }
    }

    @Override
    public void setSpeedRate(float rate) {
        if (exoPlayer != null) {
            // Pitch stays at 1.0, so only the speed changes; a rate of 1.0 is normal speed.
            exoPlayer.setPlaybackParameters(new PlaybackParameters(rate, 1.0f));
        }
    }

    @Override
    public void resetVideoTrack() {
        if (exoPlayer == null) {
            return;
        }
        // If no renderer reports C.TRACK_TYPE_VIDEO, index 0 is used.
        int rendererIndex = 0;

        // find the first video renderer
        for (int i = 0; i < exoPlayer.getRendererCount(); i++) {
            if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                rendererIndex = i;
                break;
            }
        }

        // Clearing the override for the video renderer's current track groups hands the choice
        // back to adaptive selection; nothing changes before the selector has mapped tracks.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
            selectedTrackClear(rendererIndex, trackGroupArray);
        }
    }

    @Override
    public void setTrackByType(MPDInfo.TrackType trackType, String trackId) {
        // A track type without a case leaves rendererType at 0, which matches none of the cases in
        // the second switch, so the call does nothing.
        int rendererType = 0;
        String id = trackId;
        switch (trackType) {
            case VIDEO_TYPE:
                rendererType = C.TRACK_TYPE_VIDEO;
                break;
            case AUDIO_TYPE:
                rendererType = C.TRACK_TYPE_AUDIO;
                break;
            case SUBTITLE_TYPE:
                rendererType = C.TRACK_TYPE_TEXT;
                // Subtitle ids are normalized as languages because buildAllTracks keys subtitle
                // tracks by Format.language.
                id = Util.normalizeLanguageCode(trackId);
                break;
            default:
                break;
        }

        switch (rendererType) {
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_VIDEO:
                // Audio and video need mpdInfo from buildAllTracks. The id is looked up there,
                // then the renderer's current track groups are fetched, and both must exist before
                // an override is set. Failures inside selectedTracks are logged, not thrown.
                Map<String, MPDInfo.MappedTrackInfo> trackInfoMap = mpdInfo.get(trackType);
                if (trackInfoMap != null) {
                    MPDInfo.MappedTrackInfo mappedTrackInfo = trackInfoMap.get(id);
                    TrackGroupArray trackGroups = mappedTrackInfo != null ? getTrackGroupArray(trackInfoMap, id) : null;
                    if (mappedTrackInfo != null && trackGroups != null) {
                        try {
                            selectedTracks(rendererType, mappedTrackInfo.getTrackId(), mappedTrackInfo.getGroupId(), mappedTrackInfo.getRendererId(), trackGroups);
                        } catch (Exception e) {
                            PlayerLogger.e(TAG, "setTrackByType: " + trackId, e);
                        }
                    }
                }
                break;
            case C.TRACK_TYPE_TEXT:
                DefaultTrackSelector trackSelector = this.trackSelector;
                DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
                // Text is chosen by preferred language instead of an override, so the selector
                // keeps picking the best matching subtitle track even if the track groups change.
                parametersBuilder.setPreferredTextLanguage(id);
                trackSelector.setParameters(parametersBuilder);
                break;
        }
    }

    @Override
    public void showSubtitle(int visibility) {
        if (subtitleView != null) {
            subtitleView.setVisibility(visibility);
        }
    }

    @Override
    public void setResizeMode(int resizeMode) {
        if (exoPlayer != null) {
            // The zoom flag changes only when a player exists; any mode other than 0 counts as
            // zoom.
            isResizeModeZoom = resizeMode != 0;
            playerView.setResizeMode(resizeMode);
        }
    }

    @Override
    public Map<MPDInfo.TrackType, Map<String, MPDInfo.MappedTrackInfo>> getMPDInfo() {
        return mpdInfo;
    }

    @Override
    public long getCurrentPosition() {
        if (exoPlayer != null) {
            // Milliseconds are truncated to whole seconds, e.g. 12999 ms gives 12; -1 means no
            // player.
            return exoPlayer.getCurrentPosition() / 1000L;
        }
        return -1;
    }

    @Override
    public long getBufferedPosition() {
        if (exoPlayer != null) {
            return exoPlayer.getBufferedPosition() / 1000L;
        }
        return -1;
    }

    @Override
    public long getTotalBufferedDuration() {
        if (exoPlayer != null) {
            return exoPlayer.getTotalBufferedDuration() / 1000L;
        }
        return -1;
    }

    @Override
    public long getDuration() {
        if (exoPlayer != null) {
            // An unknown duration, which ExoPlayer reports as C.TIME_UNSET, is divided as well and
            // gives a large negative number, not -1.
            return exoPlayer.getDuration() / 1000L;
        }
        return -1;
    }

    @Override
    public boolean hasSubtitles() {
        // Reads the subtitle map from the last buildAllTracks, so the result is false until that
        // has run; a track with a null language still counts as one key.
        int subtitlesSize = 0;
        if (mpdInfo != null) {
            Map<String, MPDInfo.MappedTrackInfo> infoMap = mpdInfo.get(MPDInfo.TrackType.SUBTITLE_TYPE);
            if (infoMap != null) {
                subtitlesSize = infoMap.size();
            }
        }

        return subtitlesSize > 0;
    }

    @Override
    public TrackFormatInfo getCurrentVideoTrackFormat() {
        // Null when there is no player; an empty TrackFormatInfo when no video format has been
        // chosen yet. schemeType is filled only for formats carrying DRM init data.
        TrackFormatInfo trackFormatInfo = null;
        if (exoPlayer != null) {
            trackFormatInfo = new TrackFormatInfo();
            Format videoFormat = exoPlayer.getVideoFormat();
            if (videoFormat != null) {
                trackFormatInfo.bitrate = videoFormat.bitrate;
                trackFormatInfo.frameRate = videoFormat.frameRate;
                trackFormatInfo.codec = videoFormat.codecs;
                trackFormatInfo.resolutionWidth = videoFormat.width;
                trackFormatInfo.resolutionHeight = videoFormat.height;
                trackFormatInfo.sampleMineType = videoFormat.sampleMimeType;
                trackFormatInfo.containerFormat = videoFormat.containerMimeType;
                DrmInitData drmInitData = videoFormat.drmInitData;
                if (drmInitData != null) {
                    trackFormatInfo.schemeType = drmInitData.schemeType;
                }
            }
        }
        return trackFormatInfo;
    }

    @Override
    public TrackFormatInfo getCurrentAudioTrackFormat() {
        // Null without a player; an empty TrackFormatInfo until an audio format is chosen.
        TrackFormatInfo trackFormatInfo = null;
        if (exoPlayer != null) {
            trackFormatInfo = new TrackFormatInfo();
            Format audioFormat = exoPlayer.getAudioFormat();
            if (audioFormat != null) {
                trackFormatInfo.bitrate = audioFormat.bitrate;
                trackFormatInfo.codec = audioFormat.codecs;
                trackFormatInfo.containerFormat = audioFormat.containerMimeType;
                trackFormatInfo.audioSampleRate = audioFormat.sampleRate;
                trackFormatInfo.language = audioFormat.language;
                trackFormatInfo.sampleMineType = audioFormat.sampleMimeType;
            }
        }
        return trackFormatInfo;
    }

    @Override
    public String getPlayerInfo(PlayerInfoType infoType) {
        String info = "";
        // Empty string until the player has a video format.
        if (exoPlayer != null && exoPlayer.getVideoFormat() != null) {
            info = ExoplayerUtil.getPlayerInfo(playerContext, infoType, exoPlayer.getVideoFormat());
        }
        return info;
    }

    @Override
    public MeasuredInfo getMeasureInfo() {
        MeasuredInfo measuredInfo = new MeasuredInfo();
        if (playerContext != null) {
            // The estimate comes from the process-wide DefaultBandwidthMeter singleton, in bits
            // per second; without a context, bandwidth keeps its default value.
            measuredInfo.bandwidth = DefaultBandwidthMeter.getSingletonInstance(playerContext).getBitrateEstimate();
        }

        return measuredInfo;
    }

    @Override
    public MediaStreamingInfo getMediaStreamingInfo() {
        return mediaStreamingInfo;
    }

    /**
     * Builds a map of six ASIAPLAY-prefixed keys from the device description. The enum arguments
     * must be non-null because getValue is called on them; the string arguments are stored as
     * given, null included.
     */
    public static HashMap<String, String> generateDeviceInfoProperties(PlatformType platformType, DeviceType deviceType,
                                                                       String deviceModel, OsType osType,
                                                                       String androidOsVersion, String appVersion) {
        HashMap<String, String> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put("ASIAPLAY-PLATFORM", platformType.getValue());
        deviceInfoMap.put("ASIAPLAY-DEVICE-TYPE", deviceType.getValue());
        deviceInfoMap.put("ASIAPLAY-DEVICE-MODEL", deviceModel);
        deviceInfoMap.put("ASIAPLAY-OS-TYPE", osType.getValue());
        deviceInfoMap.put("ASIAPLAY-OS-VERSION", androidOsVersion);
        deviceInfoMap.put("ASIAPLAY-APP-VERSION", appVersion);
        return deviceInfoMap;
    }

    /**
     * Any existing player is released first, so repeated calls leave one live player. The selector
     * uses adaptive video selection and gets a bitrate cap only when maxBitRate is above 0.
     * trackSelector must be assigned before the listeners below are created because they receive
     * it.
     */
    private SimpleExoPlayer initExoPlayerImpl() {
        Context exoPlayerContext = playerContext;
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }

        mediaStreamingInfo.reset();

        CPExoPlayerRenderersFactory rendersFactory = new CPExoPlayerRenderersFactory(exoPlayerContext);
        AdaptiveTrackSelection.Factory videoFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(exoPlayerContext, videoFactory);
        if (maxBitRate > 0) {
            DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
            parametersBuilder.setMaxVideoBitrate(maxBitRate);
            trackSelector.setParameters(parametersBuilder);
        }

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(playerContext, rendersFactory);
        builder.setTrackSelector(trackSelector);
        DefaultLoadControl loadControl = createDefaultLoadControl(minBufferMs, maxBufferMs).build();
        builder.setLoadControl(loadControl);

        exoPlayer = builder.build();

        // EventLogger writes playback events to logcat; ExoPlayerEventListener forwards events to
        // the listener held at this moment.
        exoPlayer.addAnalyticsListener(new EventLogger(trackSelector));
        exoPlayer.addAnalyticsListener(new ExoPlayerEventListener(listener, trackSelector));
        exoPlayer.addListener(new LocalEventListener());
        // One instance serves both roles because onCues needs the aspect ratio that
        // onVideoSizeChanged records.
        ComponentListener componentListener = new ComponentListener();
        exoPlayer.addTextOutput(componentListener);
        exoPlayer.addVideoListener(componentListener);
        return exoPlayer;
    }

    /**
     * Reads min_buffer_sec, max_buffer_sec and max_bitrate, e.g. min_buffer_sec 10 gives
     * minBufferMs 10000. Each value must be an Integer; any other type throws ClassCastException,
     * which is caught and printed. Keys read before the failure keep their new values, and later
     * ones keep the defaults.
     */
    private PlayingParameter initPlayerParameters() {
        PlayingParameter playingParameter = new PlayingParameter();
        playingParameter.maxBufferMiniSec = 50000;
        playingParameter.minBufferMiniSec = 15000;

        minBufferMs = 15000;
        maxBufferMs = 50000;
        maxBitRate = -1;
        try {
            Map<String, Object> videoProperties = playerProperties.getVideoProperties();
            if (videoProperties != null) {
                Object minBuffer = videoProperties.get("min_buffer_sec");
                if (minBuffer != null) {
                    minBufferMs = ((int) minBuffer) * 1000;
                    playingParameter.minBufferMiniSec = ((int) minBuffer) * 1000;
                }

                Object maxBuffer = videoProperties.get("max_buffer_sec");
                if (maxBuffer != null) {
                    maxBufferMs = ((int) maxBuffer) * 1000;
                    playingParameter.maxBufferMiniSec = ((int) maxBuffer) * 1000;
                }
                Object bitRate = videoProperties.get("max_bitrate");
                if (bitRate != null) {
                    maxBitRate = (int) bitRate;
                    playingParameter.maxBitRate = (int) bitRate;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playingParameter;
    }

    /**
     * Does nothing without a built player. Each call releases the previous DRM session manager and
     * builds a new one before the source builder receives it, so the new sources get the fresh
     * manager.
     */
    public void preparePlayMedia() {
        if (exoPlayer != null) {
            mediaStreamingInfo.reset();

            if (defaultDrmSessionManager != null) {
                defaultDrmSessionManager.release();
            }
            defaultDrmSessionManager = prepareDrmSessionManager();

            exoplayerMediaSourceBuilder = new ExoplayerMediaSourceBuilder(playerContext, mediaProperties);
            exoplayerMediaSourceBuilder.setDrmSessionManager(defaultDrmSessionManager);
            // Plays every source from the builder together as one item, so the tracks of all
            // sources form one set for the track selector.
            MergingMediaSource mediaSource = new MergingMediaSource(exoplayerMediaSourceBuilder.buildMediaSources());
            exoPlayer.prepare(mediaSource);
        }
    }

    /**
     * The override targets the group and track of a single renderer. Any renderer type other than
     * audio, video or text throws.
     */
    private void selectedTracks(int rendererType, int trackIndex, int trackGroups, int rendererIndex, TrackGroupArray trackGroupArray) {
        // SelectionOverride takes the group index and then the track index within that group. It
        // applies only while the renderer's track groups equal trackGroupArray, and it replaces
        // any earlier override for that renderer and group array.
        switch (rendererType) {
            case C.TRACK_TYPE_VIDEO:
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_TEXT:
                //trackGroupArray: from MappedTrackInfo.getTrackGroups()
                DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(trackGroups, trackIndex);
                DefaultTrackSelector trackSelector = this.trackSelector;
                DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
                parametersBuilder.setSelectionOverride(rendererIndex, trackGroupArray, override);
                trackSelector.setParameters(parametersBuilder);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + rendererType);
        }
    }

    private TrackGroupArray getTrackGroupArray(Map<String, MPDInfo.MappedTrackInfo> selectTracksMap, String id) {
        TrackGroupArray trackGroupArray = null;
        // Null when the selector has not mapped tracks yet; otherwise the renderer recorded for id
        // gives the group array that the override must match.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            int index = getTrackRendererIndex(selectTracksMap, id);
            trackGroupArray = mappedTrackInfo.getTrackGroups(index);
        }
        return trackGroupArray;
    }

    /**
     * Throws NullPointerException if the id is absent from the map. setTrackByType calls
     * getTrackGroupArray, and through it this method, only after it checks that mappedTrackInfo
     * is non-null.
     */
    private int getTrackRendererIndex(Map<String, MPDInfo.MappedTrackInfo> selectTracksMap, String id) {
        return selectTracksMap.get(id).getRendererId();
    }

    /**
     * Like getTrackRendererIndex, this throws NullPointerException when id is absent from the map.
     */
    private int getTrackIndex(Map<String, MPDInfo.MappedTrackInfo> selectTracksMap, String id) {
        return selectTracksMap.get(id).getTrackId();
    }

    private void initSubtitleView() {
        // Needs playerView from initialize; this same view receives the cues in onCues.
        subtitleView = playerView.getSubtitleView();
        // White text with no background or window colour and a black drop-shadow edge
        // (CaptionStyleCompat edge type 2) in the default typeface; setUserDefaultTextSize then
        // applies the system caption text size.
        CaptionStyleCompat style = new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT,
                2, Color.BLACK, null);
        subtitleView.setStyle(style);
        subtitleView.setUserDefaultTextSize();
    }

    /**
     * Only content type 0 gets a session manager; any other type plays without DRM. Offline media
     * gets one only when its DRM type equals DrmType.WIDEVINE and uses the stored license key set
     * id. Online media gets one for any DRM type, and both paths use the Widevine scheme UUID.
     */
    private DefaultDrmSessionManager prepareDrmSessionManager() {
        if (mediaProperties.getContentType() != 0) {
            return null;
        }
        UUID drmSchemeUuid = C.WIDEVINE_UUID;
        if (mediaProperties.isOffline()) {
            String drmType = mediaProperties.getDrmType();
            if (DrmType.WIDEVINE.equals(drmType)) {
                return DrmSessionMangerHelper.buildOfflineDrmSessionManager(
                        buildGenericHttpDataSourceFactory(playerContext),
                        mediaProperties.getDownLoadLicenseProxyUrl(),
                        mediaProperties.getOfflineLicenseKeySetId(),
                        drmSchemeUuid);
            }
        } else {
            String licenseServerUrl = mediaProperties.getLicenseServerUrl();
            // A missing license server URL falls back to a fixed default instead of failing.
            if (licenseServerUrl == null) {
                licenseServerUrl = "https://widevine.licensekeyserver.com";
            }
            Map<String, String> licenseProxySetting = mediaProperties.getExtraLicenseProxyProperties();

            return DrmSessionMangerHelper.buildOnlineDrmSessionManager(
                    buildGenericHttpDataSourceFactory(playerContext),
                    licenseServerUrl,
                    licenseProxySetting,
                    drmSchemeUuid);
        }

        return null;
    }

    public static String getUserAgent(Context context) {
        // Util.getUserAgent combines the given name with the app's version name, the Android
        // release and the ExoPlayer library version.
        return Util.getUserAgent(context, "com.zentevia.asiaplayplayerkit");
    }

    public DefaultHttpDataSourceFactory buildGenericHttpDataSourceFactory(Context context) {
        // Used for license requests in both the offline and the online DRM path.
        return new DefaultHttpDataSourceFactory(getUserAgent(context));
    }

    public final class ComponentListener implements TextOutput, VideoListener {
        /**
         * Width over height of the video as displayed; it stays 0.08f until onVideoSizeChanged
         * reports a size. With that value a 1920x1080 view would give a padding of (1920/0.08 -
         * 1080)/1080 ≈ 21.2.
         */
        public float videoAspectRatio = 0.08f;

        private ComponentListener() {

        }

        @Override
        public void onCues(List<Cue> cues) {
            if (subtitleView != null) {
                subtitleView.onCues(cues);
                // In zoom mode, on a view at least 1.5 times wider than it is tall, the padding
                // comes from how far the zoomed video overflows the view; otherwise 0.08 is used,
                // which is SubtitleView's default fraction. The padding is reapplied with every
                // cue batch.
                if (isResizeModeZoom && isPaddingFractionNecessary()) {
                    subtitleView.setBottomPaddingFraction(getZoomInSubtitleViewBottomPadding());
                } else {
                    subtitleView.setBottomPaddingFraction(0.08f);
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            PlayerLogger.d(TAG, "onRenderedFirstFrame ComponentListener");
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // The pixel aspect ratio scales the width, e.g. 1920x1080 with a ratio of 1.0 gives
            // about 1.78; a zero dimension gives 1 so that nothing divides by zero.
            videoAspectRatio = (height == 0 || width == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
        }

        private float getZoomInSubtitleViewBottomPadding() {
            // The height the video takes at the view's width, minus the view height, as a fraction
            // of the view height. A 2400x1080 view with 16:9 video gives (1350 - 1080) / 1080 =
            // 0.25; abs keeps the result positive when the video is shorter than the view.
            float padding = (playerView.getMeasuredWidth() / videoAspectRatio - playerView.getMeasuredHeight()) / playerView.getMeasuredHeight();
            return Math.abs(padding);
        }
    }

    private boolean isPaddingFractionNecessary() {
        float height = playerView.getMeasuredHeight();
        float width = playerView.getMeasuredWidth();
        // Requires a non-zero height, which also protects the division in
        // getZoomInSubtitleViewBottomPadding. For example, 1920x1080 gives 1.78 and qualifies,
        // while a portrait 1080x1920 does not.
        return (height > 0) && (width / height) >= 1.5;
    }

    public final class LocalEventListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Only reasons 0 and 1 update the flags; other reasons are ignored. The bounds check
            // skips a window index that the new timeline does not contain, such as any index into
            // an empty timeline.
            if ((reason == 0 || reason == 1) && exoPlayer != null) {
                int windowIndex = exoPlayer.getCurrentWindowIndex();
                if (windowIndex < 0 || windowIndex >= timeline.getWindowCount()) {
                    return;
                }
                timeline.getWindow(exoPlayer.getCurrentWindowIndex(), window);
                if (mediaStreamingInfo != null) {
                    mediaStreamingInfo.isLive = window.isLive;
                    mediaStreamingInfo.isDynamic = window.isDynamic;
                }
            }
        }

        private LocalEventListener() {

        }
    }

    @Override
    public void buildAllTracks() {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            //mappedTrackInfo.getRendererType(): renderer type (video, audio, text)
            //mappedTrackInfo.getRendererCount(): renderer count
            int rendererCount = mappedTrackInfo.getRendererCount();
            mpdInfo.clear();
            for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
                int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
                MPDInfo.TrackType trackType = MPDInfo.TrackType.UNKNOWN_TYPE;

                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                // Keys are id for video, language or else the sample MIME type for audio, and language for
                // text. Duplicate keys keep only the last track, and a null subtitle language
                // becomes a null key.
                Map<String, MPDInfo.MappedTrackInfo> mappedTrackInfos = new LinkedHashMap<>();
                if (trackGroups.length > 0) {
                    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                        TrackGroup trackGroup = trackGroups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                            // Records the renderer, group and track indexes plus the format id;
                            // setTrackByType later turns these back into an override.
                            MPDInfo.MappedTrackInfo info = new MPDInfo.MappedTrackInfo(rendererIndex, groupIndex, trackIndex, trackGroups.get(groupIndex).getFormat(trackIndex).id);
                            Format groupFormat = trackGroup.getFormat(trackIndex);
                            switch (rendererType) {
                                case C.TRACK_TYPE_VIDEO:
                                    trackType = MPDInfo.TrackType.VIDEO_TYPE;
                                    mappedTrackInfos.put(groupFormat.id, info);
                                    break;
                                case C.TRACK_TYPE_AUDIO:
                                    trackType = MPDInfo.TrackType.AUDIO_TYPE;
                                    String language = groupFormat.language;
                                    if (language != null) {
                                        // For example, audio tracks tagged en and ja give the keys
                                        // en and ja, while an untagged track is keyed by its
                                        // sample MIME type.
                                        mappedTrackInfos.put(language, info);
                                    } else {
                                        mappedTrackInfos.put(groupFormat.sampleMimeType, info);
                                    }

                                    break;
                                case C.TRACK_TYPE_TEXT:
                                    trackType = MPDInfo.TrackType.SUBTITLE_TYPE;
                                    mappedTrackInfos.put(groupFormat.language, info);
                            }
                        }
                    }
                }
                mpdInfo.put(trackType, mappedTrackInfos);
            }
        }
    }

    private void selectedTrackClear(int rendererIndex, TrackGroupArray trackGroupArray) {
        DefaultTrackSelector trackSelector = this.trackSelector;
        DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
        // Removes only the override for this renderer and this exact group array; overrides on
        // other renderers stay in place.
        parametersBuilder.clearSelectionOverride(rendererIndex, trackGroupArray);
        trackSelector.setParameters(parametersBuilder);
    }

    public static DefaultLoadControl.Builder createDefaultLoadControl(int minBuffer, int maxBuffer) {
        // true makes the allocator trim its memory on reset; 65536-byte segments match
        // C.DEFAULT_BUFFER_SEGMENT_SIZE.
        DefaultAllocator defaultAllocator = new DefaultAllocator(true, 65536);
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        builder.setAllocator(defaultAllocator);
        // Playback starts once 2500 ms are buffered and resumes after a rebuffer once 5000 ms are
        // buffered. DefaultLoadControl.Builder checks these values: a minBuffer below 5000 or a
        // maxBuffer below minBuffer throws IllegalArgumentException, e.g. min_buffer_sec 3.
        builder.setBufferDurationsMs(minBuffer, maxBuffer, 2500, 5000);

        return builder;
    }

    /**
     * Millisecond copy of the limits read by initPlayerParameters; maxBitRate stays 0 unless
     * max_bitrate is present.
     */
    public static class PlayingParameter {
        public int maxBufferMiniSec;
        public int minBufferMiniSec;
        public int maxBitRate;
    }
}
