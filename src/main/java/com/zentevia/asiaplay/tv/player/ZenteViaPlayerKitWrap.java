/*
 * Wraps one CPPlayer2 and its CPPlayerView. Play, pause, seek, stop and subtitle calls go straight
 * to the player. prepareTrailer and prepareVideo build device, user and video maps with the static
 * helpers, bundle them with the context and view into PlayerProperties, and pass that to
 * preparePlayerInfo. The territory from setTerritory is read at prepare time, so it must be set
 * before a prepare call to reach the device map. Player positions are treated as whole seconds;
 * seekTo and getPlaybackPosition convert to and from milliseconds, and the stats getters read
 * PlayerAnalytics on every call.
 */
package com.zentevia.asiaplay.tv.player;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.zentevia.asiaplayplayerkit.analytic.PlayerAnalytics;
import com.zentevia.asiaplayplayerkit.exoplayer.MPDInfo;
import com.zentevia.asiaplayplayerkit.listener.CPPlayerStateBasePlayerListener;
import com.zentevia.asiaplayplayerkit.model.EnvironmentInfo;
import com.zentevia.asiaplayplayerkit.model.MediaStreamingInfo;
import com.zentevia.asiaplayplayerkit.player.CPPlayer2;
import com.zentevia.asiaplayplayerkit.player.PlayerProperties;
import com.zentevia.asiaplayplayerkit.type.PlayWatchVideoType;
import com.zentevia.asiaplayplayerkit.view.CPPlayerView;
import com.zentevia.vcms.base.PlatformType;
import com.zentevia.vcms.base.VideoType;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZenteViaPlayerKitWrap implements PlayerKitInterface {

    public Context context;
    public CPPlayer2 player;
    public CPPlayerView playerView;
    /**
     * Goes into the device map as environment_territory. It stays null until setTerritory is
     * called, and a change only affects later prepare calls.
     */
    public String territory = null;

    public ZenteViaPlayerKitWrap(Context context, CPPlayer2 player, CPPlayerView view) {
        this.player = player;
        this.context = context;
        this.playerView = view;
    }

    /**
     * Steps back and clamps at the start: at 30 with position 45 the target is -15, so playback
     * seeks to 0.
     */
    public void rewind(int position) {
        long seekTime = player.getCurrentPosition() - position;
        if (seekTime <= 0) {
            seekTime = 0;
        }
        player.seekToCurrentSecond((int) seekTime);
    }

    /**
     * Steps forward but never past the end: at 100 with position 30 and duration 120, the target
     * 130 is at or beyond 120, so playback seeks to exactly 120.
     */
    public void fastForward(int position) {
        final long seekTime = player.getCurrentPosition() + position;
        long duration = player.getDuration();
        if (seekTime >= duration) {
            player.seekToCurrentSecond((int) duration);
        } else
            player.seekToCurrentSecond((int) seekTime);
    }

    public void pause() {
        player.pause();
    }

    public void play() {
        player.play();
    }

    /**
     * A null link does nothing. Otherwise the player is prepared from a blank EnvironmentInfo with
     * no user map, the link as videoUrl, no video id or code, the TRAILER key, start 0, buffer
     * bounds 15 and 50, and both card positions at 4.
     */
    public void prepareTrailer(String trailerLink) {
        if (trailerLink != null) {
            EnvironmentInfo environmentInfo = new EnvironmentInfo();
            PlayerProperties playerProperties = createPlayerProperties(context, environmentInfo, buildDeviceInfo(context, environmentInfo, territory), null, buildVideoProperties(null, trailerLink, null, PlayWatchVideoType.TRAILER.key(), 0, 15, 50, 4, 4), playerView);
            player.preparePlayerInfo(playerProperties);
        }
    }

    /**
     * Tokens and URLs go into a fresh EnvironmentInfo. That object supplies the access token to
     * the user map and is also stored whole in the device map. Buffer and card values are fixed at
     * 15, 50, 4 and 4, as in prepareTrailer.
     */
    public void prepareVideo(String vcmsVideoId, String vcmsAccessToken,
                      int startPosition, String videoType,
                      String licenceToken, String videoUrl, String accessToken,
                      String accountId, String userId, String watchLogUrl,
                      String videoCode, String vcmsEnvironmentUrl, String deviceId,
                      int ratingPosition,
                      int warningPosition) {
        EnvironmentInfo environmentInfo = new EnvironmentInfo();
        environmentInfo.setAccessToken(accessToken);
        environmentInfo.setVcmsEnvironmentUrl(vcmsEnvironmentUrl);
        environmentInfo.setWatchLogUrl(watchLogUrl);
        environmentInfo.setVCMSAccessToken(vcmsAccessToken);

        final String finalVideoType;
        final PlayWatchVideoType playWatchVideoType;
        // parseVideoType maps unknown or null strings to MOVIE, so the key sent is either that of
        // a recognised type or MOVIE's.
        playWatchVideoType = parseVideoType(videoType);
        if (playWatchVideoType != null) {
            finalVideoType = playWatchVideoType.key();
        } else {
            finalVideoType = null;
        }

        // buildUserProperties takes its seven strings by position. The key each value lands under
        // is set by its slot in that method's parameter list, not by the names used in this call.
        PlayerProperties playerProperties = createPlayerProperties(context,
                environmentInfo,
                buildDeviceInfo(context, environmentInfo, territory),
                buildUserProperties(deviceId, licenceToken, accountId, deviceId, videoUrl, userId, environmentInfo.getAccessToken()),
                buildVideoProperties(vcmsVideoId, null, videoCode, finalVideoType, startPosition,
                        15, 50, 4, 4), playerView);
        player.preparePlayerInfo(playerProperties);
    }

    /**
     * Matches only the exact lowercase strings movie, episode, live, preview and trailer. Anything
     * else falls through to the MOVIE default set first, including null or a different case such
     * as Episode.
     */
    public static PlayWatchVideoType parseVideoType(String videoType) {
        PlayWatchVideoType playWatchVideoType = PlayWatchVideoType.MOVIE;
        if (TextUtils.equals(videoType, "movie")) {
            playWatchVideoType = PlayWatchVideoType.MOVIE;
        } else if (TextUtils.equals(videoType, "episode")) {
            playWatchVideoType = PlayWatchVideoType.EPISODE;
        } else if (TextUtils.equals(videoType, "live")) {
            playWatchVideoType = PlayWatchVideoType.LIVE;
        } else if (TextUtils.equals(videoType, "preview")) {
            playWatchVideoType = PlayWatchVideoType.PREVIEW;
        } else if (TextUtils.equals(videoType, "trailer")) {
            playWatchVideoType = PlayWatchVideoType.TRAILER;
        }

        return playWatchVideoType;
    }

    /**
     * Divides by 1024 twice, formats with US separators and at most two decimals, then appends M.
     * For example, 1,572,864 gives 1.5M, 5,242,880 gives 5M, and 1,073,741,824 gives 1,024M with a
     * grouping comma.
     */
    public static String formatMegabytes(long bytes) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US); // Create a new NumberFormat object with US locale
        numberFormat.setMaximumFractionDigits(2); // Set maximum fraction digits to 2 for two decimal places
        float kilobytes = (float) bytes / 1024;
        float megabytes = kilobytes / 1024;
        return numberFormat.format(megabytes) + "M";
    }

    /**
     * Returns BIGSCREEN when the app's package name contains the lowercase substring tv anywhere;
     * otherwise it returns MOBILE.
     */
    public static PlatformType getPlatformType(Context context) {
        PlatformType platformType = PlatformType.MOBILE;
        String packageName = context.getPackageName();
        if(packageName != null && packageName.contains("tv")){
            platformType = PlatformType.BIGSCREEN;
        }
        return platformType;
    }

    /**
     * HashMap keeps null values, so every key is present even when its argument is null. Each
     * caller in this class leaves one of videoId and videoUrl null.
     */
    public static Map<String, Object> buildVideoProperties(String videoId, String videoUrl, String videoCode, String videoType, int startPosition, int minBufferTime, int maxBufferTime, int ratingCardPosition, int warningCardPosition) {
        Map<String, Object> videoProperties = new HashMap<>();
        videoProperties.put("videoId", videoId);
        videoProperties.put("videoUrl", videoUrl);
        videoProperties.put("video_code", videoCode);
        videoProperties.put("video_type", videoType);
        videoProperties.put("start_sec", startPosition);
        videoProperties.put("min_buffer_sec", minBufferTime);
        videoProperties.put("max_buffer_sec", maxBufferTime);

        videoProperties.put("rating_card_sec", ratingCardPosition);
        videoProperties.put("warning_card_sec", warningCardPosition);
        return videoProperties;
    }

    /**
     * Values are stored in parameter order, and several keys differ from their parameter names:
     * memberId goes to account_id, playWatchToken to videoId, accountId to order_id and
     * activeDeviceToken to play_token.
     */
    public static Map<String, Object> buildUserProperties(String memberId, String deviceId, String playWatchToken, String userId, String accountId, String activeDeviceToken, String accessToken) {
        Map<String, Object> userProperties = new HashMap<>();
        userProperties.put("account_id", memberId);
        userProperties.put("device_id", deviceId);
        userProperties.put("videoId", playWatchToken);
        userProperties.put("user_id", userId);
        userProperties.put("order_id", accountId);
        userProperties.put("play_token", activeDeviceToken);
        userProperties.put("access_token", accessToken);
        return userProperties;
    }

    /**
     * Only assembles the bundle and validates nothing. A null user map, as prepareTrailer passes,
     * is stored as it is.
     */
    public static PlayerProperties createPlayerProperties(Context context,
                                                          EnvironmentInfo environmentInfo,
                                                          Map<String, Object> deviceProperties,
                                                          Map<String, Object> userProperties,
                                                          Map<String, Object> videoProperties,
                                                          CPPlayerView playerView) {
        PlayerProperties playerProperties = new PlayerProperties();
        playerProperties.setDeviceProperties(deviceProperties);
        playerProperties.setUserProperties(userProperties);
        playerProperties.setVideoProperties(videoProperties);
        playerProperties.setPlayerContext(context);
        playerProperties.setEnvironmentInfo(environmentInfo);
        playerProperties.setPlayerView(playerView);
        return playerProperties;
    }

    /**
     * Two literal keys, environment_platform and environment_domain, begin with a space, so any
     * reader must use the exact string. The domain is read from environmentInfo when this runs, so
     * its URL must be set first, as prepareVideo does.
     */
    public static Map<String, Object> buildDeviceInfo(Context context, EnvironmentInfo environmentInfo, String t) {
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("device_model", Build.MODEL);
        deviceInfo.put(" environment_platform", getPlatformType(context));
        deviceInfo.put("device_name", Build.MANUFACTURER + "/" + Build.MODEL);
        deviceInfo.put(" environment_domain", environmentInfo.getVcmsEnvironmentUrl());
        deviceInfo.put("environment_info", environmentInfo);
        deviceInfo.put("environment_territory", t);
        return deviceInfo;
    }

    public void release() {
        player.release();
    }

    /**
     * Integer division truncates to whole seconds: 1,999 ms seeks to 1 s, and anything under 1,000
     * ms seeks to 0.
     */
    public void seekTo(int millis) {
        player.seekToCurrentSecond(millis / 1000);
    }

    public void setTerritory(String t) {
        this.territory = t;
    }

    public void setPlayerListener(CPPlayerStateBasePlayerListener playerListener) {
        player.removeListener();
        player.addListener(playerListener);
    }

    /**
     * A null name makes no player call, so the current track stays as it is.
     */
    public void setSubtitleTrack(String subtitles) {
        if (subtitles != null) {
            player.setTrackByType(MPDInfo.TrackType.SUBTITLE_TYPE, subtitles);
        }
    }

    /**
     * Unlike pause, this also releases the player after stopping it.
     */
    public void stop() {
        player.stop();
        player.release();
    }

    public void hideSubtitle() {
        player.showSubtitle(View.GONE);
    }

    public void showSubtitle() {
        player.showSubtitle(View.VISIBLE);
    }

    @Override
    public float getScore() {
        // When the player has no analytics object, the score is reported as 0.
        PlayerAnalytics playerAnalytics = player.getPlayerAnalytics();
        if (playerAnalytics != null) {
            return playerAnalytics.getScore();
        }
        return 0;
    }

    @Override
    public int getStartupTimeMs() {
        return 0;
    }

    @Override
    public int getDroppedFrameCount() {
        return 0;
    }

    @Override
    public int getRebufferCount() {
        return 0;
    }

    @Override
    public int getBufferHealth() {
        return 0;
    }

    @Override
    public String getVideoBitrateText() {
        // Scaled by formatMegabytes whatever unit getVideoBitrate returns. Without analytics the
        // text is null, not empty.
        PlayerAnalytics playerAnalytics = player.getPlayerAnalytics();
        if (playerAnalytics != null) {
            return formatMegabytes(playerAnalytics.getVideoBitrate());
        }
        return null;
    }

    @Override
    public String getMediaFormat() {
        PlayerAnalytics playerAnalytics = player.getPlayerAnalytics();
        if (playerAnalytics != null) {
            return playerAnalytics.getMediaFormat();
        }
        return null;
    }

    @Override
    public String getBandwidthText() {
        PlayerAnalytics playerAnalytics = player.getPlayerAnalytics();
        if (playerAnalytics != null) {
            return formatMegabytes(playerAnalytics.getBandwidth());
        }
        return null;
    }

    @Override
    public String getResolutionText() {
        PlayerAnalytics playerAnalytics = player.getPlayerAnalytics();
        if (playerAnalytics != null) {
            // Joins width and height with x, giving for example 1920x1080.
            return playerAnalytics.getResolutionWidth() + "x" + playerAnalytics.getResolutionHeight();
        }
        return null;
    }

    @Override
    public int getFrameCount() {
        // Always 0, like the deprecated counters, even though this member is not deprecated.
        return 0;
    }

    @Override
    public int getErrorCount() {
        return 0;
    }

    @Override
    public String getErrorMessage() {
        return "";
    }

    @Override
    public float getLoadFactor() {
        return 0;
    }

    @Override
    public String getCodecName() {
        return "";
    }

    @Override
    public int getQualityLevel() {
        return 0;
    }

    /**
     * Narrows the player's long position to int.
     */
    public int getCurrentPositionSeconds() {
        return (int) player.getCurrentPosition();
    }

    /**
     * The playback position in milliseconds.
     */
    public int getPlaybackPosition() {
        // The multiplication is done in int, so it overflows beyond 2,147,483 seconds.
        return getCurrentPositionSeconds() * 1000;
    }

    /**
     * Returns the idle timeout first and the terminate timeout second, both from the current
     * MediaStreamingInfo. Zero or negative values come back unchanged, because both branches build
     * the pair from the same two fields.
     */
    public Pair<Integer, Integer> getTimeOutPair() {
        MediaStreamingInfo streamingInfo = player.getMediaStreamingInfo();
        Pair<Integer, Integer> timeOutPair = Pair.create(streamingInfo.idleTimeOut, streamingInfo.terminateTimeOut);
        if (streamingInfo.idleTimeOut > 0 && streamingInfo.terminateTimeOut > 0) {
            int idle = streamingInfo.idleTimeOut;
            int terminate = streamingInfo.terminateTimeOut;
            timeOutPair = Pair.create(idle, terminate);
        }
        return timeOutPair;
    }

    public List<String> getSubtitleList() {
        return player.getSubtitleList();
    }

    public boolean isChannel() {
        MediaStreamingInfo streamingInfo = player.getMediaStreamingInfo();
        // With no streaming info yet, the content is reported as not a channel.
        return streamingInfo != null && streamingInfo.videoType == VideoType.CHANNEL;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Narrows the player's long duration to int; fastForward clamps against the same getDuration
     * value.
     */
    public int getDurationSeconds() {
        return (int) player.getDuration();
    }
}
