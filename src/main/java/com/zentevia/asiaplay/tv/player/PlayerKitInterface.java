/*
 * Declares the playback statistics a player wrapper reports as score, bitrate, bandwidth,
 * resolution and format text, plus counters; ZenteViaPlayerKitWrap returns a fixed zero or empty
 * value for every deprecated member.
 */
package com.zentevia.asiaplay.tv.player;

public interface PlayerKitInterface {
    float getScore();
    String getVideoBitrateText();
    @Deprecated int getStartupTimeMs();
    @Deprecated int getDroppedFrameCount();
    @Deprecated int getRebufferCount();
    @Deprecated int getBufferHealth();
    String getMediaFormat();
    String getBandwidthText();
    String getResolutionText();
    int getFrameCount();
    @Deprecated int getErrorCount();
    @Deprecated String getErrorMessage();
    @Deprecated float getLoadFactor();
    @Deprecated String getCodecName();
    @Deprecated int getQualityLevel();
}
