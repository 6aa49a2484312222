/*
 * Holds the portal base URL and builds region page addresses from it. The static block swaps the
 * production default for a test host when DevelopController reports one. prepare asynchronously
 * fetches site settings that may replace the base URL and the WebCMS addresses. Getters read
 * baseUrl at call time, so URLs built after a successful prepare follow the new host, and
 * getLocaleSiteCode supplies the region part of each URL.
 */
package com.zentevia.asiaplay.tv.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.GenericApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Site;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;

import java.util.Locale;

import org.json.JSONObject;

public class ZenteViaWebPage {

    public static final String tag = ZenteViaWebPage.class.getSimpleName();

    /**
     * This is the production default. The environment checks below replace it, and a successful
     * prepare replaces it again later.
     */
    public static String baseUrl = "https://www.portal.example";

    static {
        getRootUrl();

        // Environments are checked in this order and the first match wins, so SIT outranks UAT if
        // both report true.
        if (DevelopController.isSitEnvironment()) {
            baseUrl = "https://sit-www.portal.example";
        } else if (DevelopController.isUatEnvironment()) {
            baseUrl = "https://hp2-www.uat.portal.example";
        } else if (DevelopController.isUatRcEnvironment()) {
            baseUrl = "https://hp2-www.uat-rc.portal.example";
        } else if (DevelopController.isVipEnvironment()) {
            baseUrl = "https://vip.portal.example";
        }

        CPLog.verbose("OfficialPageAddress: " + baseUrl);
    }

    public static String normalizePortalUrl(String address) {
        return stripHttpScheme(address);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String setBaseUrl(String baseUrl) {
        ZenteViaWebPage.baseUrl = baseUrl;
        return baseUrl;
    }

    public static void prepare() {
        CPLog.debugWithValue(ZenteViaWebPage.tag, "initPortalAddress");
        // getSites runs asynchronously and prepare returns at once, so until the callback arrives
        // getBaseUrl still gives the static-init value.
        ServiceGenerator.createService(GenericApiService.class).getSites().enqueue(new CompatibleApiResponseCallback<Site>() {
            @Override
            public void onSuccess(Site response) {
                CPLog.debugWithValue(tag, "initPortalAddress::getSites success.");
                if (response != null) {
                    // Each setting is applied only when it is non-empty, so a partial response
                    // keeps the earlier values for the rest.
                    if (!TextUtils.isEmpty(response.portalUrl)) {
                        setBaseUrl(ZenteViaWebPage.normalizePortalUrl(response.portalUrl));
                    }

                    String _webCmsUrl = response.webcmsCDNUrl;
                    if (!TextUtils.isEmpty(_webCmsUrl)) {
                        CPLog.debugWithValue(tag, "WebCmsCdnUrl: " + _webCmsUrl);
                        WebCMS.setWebCmsAddress(_webCmsUrl);
                    }

                    String gtpaymentUrl = response.gtPaymentUrl;
                    if (!TextUtils.isEmpty(gtpaymentUrl)) {
                        WebCMS.webCmsAddressOverride = gtpaymentUrl;
                    }

                    CPLog.debugWithValue(tag, "initPortalAddress, PostalAddress: " + getBaseUrl());
                    CPLog.debugWithValue(tag, "initPortalAddress, WebCmsCdnUrl: " + WebCMS.getBaseUrl());
                    CPLog.debugWithValue(tag, "initPortalAddress, GTPaymentUrl: " + WebCMS.webCmsAddressOverride);
                }
            }

            @Override
            public void onError(int errorCode, JSONObject errorJson, String message, Throwable e) {
                // A failure changes nothing, so the static-init base URL and the existing WebCMS
                // addresses stay in use.
                CPLog.debugWithValue(tag, "initPortalAddress::getSites failed, " + message);
            }
        });
    }

    /**
     * True for the host of the portal or of the web CMS.
     */
    public static boolean isZenteViaHost(String host) {
        // Hosts are parsed from the current base URLs on each call and compared ignoring case; a
        // null host gives false.
        return host != null && (host.equalsIgnoreCase(Uri.parse(getBaseUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(WebCMS.getBaseUrl()).getHost()));
    }

    public static boolean isBetaUrl(String url) {
        if (url != null) {
            // Lowercasing with Locale.US makes the match case-insensitive whatever the device
            // language is.
            return url.toLowerCase(Locale.US).contains("beta-www.portal.example");
        }
        return false;
    }

    public static final String getHomePageUrl() {
        return getRegionSiteUrl() + "/home";
    }

    public static final String getRootUrl() {
        return getBaseUrl();
    }

    /**
     * With a Traditional Chinese locale this gives baseUrl + "/tw", and getHomePageUrl then
     * appends "/home".
     */
    public static final String getRegionSiteUrl() {
        String siteCode = ZenteViaWebPage.getLocaleSiteCode();
        return getBaseUrl() + "/" + siteCode;
    }

    public static final String getPaymentUrl() {
        return getRegionSiteUrl() + "/payment";
    }

    public static String getLocaleSiteCode() {
        // The Indonesia region is checked first and overrides the Chinese checks. Java reports
        // Indonesian as the legacy language code "in", which maps to "id", and any other language
        // there gets "id-en".
        if (RegionIdentifier.isIndonesia()) {
            return TextUtils.equals(Locale.getDefault().getLanguage(), "in") ? "id" : "id-en";
        }

        if (LocaleUtils.isDefaultLocaleTraditionalChinese()) {
            return "tw";
        } else if (LocaleUtils.isDefaultLocaleSimplifiedChinese()) {
            return "cn";
        } else {
            // Any locale other than the two Chinese forms falls back to "tw-en".
            return "tw-en";
        }
    }

    public static String stripHttpScheme(String address) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(address)) {
            address.replace("https://", "");
            address = address.replace("http://", "");
        }
        return address;
    }
}
