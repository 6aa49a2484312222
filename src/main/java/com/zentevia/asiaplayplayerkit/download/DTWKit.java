/*
 * Lists the methods a download-to-watch provider offers. The licence call can fail with
 * IOException or CPPlayerException. Sending offline watch logs returns nothing, and its listener
 * type, OfflineWatchlogEvent, carries an error code and a message.
 */
package com.zentevia.asiaplayplayerkit.download;

import com.zentevia.asiaplayplayerkit.type.CPPlayerException;
import com.zentevia.vcms.model.VideoDownloadInfo;

import java.io.IOException;

/**
 * Download-to-watch (DTW) services: video info, offline DRM licence and offline watch logs.
 */
public interface DTWKit {

    VideoDownloadInfo getDownloadVideoInfoWithMovieId(String movieID, String token);

    String getDrmLicenseTokenWithVideoFilePath(String videoFilePath, String userId, String movieId, String licenseUrl, String licenseFileFolder) throws IOException, CPPlayerException;

    void sendOfflineWatchlogWithAccessToken(String accessToken);

    void setOfflineWatchlogEventListener(OfflineWatchlogEvent offlineWatchlogEvent);
}
