/*
 * Holds playback metrics for one video: stream details, buffering, positions, timings, and a
 * quality score averaged over level updates. Callers fill it through setters. startRecord stamps
 * the start, markFirstFrame measures load time from that stamp, markCurrentPosition tracks the
 * furthest position reached, and updateScore adds to a running score. The copy constructor copies
 * all 23 fields into a new object.
 */
package com.zentevia.asiaplayplayerkit.analytic;

import android.os.SystemClock;

/**
 *   for player's analytics data
 */
public class PlayerAnalytics {

    //Metrics related to player
    public String drmType;
    public String mediaFormat;

    /**
     * Score from the latest updateScore call, from 1 to 5; it starts at 1.
     */
    public int currentScore = 1;
    /**
     * Running total of scores for recognised levels; getScore divides it by count.
     */
    public int sum = 0;
    /**
     * Number of recognised levels passed to updateScore; other levels are not counted.
     */
    public int count = 0;

    public long bandwidth;

    // For real-time information.
    public int bufferedPositionSecond;
    public int totalBufferedDurationSecond;

    // Metrics related to video stream.
    public String videoIdentifier; // ID of the video.
    public int resolutionWidth;
    public int resolutionHeight;
    public long videoBitrate;
    public float videoFrameRate;

    public long launchMilliSecond;

    public long beginElapseTime; // Elapsed realtime at record start, not affected by timezone.
    /**
     * If startRecord has not run, beginElapseTime is 0, so markFirstFrame stores the whole time
     * since boot here.
     */
    public long loadingDurationMilliSecond;

    public int currentPlayPositionSecond;
    public int maxPlayPositionSecond;

    public String schemeType;
    public String cdn;
    /**
     * Stored exactly as setVideoDuration receives it, with no unit conversion; getDurationSecond
     * narrows it to int.
     */
    public long durationSecond;

    public long firstFrameTimeMilliSecond;
    public long firstFramePositionSecond;

    public PlayerAnalytics() { }

    public PlayerAnalytics(PlayerAnalytics playerAnalytics) {
        drmType = playerAnalytics.drmType;
        mediaFormat = playerAnalytics.mediaFormat;
        currentScore = playerAnalytics.currentScore;
        sum = playerAnalytics.sum;
        count = playerAnalytics.count;

        beginElapseTime = playerAnalytics.beginElapseTime;
        launchMilliSecond = playerAnalytics.launchMilliSecond;

        currentPlayPositionSecond = playerAnalytics.currentPlayPositionSecond;
        loadingDurationMilliSecond = playerAnalytics.loadingDurationMilliSecond;
        firstFramePositionSecond = playerAnalytics.firstFramePositionSecond;
        firstFrameTimeMilliSecond = playerAnalytics.firstFrameTimeMilliSecond;
        maxPlayPositionSecond = playerAnalytics.maxPlayPositionSecond;
        durationSecond = playerAnalytics.durationSecond;

        videoIdentifier = playerAnalytics.videoIdentifier;
        resolutionWidth = playerAnalytics.resolutionWidth;
        resolutionHeight = playerAnalytics.resolutionHeight;
        videoBitrate = playerAnalytics.videoBitrate;
        videoFrameRate = playerAnalytics.videoFrameRate;

        bandwidth = playerAnalytics.bandwidth;
        bufferedPositionSecond = playerAnalytics.bufferedPositionSecond;
        totalBufferedDurationSecond = playerAnalytics.totalBufferedDurationSecond;

        cdn = playerAnalytics.cdn;
        schemeType = playerAnalytics.schemeType;
    }

    /**
     * Only the video id is set; every other field keeps its default, with currentScore at 1.
     */
    public PlayerAnalytics(String videoId) {
        videoIdentifier = videoId;
    }

    public long getLaunchMilliSecond() {
        return launchMilliSecond;
    }

    public long getLoadingDurationMilliSecond() {
        return loadingDurationMilliSecond;
    }

    public int getCurrentPlayPositionSecond() {
        return currentPlayPositionSecond;
    }

