/*
 * Chooses which value ExoplayerUtil.getPlayerInfo formats for the selected format.
 */
package com.zentevia.asiaplayplayerkit.exoplayer;

public enum PlayerInfoType {
    RESOLUTION,
    BITRATE,
    RESOLUTION_HEIGHT,
    BANDWIDTH,
    FRAMERATE
}
