/*
 * Watch-log contract the player uses: set up the media, CMS identifiers, tokens and response
 * listener, start monitoring a video, send logs with the current second and analytics for each
 * watch action, and release when done.
 */
package com.zentevia.asiaplayplayerkit.watchlog;

import com.zentevia.asiaplayplayerkit.analytic.PlayerAnalytics;
import com.zentevia.vcms.model3.CPMediaInfo;

/**
 * A CMS watch log monitor: online (CMSWatchMonitor) or offline (OfflineCMSWatchMonitor).
 */
public interface ICMSWatchable {

    void release();

    void setMediaInfo(CPMediaInfo cpMediaInfo);

    void sendWatchLog(int currentSecond, PlayerAnalytics playerAnalytics, WatchAction action);

    void setCMSInfo(String cmsVideoId, String deviceId, String orderId, String accountId);

    void setOnCMSWatchLogResponseListener(OnCMSWatchLogResponseListener onCMSWatchLogResponseListener);

    void setupToken(String accessToken, String playToken);

    void startMonitorVideo(String videoId, String watchType);
}
