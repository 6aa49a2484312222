/*
 * Mutable per-playback record that groups video and user identifiers, license URLs and tokens, AES
 * key and IV strings, subtitle resources, buffering statistics and rating or warning card
 * settings. Every field is public and every accessor is a direct read or write, so state can be
 * changed either way with no validation, derived values or side effects. The constructor only
 * resets flags and counters; identifiers and URLs stay null until a caller sets them.
 */
package com.zentevia.asiaplayplayerkit.model;

import java.util.List;

public final class CPPlayerInfo {
	/**
	 * All of these Strings start as null; time values such as launchTime and firstFrameTime are
	 * kept as text, and nothing here checks their format.
	 */
	public String videoId, videoUrl, videoCode, videoType, vcmsVideoType, drmType, licenseProxyUrl, licenseToken, downLoadLicenseProxyUrl, launchTime, reportId, userAccountId, userDeviceId, userVideoId, userPlayToken, userOrderId, firstFrameTime, cdn;
	/**
	 * The constructor zeroes currentMaxSec, currentSec and realTime; the other ints rely on the
	 * Java default of 0, and no setter checks ranges or units.
	 */
	public int duration, contentType, currentMaxSec, currentSec, realTime, subtitleCount, startSecond, deviceDelayTime;
	public boolean isOffline;

	/**
	 * All five start false and are independent, so setting isFirstFrame, for example, does not
	 * touch preparedPlayerReady.
	 */
	public boolean isBufferState, isFirstFrame, preparedPlayerReady, isGetReportId, retryFlag;

	/**
	 * Stored by reference in setOfflineLicenseKeySetId and returned by reference from its getter,
	 * so any holder that changes the array changes it for all.
	 */
	public byte[] offlineLicenseKeySetId;

	/**
	 * Kept as Strings exactly as supplied; no decoding into key bytes happens here.
	 */
	public String contentDashAesKey;
	public String contentDashAesIv;
	public String videoFormat;

	/**
	 * Buffering statistics are stored as given and nothing here derives one from another: after a
	 * 1.5-second rebuffer the caller must write reBufferSec and, separately, any new total, count
	 * or timestamps.
	 */
	public float reBufferSec;
	public float reBufferSecTotal;
	public long startBufferTimeMillis;
	public long endBufferTimeMillis;
	public long startReBufferTimeMillis;
	public int reBufferCounts;
	/**
	 * Set to 0 in the constructor; setDecryptContentLen stores whatever size it is given, with no
	 * range check.
	 */
	public int decryptContentLen;

	/**
	 * Stored and returned by reference, never copied; subtitleCount is a separate field, so it
	 * matches the list size only if the caller sets both.
	 */
	public List<SubtitleResource> listSubtitleResource;

	/**
	 * Flags and their second values are set separately; ratingCardSecond and warningCardSecond
	 * stay 0 until set, even when the matching flag is true.
	 */
	public boolean ratingCard;
	public int ratingCardSecond;
	public boolean ratingCardChange;
	public boolean warningCard;
	public int warningCardSecond;
    public boolean reportIdApiFailed;

    /**
     * Assigns the same false, zero and 0.0f values Java would give anyway, so a new instance reads
     * as not buffering, not offline and without a first frame; fields not listed here also hold
     * their defaults.
     */
    public CPPlayerInfo() {
		this.decryptContentLen = 0;
		this.isOffline = false;
		this.isBufferState = false;
		this.isFirstFrame = false;
		this.preparedPlayerReady = false;
		this.isGetReportId = false;
		this.retryFlag = false;
        this.reportIdApiFailed = false;
		this.reBufferSec = 0.0f;
		this.reBufferSecTotal = 0.0f;
		this.startBufferTimeMillis = 0;
		this.endBufferTimeMillis = 0;
		this.reBufferCounts = 0;
		this.currentMaxSec = 0;
		this.currentSec = 0;
		this.realTime = 0;
		this.ratingCard = false;
		this.warningCard = false;
		this.ratingCardChange = false;
	}

	public String getCdn() {
		return cdn;
	}

	public String getContentDashAesIv() {
		return contentDashAesIv;
	}

	public String getContentDashAesKey() {
		return contentDashAesKey;
	}

