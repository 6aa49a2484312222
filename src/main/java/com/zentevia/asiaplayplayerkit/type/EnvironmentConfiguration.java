/*
 * Supplies the base URLs for four VCMS environments and the relative API paths used with them.
 * Each base ends with "/" and no path starts with one, so plain string concatenation of a base and
 * a path forms a full endpoint URL.
 */
package com.zentevia.asiaplayplayerkit.type;

public final class EnvironmentConfiguration {

    public static String getUATVCMSEnvironmentConfiguration() {
        return "https://uat-vcmsapi.example/";
    }

    public static String getSITVCMSEnvironmentConfiguration() {
        return "https://sit-vcmsapi.example/";
    }

    public static String getPRODVCMSEnvironmentConfiguration() {
        return "https://vcmsapi.example/";
    }

    public static String getVIPVCMSEnvironmentConfiguration() {
        return "https://vip-vcmsapi.example/";
    }

    /**
     * Paths from here on are relative to whichever environment base the caller picks; the version
     * segment differs between paths.
     */
    public static String getVCMSVideoInfoUrlPath() {
        return "api/v1/stream/cpp/video";
    }

    public static String getVCMSDownloadVideoInfoUrlPath() {
        return "api/v1/dtw/video_info";
    }

    public static String getVCMSDownloadTokenInfoUrlPath() {
        return "api/v1/dtw/token";
    }

    public static String getVCMSReportIdUrlPath() {
        return "api/v2/stream/player/report";
    }

    public static String getVCMSStatusUrlPath() {
        return "api/api/v2/stream/player/report/status";
    }

    public static String getVCMSTimelineUrlPath() {
        return "api/v2/stream/player/report/timeline/log";
    }

    public static String getVCMSActionUrlPath() {
        return "api/v2/stream/player/report/action/log";
    }

    /**
     * These three paths serve license requests, one per DRM provider or scheme.
     */
    public static String getVCMSBUYDRMInfoUrlPath() {
        return "api/v1/drm/license/buydrm";
    }

    public static String getDRMWidevineLicenseUrlPath() {
        return "api/v1/drm/license/widevine";
    }

    public static String getDRMAESLicenseUrlPath() {
        return "api/v1/drm/license/aes";
    }

}
