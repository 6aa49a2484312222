/*
 * Gathers the mutable state of one playback session: user, device, order and video identifiers,
 * stream URL and format, DRM and license values, offline file references, subtitles, buffering and
 * position counters, launch and first-frame times, and rating and warning card settings. Every
 * field is public and nearly every method only returns or assigns one field, so writing a field
 * directly or through its setter has the same effect. setRatingCardPath alone has logic, setting
 * the ratingCard flag from the path it receives. Nothing here computes buffer totals, counts or
 * positions; callers store each value after deriving it.
 */
package com.zentevia.asiaplayplayerkit.model;

import java.util.List;

public class PlayingInfo {
    public String userAccountId;
    public String userVideoId;
    public String userDeviceId;
    public String userOrderId;
    public String userPlayToken;
    public String videoId;

    public String videoCode;
    public String videoUrl;
    public String videoFormat;
    public String videoType;
    public String deviceModel;
    public String devicePlatform;
    public String cdn;

    /**
     * All these flags start false, and each changes only when its own setter runs or the field is
     * written; no method here flips one in response to another.
     */
    public boolean isOffline = false;
    public boolean isBufferState = false;
    public boolean isFirstFrame = false;
    public boolean preparedPlayerReady = false;

    /**
     * ReportInfo also declares these three flags and reportId as independent fields, so a value
     * stored here is not mirrored there.
     */
    public boolean isGetReportId = false;
    public boolean retryFlag = false;
    public boolean reportIdApiFailed = false;

    public String reportId;
    /**
     * reBufferSec and reBufferSecTotal are plain stored floats: no method here adds reBufferSec
     * into the total or derives either from the timestamp fields below. For example, with a total
     * of 2.5 and a new stall of 1.0, the caller must itself store 3.5 through setReBufferSecTotal.
     */
    public float reBufferSec = 0f;
    public float reBufferSecTotal = 0f;
    public long startBufferTimeMillis = 0;
    public long endBufferTimeMillis = 0;
    /**
     * This field has no initializer, but as a long it still starts at 0, the same value the buffer
     * timestamps above are given explicitly.
     */
    public long startReBufferTimeMillis;
    public int reBufferCounts = 0;

    /**
     * The position counters start at 0; startSecond below has no initializer and so also starts at
     * 0.
     */
    public int currentMaxSec = 0;
    public int currentSec = 0;
    public int realTime = 0;
    public int startSecond;

    public int deviceDelayTime;
    public int contentType;
    public String drmType;
    public String licenseProxyUrl;
    public String downLoadLicenseProxyUrl;
    public String licenseToken;
    /**
     * The key and IV are held as Strings here, while MediaProperties holds them as byte arrays;
     * this class performs no conversion between the two forms.
     */
    public String contentDashAesKey;        // for Dashe streaming
    public String contentDashAesIv;         // for Dashe streaming
    public int decryptContentLen = 0;
    public String offlineVideoFilePath;
    /**
     * The key set id may be held directly as bytes or referenced through
     * offlineLicenseKeySetIdFile; the two fields are independent, and neither setter touches the
     * other.
     */
    public byte[] offlineLicenseKeySetId;
    public String offlineLicenseKeySetIdFile;
    /**
     * The list is stored by reference, and subtitleCount is set separately, so the count is not
     * kept in step with the list's size.
     */
    public List<SubtitleResource> listSubtitleResource;
    public int subtitleCount;     // Total subtitle count
    public String vcmsToken;

    public int duration;

    public String vcmsVideoType;

    public String launchTime;
    public String firstFrameTime;

    public String ratingCardPath;
    public int ratingCardSecond;
    /**
     * Defaults to false and is normally driven by setRatingCardPath, but setRatingCard can
     * overwrite it afterwards.
     */
    public boolean ratingCard = false;
    public String watchType;

    /**
     * Has no getter or setter; it is reachable only as the public field.
     */
    public String ratingCardUrl;
    public boolean ratingCardChange = false;
    public int warningCardSecond;
    /**
     * Unlike ratingCard, this flag is not driven by any path setter; hasWarningCard reports only
     * what setWarningCard or a direct field write stored.
     */
    public boolean warningCard = false;

    public String getUserAccountId() {
        return userAccountId;
    }

