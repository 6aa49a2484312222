/*
 * Builds URLs for CMS-hosted pages and images from a base address, the current region code and a
 * language tag derived from the default locale. The base address comes from the in-memory
 * webCmsAddress, then the value persisted in Hawk, then defaultWebCmsUrl. fetchWebCmsAddress fills
 * the first two through setWebCmsAddress, so URLs built before it finishes use an earlier address.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.GenericApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Site;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import org.json.JSONObject;

public class WebCMS {
    /**
     * Chosen once at class load from DevelopController.isProdEnvironment, and used by getBaseUrl
     * only when no address is held in memory or in Hawk.
     */
    public static final String defaultWebCmsUrl = DevelopController.isProdEnvironment() ?
            "https://webcms-cdn1.example" :
            "https://webcms-cdn2.example";
    public static String webCmsAddressOverride = null;

    private static final String KEY_WEB_CMS_ADDRESS = "KEY_WEB_CMS_ADDRESS";

    /**
     * Takes precedence over the Hawk copy. It starts null in each process, so until
     * setWebCmsAddress runs the persisted value is used.
     */
    public static String webCmsAddress = null;

    /**
     * The four page getters differ only in file name; each combines the locale tag and region code
     * through buildContentUrl.
     */
    public static String getLegalUrl(Context context) {
        String languageTag = WebCMS.getLocaleTag();
        String regionAlias = WebCMS.getRegionCode(context);
        return buildContentUrl(regionAlias, languageTag, "legal.html");
    }

    public static String getPrivacyUrl(Context context) {
        String languageTag = WebCMS.getLocaleTag();
        String regionAlias = WebCMS.getRegionCode(context);
        return buildContentUrl(regionAlias, languageTag, "privacy.html");
    }
    public static String getFaqUrl(Context context) {
        String languageTag = WebCMS.getLocaleTag();
        String regionAlias = WebCMS.getRegionCode(context);
        return buildContentUrl(regionAlias, languageTag, "faq.html");
    }

    public static String getAboutUrl(Context context) {
        String languageTag = WebCMS.getLocaleTag();
        String regionAlias = WebCMS.getRegionCode(context);
        return buildContentUrl(regionAlias, languageTag, "about.html");
    }

    /**
     * Locale.US keeps formatting independent of the device locale. For base B, region R, tag
     * "zh-TW" and "faq.html" the result is "B/l/content/R/zh-TW/faq.html"; a null region or tag is
     * printed as "null".
     */
    public static String buildContentUrl(String regionAlias, String languageTag, String fileName) {
        String baseUrl = WebCMS.getBaseUrl();
        return String.format(
                Locale.US,
                "%s/l/content/%s/%s/%s",
                baseUrl,
                regionAlias,
                languageTag,
                fileName
        );
    }

    /**
     * onFinished is called after both success and error, so callers continue whether or not an
     * address was fetched.
     */
    public interface OnWebCMSAddressInterface {
        void onFinished();
    }

    //Get WebCmsAddress with webUrl
    public static void fetchWebCmsAddress(Activity activity, OnWebCMSAddressInterface listener)   {
        ServiceGenerator.createService(GenericApiService.class)
                .getSites()
                .enqueue(new CompatibleApiResponseCallback<Site>() {
                    @Override
                    public void onSuccess(Site site) {
                        // An absent or empty webcmsCDNUrl leaves the previous address in place. A
                        // new one is stored before the listener runs, so the listener already sees
                        // it through getBaseUrl.
                        if (site != null && !TextUtils.isEmpty(site.webcmsCDNUrl)) {
                            CPLog.verbose("GetWebCmsSite: " + site.webcmsCDNUrl);
                            WebCMS.setWebCmsAddress(site.webcmsCDNUrl);
                        }
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onError(int errorCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                });
    }

    public static String getBaseUrl() {
        String baseUrl = TextUtils.isEmpty(webCmsAddress) ? (String) Hawk.get(KEY_WEB_CMS_ADDRESS) : webCmsAddress;
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultWebCmsUrl;
        }
        return baseUrl;
    }

    public static String getVisualImageUrl(Context context,String url) {
        String imageVisualUrl = "";
        // A null or empty url yields an empty string; otherwise url "V" gives
        // "B/l/assets/img/visual/R/V/newrelease/1080p.jpg".
        if (url!=null&&!url.isEmpty()) {
            String baseUrl = WebCMS.getBaseUrl();
            String regionAlias = WebCMS.getRegionCode(context);
            String fileName = "1080p.jpg";
            imageVisualUrl = String.format(
                    Locale.US,
                    "%s/l/assets/img/visual/%s/%s/newrelease/%s",
                    baseUrl,
                    regionAlias,
                    url,
                    fileName
            );
        }
        return imageVisualUrl;
    }

    public static boolean hasWebCmsAddress() {
        // Same lookup as getBaseUrl but without the default, so this is true only when an address
        // was set in this run or persisted earlier.
        String address = TextUtils.isEmpty(webCmsAddress) ? (String) Hawk.get(KEY_WEB_CMS_ADDRESS) : webCmsAddress;
        return !TextUtils.isEmpty(address);
    }

    public static void setWebCmsAddress(String address) {
        webCmsAddress = address;
        Hawk.put(KEY_WEB_CMS_ADDRESS, address);
    }

    public static String getLocaleTag() {
        String languageTag = "en";
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // equals compares the whole locale, so only these exact locales map to "zh-TW", simplified
        // Chinese included, while a locale such as zh_HK falls through to "en".
        if (locale.equals(Locale.TRADITIONAL_CHINESE) ||
                locale.equals(Locale.TAIWAN) ||
                locale.equals(Locale.SIMPLIFIED_CHINESE) ||
                locale.equals(Locale.CHINESE)) {
            languageTag = "zh-TW";

        } else if ("in".equals(language)) {
            languageTag = "in-ID";
        }
        return languageTag;
    }
    public static String getRegionCode(Context context) {
        return RegionIdentifier.getCurrentRegion();
    }
}
