/*
 * Holds the settings for one media source in a single mutable object: the stream URL with its
 * signed headers and cookie, the format and offline flag, subtitle resources, DRM and license
 * values, the content key and IV, duration and a device delay. Each field is public and also has a
 * getter and a setter that only return or assign it, so reads and writes through either route see
 * the same value. No method validates, copies or derives anything; unset references stay null and
 * unset numbers stay 0.
 */
package com.zentevia.asiaplayplayerkit.model;

import java.util.List;
import java.util.Map;

/**
 * MediaSource setting properties
 * Such as Video URL / DRM settings etc
 */
public class MediaProperties {
    public String videoUrl;
    /**
     * The setter keeps the caller's map object rather than a copy, so changes the caller makes
     * afterwards show through getSignedHeaders.
     */
    public Map<String, String> signedHeaders;
    public String signedCookie;
    public String videoFormat;
    public boolean isOffline = false;
    public List<SubtitleResource> listSubtitleResource;
    /**
     * Set on its own through setSubtitleCount; nothing in this class recomputes it from the size
     * of listSubtitleResource, so the two can differ if only one is updated.
     */
    public int subtitleCount; // Total subtitle count

    public String drmType;
    /**
     * The explicit 0 matches Java's default for an int field, so an object that never calls
     * setDecryptContentLen reports 0.
     */
    public int decryptContentLen = 0;
    public int contentType;

    public String licenseServerUrl;
    public String licenseProxyUrl;
    public String downLoadLicenseProxyUrl;
    public Map<String, String> extraLicenseProxyProperties;
    /**
     * The array is stored by reference: the setter and getter pass the same array back and forth,
     * so writing into the returned array changes this object's value.
     */
    public byte[] offlineLicenseKeySetId;

    /**
     * As with offlineLicenseKeySetId, this array and contentDashAesIv are shared with the caller
     * rather than copied.
     */
    public byte[] contentDashAesKey; // Dashe content stream AESKey
    public byte[] contentDashAesIv; // Dashe content stream AESIv
    public String licenseToken;
    public int duration;
    public int deviceDelayTime;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setContentDashAesKey(byte[] contentDashAesKey) {
        this.contentDashAesKey = contentDashAesKey;
    }

    public void setContentDashAesIv(byte[] contentDashAesIv) {
        this.contentDashAesIv = contentDashAesIv;
    }

    public void setSignedHeaders(Map<String, String> signedHeaders) {
        this.signedHeaders = signedHeaders;
    }

    public void setSignedCookie(String signedCookie) {
        this.signedCookie = signedCookie;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public void setListSubtitleResource(List<SubtitleResource> list) {
        this.listSubtitleResource = list;
    }

    public void setSubtitleCount(int subtitleCount) {
        this.subtitleCount = subtitleCount;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDecryptContentLen(int decryptContentLen) {
        this.decryptContentLen = decryptContentLen;
    }

    public void setLicenseServerUrl(String licenseServerUrl) {
        this.licenseServerUrl = licenseServerUrl;
    }

    public void setLicenseProxyUrl(String licenseProxyUrl) {
        this.licenseProxyUrl = licenseProxyUrl;
    }

    public void setDownLoadLicenseProxyUrl(String downLoadLicenseProxyUrl) {
        this.downLoadLicenseProxyUrl = downLoadLicenseProxyUrl;
    }

    public void setExtraLicenseProxyProperties(Map<String, String> extraLicenseProxyProperties) {
        this.extraLicenseProxyProperties = extraLicenseProxyProperties;
    }

    public void setOfflineLicenseKeySetId(byte[] offlineLicenseKeySetId) {
        this.offlineLicenseKeySetId = offlineLicenseKeySetId;
    }

    public void setLicenseToken(String licenseToken) {
        this.licenseToken = licenseToken;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDeviceDelayTime(int deviceDelayTime) {
        this.deviceDelayTime = deviceDelayTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public byte[] getContentDashAesKey() {
        return contentDashAesKey;
    }

    public byte[] getContentDashAesIv() {
        return contentDashAesIv;
    }

    public Map<String, String> getSignedHeaders() {
        return signedHeaders;
    }

    public String getSignedCookie() {
        return signedCookie;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    /**
     * Shares its name with the public field isOffline; Java keeps method and field names apart, so
     * obj.isOffline and obj.isOffline() both read the same flag.
     */
    public boolean isOffline() {
        return isOffline;
    }

    public List<SubtitleResource> getListSubtitleResource() {
        return listSubtitleResource;
    }

    public int getSubtitleCount() {
        return subtitleCount;
    }

    public String getDrmType() {
        return drmType;
    }

    public int getContentType() {
        return contentType;
    }

    public int getDecryptContentLen() {
        return decryptContentLen;
    }

    public String getLicenseServerUrl() {
        return licenseServerUrl;
    }

    public String getLicenseProxyUrl() {
        return licenseProxyUrl;
    }

    public String getDownLoadLicenseProxyUrl() {
        return downLoadLicenseProxyUrl;
    }

    public Map<String, String> getExtraLicenseProxyProperties() {
        return extraLicenseProxyProperties;
    }

    public byte[] getOfflineLicenseKeySetId() {
        return offlineLicenseKeySetId;
    }

    public String getLicenseToken() {
        return licenseToken;
    }

    public int getDuration() {
        return duration;
    }

    public int getDeviceDelayTime() {
        return deviceDelayTime;
    }
}