	public int getContentType() {
		return contentType;
	}

	public int getCurrentMaxSec() {
		return currentMaxSec;
	}

	public int getCurrentSec() {
		return currentSec;
	}

	public int getDecryptContentLen() {
		return decryptContentLen;
	}

	public int getDeviceDelayTime() {
		return deviceDelayTime;
	}

	public String getDownLoadLicenseProxyUrl() {
		return downLoadLicenseProxyUrl;
	}

	public String getDrmType() {
		return drmType;
	}

	public int getDuration() {
		return duration;
	}

	public long getEndBufferTimeMillis() {
		return endBufferTimeMillis;
	}

	public String getFirstFrameTime() {
		return firstFrameTime;
	}

	public String getLaunchTime() {
		return launchTime;
	}

	public String getLicenseProxyUrl() {
		return licenseProxyUrl;
	}

    public List<SubtitleResource> getListSubtitleResource() {
        return listSubtitleResource;
    }

    public String getLicenseToken() {
		return licenseToken;
	}

	public byte[] getOfflineLicenseKeySetId() {
		return offlineLicenseKeySetId;
	}

	public int getRatingCardSecond() {
		return ratingCardSecond;
	}

	public int getReBufferCounts() {
		return reBufferCounts;
	}

	public float getReBufferSec() {
		return reBufferSec;
	}

	public float getReBufferSecTotal() {
		return reBufferSecTotal;
	}

	public int getRealTime() {
		return realTime;
	}

	public String getReportId() {
		return reportId;
	}

	public long getStartBufferTimeMillis() {
		return startBufferTimeMillis;
	}

	public long getStartReBufferTimeMillis() {
		return startReBufferTimeMillis;
	}

	public int getStartSecond() {
		return startSecond;
	}

	public int getSubtitleCount() {
		return subtitleCount;
	}