    public String getUserVideoId() {
        return userVideoId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public String getUserOrderId() {
        return userOrderId;
    }

    public String getUserPlayToken() {
        return userPlayToken;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVCMSVideoType() {
        return vcmsVideoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    /**
     * isOffline, isBufferState, isFirstFrame and isGetReportId each share their name with a field;
     * Java keeps method and field names apart, so both forms compile and read the same value.
     */
    public boolean isOffline() {
        return isOffline;
    }

    public boolean isBufferState() {
        return isBufferState;
    }

    public boolean isFirstFrame() {
        return isFirstFrame;
    }

    public boolean isPreparedPlayerReady() {
        return preparedPlayerReady;
    }

    public boolean isGetReportId() {
        return isGetReportId;
    }

    public boolean isRetryFlag() {
        return retryFlag;
    }

    public boolean isReportIdApiFailed() {
        return reportIdApiFailed;
    }

    public String getReportId() {
        return reportId;
    }

    public long getStartBufferTimeMillis() {
        return startBufferTimeMillis;
    }

    public long getEndBufferTimeMillis() {
        return endBufferTimeMillis;
    }

    public int getReBufferCounts() {
        return reBufferCounts;
    }

    public int getCurrentMaxSec() {
        return currentMaxSec;
    }

    public int getCurrentSec() {
        return currentSec;
    }

    public int getRealTime() {
        return realTime;
    }

    public int getStartSecond() {
        return startSecond;
    }

    public float getReBufferSec() {
        return reBufferSec;
    }

    public float getReBufferSecTotal() {
        return reBufferSecTotal;
    }

    public int getDeviceDelayTime() {
        return deviceDelayTime;
    }

    public String getDrmType() {
        return drmType;
    }

    public String getLicenseProxyUrl() {
        return licenseProxyUrl;
    }

    public String getLicenseToken() {
        return licenseToken;
    }

    public String getContentDashAesKey() {
        return contentDashAesKey;
    }

    public String getContentDashAesIv() {
        return contentDashAesIv;
    }

    public int getDecryptContentLen() {
        return decryptContentLen;
    }

    public String getOfflineVideoFilePath() {
        return offlineVideoFilePath;
    }

    public byte[] getOfflineLicenseKeySetId() {
        return offlineLicenseKeySetId;
    }

    public String getOfflineLicenseKeySetIdFile() {
        return offlineLicenseKeySetIdFile;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getContentType() {
        return contentType;
    }

    public String getVcmsToken() {
        return vcmsToken;
    }

    public String getDownLoadLicenseProxyUrl() {
        return downLoadLicenseProxyUrl;
    }

    public int getDuration() {
        return duration;
    }

    public List<SubtitleResource> getListSubtitleResource() {
        return listSubtitleResource;
    }

    public int getSubtitleCount() {
        return subtitleCount;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public String getFirstFrameTime() {
        return firstFrameTime;
    }

    public String getRatingCardPath() {
        return ratingCardPath;
    }

    public boolean hasRatingCard() {
        return ratingCard;
    }

    public int getRatingCardSecond() {
        return ratingCardSecond;
    }

    public long getStartReBufferTimeMillis() {
        return startReBufferTimeMillis;
    }

    public String getWatchType() {
        return watchType;
    }

    public boolean isRatingCardChange() {
        return ratingCardChange;
    }

    public String getCdn() {
        return cdn;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public void setUserVideoId(String userVideoId) {
        this.userVideoId = userVideoId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setUserOrderId(String userOrderId) {
        this.userOrderId = userOrderId;
    }

    public void setUserPlayToken(String userPlayToken) {
        this.userPlayToken = userPlayToken;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Writes vcmsVideoType, not videoType, even though its parameter is named videoType;
     * getVideoType and getVCMSVideoType therefore return independent values.
     */
    public void setVCMSVideoType(String videoType) {
        this.vcmsVideoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setBufferState(boolean bufferState) {
        isBufferState = bufferState;
    }

    public void setFirstFrame(boolean firstFrame) {
        isFirstFrame = firstFrame;
    }

    public void setPreparedPlayerReady(boolean preparedPlayerReady) {
        this.preparedPlayerReady = preparedPlayerReady;
    }

    public void setGetReportId(boolean getReportId) {
        isGetReportId = getReportId;
    }

    public void setRetryFlag(boolean retryFlag) {
        this.retryFlag = retryFlag;
    }

    public void setReportIdApiFailed(boolean reportIdApiFailed) {
        this.reportIdApiFailed = reportIdApiFailed;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    /**
     * Buffer start and end times are stored as given; nothing here checks that the end is not
     * before the start, and nothing computes the gap between them.
     */
    public void setStartBufferTimeMillis(long startBufferTimeMillis) {
        this.startBufferTimeMillis = startBufferTimeMillis;
    }

    public void setEndBufferTimeMillis(long endBufferTimeMillis) {
        this.endBufferTimeMillis = endBufferTimeMillis;
    }

    /**
     * The count is replaced, not incremented: to record one more stall, a caller passes
     * getReBufferCounts() + 1, so for example 3 becomes 4.
     */
    public void setReBufferCounts(int reBufferCounts) {
        this.reBufferCounts = reBufferCounts;
    }

    public void setCurrentMaxSec(int currentMaxSec) {
        this.currentMaxSec = currentMaxSec;
    }

    public void setCurrentSec(int currentSec) {
        this.currentSec = currentSec;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public void setReBufferSec(float reBufferSec) {
        this.reBufferSec = reBufferSec;
    }

    public void setReBufferSecTotal(float reBufferSecTotal) {
        this.reBufferSecTotal = reBufferSecTotal;
    }

    public void setDeviceDelayTime(int deviceDelayTime) {
        this.deviceDelayTime = deviceDelayTime;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public void setLicenseProxyUrl(String licenseProxyUrl) {
        this.licenseProxyUrl = licenseProxyUrl;
    }

    public void setLicenseToken(String licenseToken) {
        this.licenseToken = licenseToken;
    }

    public void setContentDashAesKey(String contentDashAesKey) {
        this.contentDashAesKey = contentDashAesKey;
    }

    public void setContentDashAesIv(String contentDashAesIv) {
        this.contentDashAesIv = contentDashAesIv;
    }

    public void setDecryptContentLen(int decryptContentLen) {
        this.decryptContentLen = decryptContentLen;
    }

    public void setOfflineVideoFilePath(String offlineVideoFilePath) {
        this.offlineVideoFilePath = offlineVideoFilePath;
    }

    public void setOfflineLicenseKeySetId(byte[] offlineLicenseKeySetId) {
        this.offlineLicenseKeySetId = offlineLicenseKeySetId;
    }

    public void setOfflineLicenseKeySetIdFile(String offlineLicenseKeySetIdFile) {
        this.offlineLicenseKeySetIdFile = offlineLicenseKeySetIdFile;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setVcmsToken(String vcmsToken) {
        this.vcmsToken = vcmsToken;
    }

    public void setDownLoadLicenseProxyUrl(String downLoadLicenseProxyUrl) {
        this.downLoadLicenseProxyUrl = downLoadLicenseProxyUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setListSubtitleResource(List<SubtitleResource> listSubtitleResource) {
        this.listSubtitleResource = listSubtitleResource;
    }

    public void setSubtitleCount(int subtitleCount) {
        this.subtitleCount = subtitleCount;
    }

    /**
     * Launch and first-frame times are kept as Strings exactly as passed; no parsing or formatting
     * happens here.
     */
    public void setLaunchTime(String time) {
        this.launchTime = time;
    }

    public void setFirstFrameTime(String time) {
        this.firstFrameTime = time;
    }

    /**
     * Derives ratingCard from the path: null or "" gives false, while a path such as "card.png" of
     * length 8 gives true. A later setRatingCard call overwrites that result, and a later
     * setRatingCardPath call overwrites any flag set by hand, so whichever of the two runs last
     * decides hasRatingCard.
     */
    public void setRatingCardPath(String path) {
        this.ratingCardPath = path;
        // The null check must come first, because calling length() on a null path would throw
        // NullPointerException.
        if (ratingCardPath != null && ratingCardPath.length() > 0) {
            this.ratingCard = true;
        } else {
            this.ratingCard = false;
        }
    }

    /**
     * Sets the flag without touching ratingCardPath, so hasRatingCard can be true while
     * getRatingCardPath returns null.
     */
    public void setRatingCard(boolean rating) {
        this.ratingCard = rating;
    }

    public void setRatingCardSecond(int second) {
        this.ratingCardSecond = second;
    }

    public void setStartReBufferTimeMillis(long startReBufferTime) {
        this.startReBufferTimeMillis = startReBufferTime;
    }

    public void setWatchType(String watchType) {
        this.watchType = watchType;
    }

    /**
     * ratingCardChange is independent of ratingCard and ratingCardPath; no method here sets it as
     * a side effect.
     */
    public void setRatingCardChange(boolean ratingCardChange) {
        this.ratingCardChange = ratingCardChange;
    }

    public void setWarningCard(boolean warningCard) {
        this.warningCard = warningCard;
    }

    public boolean hasWarningCard() {
        return warningCard;
    }

    /**
     * Like ratingCardSecond, the value is stored as given with no range check, so negative values
     * are kept.
     */
    public void setWarningCardSecond(int second) {
        this.warningCardSecond = second;
    }

    public int getWarningCardSecond() {
        return warningCardSecond;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }
}
