/*
 * Maps a deployment environment to the accounts and API base URLs a client calls, and picks a
 * language tag from a locale and a region. Both URL lookups start from production defaults and
 * replace both URLs only for UAT, UAT_RC, SIT and VIP, so PROD or a null environment keeps the
 * defaults. The region is copied into the returned HostInfo unchanged and never changes the URLs.
 */
package com.zentevia.asiaplay.cloud.constants;

import com.zentevia.asiaplay.cloud.utils.StringUtils;

import java.util.Locale;

public class ApiHostEnvironment {

    /**
     * Mutable holder with public fields and no checks, so a null region or URL is stored as given.
     */
    public static class HostInfo {
        public String region;
        public String accountsUrl;
        public String apiUrl;

        public HostInfo(String region, String accountsUrl, String apiUrl) {
            this.region = region;
            this.accountsUrl = accountsUrl;
            this.apiUrl = apiUrl;
        }
    }

    public enum HostEnvironment {
        PROD, UAT, UAT_RC, SIT, VIP;
    }


    /**
     * Environments are compared with ==, so null matches no branch and yields the production pair;
     * for example, UAT_RC gives the uat accounts URL with the uat-rc sun API URL.
     */
    public static HostInfo getSunHostInfo(HostEnvironment env, String region) {
        String accountUrl = "https://accounts.streaming.example:443";
        String apiUrl = "https://sunapi.streaming.example:443";

    

        if(env == HostEnvironment.UAT) {
            accountUrl = "https://uat-accounts.streaming.example:443";
            apiUrl = "https://uat-api.streaming.example:443";
        } else if (env == HostEnvironment.UAT_RC) {
            accountUrl = "https://uat-accounts.streaming.example:443";
            apiUrl = "https://sun-api.uat-rc.streaming.example";
        } else if (env == HostEnvironment.SIT) {
            accountUrl = "https://sit-accounts.streaming.example:443";
            apiUrl = "https://sit-api.streaming.example:443";
        } else if (env == HostEnvironment.VIP) {
            accountUrl = "https://vipaccounts.streaming.example:443";
            apiUrl = "https://vipapi.streaming.example:443";
        }


        return new HostInfo(region, accountUrl, apiUrl);
    }

    /**
     * Same branch structure as getSunHostInfo with the same accounts URLs per environment; only
     * the API hosts differ.
     */
    public static HostInfo getLegacyHostInfo(HostEnvironment env, String region) {
        String accountUrl = "https://accounts.streaming.example:443";
        String apiUrl = "https://hp2-api.streaming.example:443";


        if(env == HostEnvironment.UAT) {
            accountUrl = "https://uat-accounts.streaming.example:443";
            apiUrl = "https://hp2-api.uat.streaming.example:443";
        } else if (env == HostEnvironment.UAT_RC) {
            accountUrl = "https://uat-accounts.streaming.example:443";
            apiUrl = "https://hp2-api.uat-rc.streaming.example";
        } else if (env == HostEnvironment.SIT) {
            accountUrl = "https://sit-accounts.streaming.example:443";
            apiUrl = "https://hp2-api.sit.streaming.example";
        } else if (env == HostEnvironment.VIP) {
            accountUrl = "https://vipaccounts.streaming.example:443";
            apiUrl = "https://vip-hp2-api.streaming.example:443";
        }

        return new HostInfo(region, accountUrl, apiUrl);
    }

    /**
     * The hp2 host info, the same as getLegacyHostInfo.
     */
    public static HostInfo getHPHostInfo(HostEnvironment env, String region) {
        return getLegacyHostInfo(env, region);
    }

    /**
     * A null locale falls back to the JVM default before any test, so getLanguage is never called
     * on null.
     */
    public static String resolveLocaleTag(Locale locale, String region) {
        if (locale == null) {
            locale = Locale.getDefault();
        }

        String langTag = "en-US";

        // Any language not starting with zh, en or in keeps the en-US default.
        if (locale.getLanguage().startsWith("zh")) {
            langTag = "zh-TW";
        } else if (locale.getLanguage().startsWith("en")) {
            langTag = "en-US";
        } else if (locale.getLanguage().startsWith("in")) {
            langTag = "in-ID";
        }


        // ID drops zh-TW, SG always uses en-US, other regions keep only zh-TW
        if (null != region) {
            // With a zh locale, region ID gives en-US; with an in locale, it keeps in-ID.
            if ("ID".equals(region)) {
                langTag = StringUtils.areEqual(langTag, "zh-TW") ? "en-US" : langTag;
            } else if ("SG".equals(region)) {
                langTag = "en-US";
            } else {
                // For any other non-null region, only zh-TW survives: an in locale with region JP
                // becomes en-US. A null region skips all overrides, so in-ID can only be returned
                // for ID or null.
                langTag = StringUtils.areEqual(langTag, "zh-TW") ? langTag : "en-US";
            }
        }

        return langTag;
    }
}