	public String getUserAccountId() {
		return userAccountId;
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

	public String getUserVideoId() {
		return userVideoId;
	}

	/**
	 * Reads vcmsVideoType despite the upper-case accessor name; setVCMSVideoType writes the same
	 * field.
	 */
	public String getVCMSVideoType() {
		return vcmsVideoType;
	}

	public String getVideoCode() {
		return videoCode;
	}

	public String getVideoFormat() {
		return videoFormat;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getVideoType() {
		return videoType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getWarningCardSecond() {
		return warningCardSecond;
	}

	/**
	 * hasRatingCard and hasWarningCard read the ratingCard and warningCard booleans.
	 */
	public boolean hasRatingCard() {
		return ratingCard;
	}

	public boolean hasWarningCard() {
		return warningCard;
	}

	public boolean isBufferState() {
		return isBufferState;
	}

	public boolean isFirstFrame() {
		return isFirstFrame;
	}

	public boolean isGetReportId() {
		return isGetReportId;
	}

	public boolean isOffline() {
		return isOffline;
	}

	public boolean isPreparedPlayerReady() {
		return preparedPlayerReady;
	}

	public boolean isRatingCardChange() {
		return ratingCardChange;
	}

    public boolean isReportIdApiFailed() {
        return reportIdApiFailed;
    }

    public boolean isRetryFlag() {
		return retryFlag;
	}

	public void setBufferState(boolean isBufferState) {
		this.isBufferState = isBufferState;
	}

	public void setCdn(String CDN) {
		this.cdn = CDN;
	}

	public void setContentDashAesIv(String contentDashAesIv) {
		this.contentDashAesIv = contentDashAesIv;
	}

	public void setContentDashAesKey(String contentDashAesKey) {
		this.contentDashAesKey = contentDashAesKey;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setCurrentMaxSec(int currentMaxSec) {
		this.currentMaxSec = currentMaxSec;
	}

	public void setCurrentSec(int currentSec) {
		this.currentSec = currentSec;
	}

	public void setDecryptContentLen(int dataSize) {
		this.decryptContentLen = dataSize;
	}

	public void setDeviceDelayTime(int deviceDelayTime) {
		this.deviceDelayTime = deviceDelayTime;
	}

	public void setDownLoadLicenseProxyUrl(String downLoadLicenseProxyUrl) {
		this.downLoadLicenseProxyUrl = downLoadLicenseProxyUrl;
	}

	/**
	 * The handlerType argument is stored in drmType and read back through getDrmType.
	 */
	public void setDrmType(String handlerType) {
		this.drmType = handlerType;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEndBufferTimeMillis(long endBufferTimeMillis) {
		this.endBufferTimeMillis = endBufferTimeMillis;
	}

	public void setFirstFrame(boolean isFirstFrame) {
		this.isFirstFrame = isFirstFrame;
	}

	public void setFirstFrameTime(String firstFrameTime) {
		this.firstFrameTime = firstFrameTime;
	}

	public void setGetReportId(boolean isGetReportId) {
		this.isGetReportId = isGetReportId;
	}

	public void setLaunchTime(String launchTime) {
		this.launchTime = launchTime;
	}

	public void setLicenseProxyUrl(String licenseURL) {
		this.licenseProxyUrl = licenseURL;
	}

	public void setLicenseToken(String licenseToken) {
		this.licenseToken = licenseToken;
	}

	public void setListSubtitleResource(List<SubtitleResource> subtitleResources) {
		this.listSubtitleResource = subtitleResources;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	public void setOfflineLicenseKeySetId(byte[] keySetId) {
		this.offlineLicenseKeySetId = keySetId;
	}

	public void setPreparedPlayerReady(boolean preparedPlayerReady) {
		this.preparedPlayerReady = preparedPlayerReady;
	}

	public void setRatingCard(boolean hasRatingCard) {
		this.ratingCard = hasRatingCard;
	}

	public void setRatingCardChange(boolean ratingCardChange) {
		this.ratingCardChange = ratingCardChange;
	}

	public void setRatingCardSecond(int ratingCardSecond) {
		this.ratingCardSecond = ratingCardSecond;
	}

	public void setReBufferCounts(int reBufferCounts) {
		this.reBufferCounts = reBufferCounts;
	}

	public void setReBufferSec(float reBufferSec) {
		this.reBufferSec = reBufferSec;
	}

	public void setReBufferSecTotal(float reBufferSecTotal) {
		this.reBufferSecTotal = reBufferSecTotal;
	}

	public void setRealTime(int realTime) {
		this.realTime = realTime;
	}

	/**
	 * Stores the given string as reportId whatever its parameter name; isGetReportId and
	 * reportIdApiFailed are not changed by this call.
	 */
	public void setReportId(String genDeviceId) {
		this.reportId = genDeviceId;
	}

    public void setReportIdApiFailed(boolean failed) {
        this.reportIdApiFailed = failed;
    }

    public void setRetryFlag(boolean retryFlag) {
		this.retryFlag = retryFlag;
	}

	public void setStartBufferTimeMillis(long startBufferTimeMillis) {
		this.startBufferTimeMillis = startBufferTimeMillis;
	}

	public void setStartReBufferTimeMillis(long startReBufferTimeMillis) {
		this.startReBufferTimeMillis = startReBufferTimeMillis;
	}

	public void setStartSecond(int startSecond) {
		this.startSecond = startSecond;
	}

	/**
	 * Stores only the number; it does not read listSubtitleResource.
	 */
	public void setSubtitleCount(int size) {
		this.subtitleCount = size;
	}

	public void setUserAccountId(String userAccountId) {
		this.userAccountId = userAccountId;
	}

	public void setUserDeviceId(String userDeviceId) {
		this.userDeviceId = userDeviceId;
	}

	public void setUserOrderId(String userOrderID) {
		this.userOrderId = userOrderID;
	}

	public void setUserPlayToken(String userPlayToken) {
		this.userPlayToken = userPlayToken;
	}

	public void setUserVideoId(String userVideoId) {
		this.userVideoId = userVideoId;
	}

	public void setVCMSVideoType(String VCMSVideoType) {
		this.vcmsVideoType = VCMSVideoType;
	}

	public void setVideoCode(String videoCode) {
		this.videoCode = videoCode;
	}

	public void setVideoFormat(String videoFormat) {
		this.videoFormat = videoFormat;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setWarningCard(boolean hasWarningCard) {
		this.warningCard = hasWarningCard;
	}

	public void setWarningCardSecond(int warningCardSecond) {
		this.warningCardSecond = warningCardSecond;
    }
}
