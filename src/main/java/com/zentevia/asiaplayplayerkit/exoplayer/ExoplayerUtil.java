package com.zentevia.asiaplayplayerkit.exoplayer;

import android.content.Context;

import com.zentevia.asiaplayplayerkit.util.CommonUtil;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * Helpers for the shared bandwidth meter and for player info strings.
 */
public class ExoplayerUtil {
    /**
     * Returns an instance of {@link DefaultBandwidthMeter}.
     */
    public static DefaultBandwidthMeter getDefaultBandwidthMeter(Context context) {
        // One process-wide meter, so bandwidth estimates are shared by every player and factory.
        return DefaultBandwidthMeter.getSingletonInstance(context);
    }

    /**
     * Return player info of the type and selected format
     *
     * @param type           Player Info type
     * @param selectedFormat Selected format of the player
     * @return player info in string format
     */
    public static String getPlayerInfo(Context context, PlayerInfoType type, Format selectedFormat) {
        // Returns an empty string for a type that has no branch.
        String playerInfo = "";
        switch (type) {
            case RESOLUTION:
                playerInfo = selectedFormat.width + "x" + selectedFormat.height;
                break;
            case BITRATE:
                // Bits per second divided by 1024 twice, e.g. 5242880 gives 5 in the shared number
                // format.
                playerInfo = CommonUtil.getNumberFormat().format(selectedFormat.bitrate / 1024f / 1024f);
                break;
            case RESOLUTION_HEIGHT:
                playerInfo = String.valueOf(selectedFormat.height);
                break;
            case BANDWIDTH:
                // Uses the shared meter's current estimate, not the selected format, so
                // selectedFormat is not read for this type.
                playerInfo = CommonUtil.getNumberFormat().format(getDefaultBandwidthMeter(context).getBitrateEstimate() / 1024f / 1024f);
                break;
            case FRAMERATE:
                // Control falls through to default, which only breaks, so the result is the same.
                playerInfo = CommonUtil.getNumberFormat().format(selectedFormat.frameRate);
            default:
                break;
        }
        return playerInfo;
    }

}
