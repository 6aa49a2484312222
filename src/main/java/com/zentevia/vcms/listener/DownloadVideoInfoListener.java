/*
 * Callback that receives either ready download details or an error code and message.
 */
package com.zentevia.vcms.listener;

import com.zentevia.vcms.model.VideoDownloadInfo;

public interface DownloadVideoInfoListener {
    void onDownloadInfoReady(VideoDownloadInfo videoDownloadInfo);

    void onDownloadError(int errorCode, String errorMsg);
}
