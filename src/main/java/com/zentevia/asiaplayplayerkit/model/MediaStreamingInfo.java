/*
 * Carries a stream's live and dynamic flags, two timeout values and its VideoType; reset()
 * restores the same values a new instance starts with, and the copy constructor clones another
 * instance field by field.
 */
package com.zentevia.asiaplayplayerkit.model;

import com.zentevia.vcms.base.VideoType;

public class MediaStreamingInfo {
    public boolean isLive;
    public boolean isDynamic;
    public int idleTimeOut;
    public int terminateTimeOut;
    public VideoType videoType;

    public MediaStreamingInfo() {
    }

    public void reset() {
        isLive = false;
        isDynamic = false;
        idleTimeOut = 0;
        terminateTimeOut = 0;
        videoType = null;
    }

    public MediaStreamingInfo(MediaStreamingInfo streamingInfo) {
        // A null source leaves every field at its default.
        if (null != streamingInfo) {
            isLive = streamingInfo.isLive;
            isDynamic = streamingInfo.isDynamic;
            idleTimeOut = streamingInfo.idleTimeOut;
            terminateTimeOut = streamingInfo.terminateTimeOut;
            videoType = streamingInfo.videoType;
        }
    }
}