    public int getMaxPlayPositionSecond() {
        return maxPlayPositionSecond;
    }

    public String getMediaFormat() {
        return mediaFormat;
    }

    public int getTotalBufferedDurationSecond() {
        return totalBufferedDurationSecond;
    }

    public int getBufferedPositionSecond() {
        return bufferedPositionSecond;
    }

    public String getCdn() {
        return cdn;
    }

    public int getDurationSecond() {
        return (int)durationSecond;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public String getDrmType() {
        return drmType;
    }

    public float getVideoFrameRate() {
        return videoFrameRate;
    }

    public long getVideoBitrate() {
        return videoBitrate;
    }

    public int getResolutionWidth() {
        return resolutionWidth;
    }

    public int getResolutionHeight() {
        return resolutionHeight;
    }

    /**
     * Average score truncated to two decimals. Integer math scales by 100 and divides, then a
     * float division restores the fraction: sum 7 with count 3 gives 700/3 = 233, which becomes
     * 2.33. A count of zero returns 0 instead of dividing by zero.
     */
    public float getScore() {
        return count == 0? 0f : (float)((sum*100/count))/100;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public long getBandwidth() {
        return bandwidth;
    }

    public long getFirstFrameTimeMilliSecond() {
        return firstFrameTimeMilliSecond;
    }

    public long getFirstFramePositionSecond() {
        return firstFramePositionSecond;
    }
    /**
     * Maps a level to a score: 360 gives 1, 404 and 406 give 2, 480 gives 3, 720 gives 4, and 1080
     * gives 5. A recognised level adds its score to sum and raises count; 720 then 1080 leaves sum
     * 9 and count 2, so getScore returns 4.5. Any other level sets currentScore to 1 but leaves
     * the average untouched. Returns currentScore as a float.
     */
    public float updateScore(int level) {
        switch (level) {
            case 360:
                sum += 1;
                currentScore = 1;
                count++;
                break;
            case 404:
            case 406:
                sum += 2;
                currentScore = 2;
                count++;
                break;
            case 480:
                sum += 3;
                currentScore = 3;
                count++;
                break;
            case 720:
                sum += 4;
                currentScore = 4;
                count++;
                break;
            case 1080:
                sum += 5;
                currentScore = 5;
                count++;
                break;
            default:
                currentScore = 1;
                break;
        }
        return currentScore;
    }

    public void markCurrentPosition(int currentPosition) {
        currentPlayPositionSecond = currentPosition;

        // Keeps the highest position seen, so a smaller position after seeking back leaves it
        // unchanged.
        maxPlayPositionSecond = Math.max(maxPlayPositionSecond, currentPlayPositionSecond);
    }

    /**
     * Load time uses the monotonic elapsed clock, while the first-frame timestamp uses wall-clock
     * time. A start at 10000 ms elapsed and a first frame at 12500 ms gives 2500 ms.
     */
    public void markFirstFrame(int position) {
        long currentTime = SystemClock.elapsedRealtime();
        loadingDurationMilliSecond = currentTime - beginElapseTime;
        firstFramePositionSecond = position;
        firstFrameTimeMilliSecond = System.currentTimeMillis();
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public void setMediaFormat(String mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    public void setResolution(int videoWidth, int videoHeight) {
        resolutionWidth = videoWidth;
        resolutionHeight = videoHeight;
    }

    public void setVideoBitrate(long videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoFrameRate(float videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setVideoDuration(long videoDuration) {
        durationSecond = videoDuration;
    }

    public void setBandwidth(long bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setBufferedPositionSecond(int bufferedPositionSecond) {
        this.bufferedPositionSecond = bufferedPositionSecond;
    }

    public void setTotalBufferedDurationSecond(int totalBufferedDurationSecond) {
        this.totalBufferedDurationSecond = totalBufferedDurationSecond;
    }

    /**
     * Must run before markFirstFrame, which measures from the elapsed stamp set here.
     */
    public void startRecord() {
        beginElapseTime = SystemClock.elapsedRealtime();
        launchMilliSecond = System.currentTimeMillis();
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }


}
