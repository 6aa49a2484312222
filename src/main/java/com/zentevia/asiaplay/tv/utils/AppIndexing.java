/*
 * Turns a deep link string into a DeepLinkInfo that names the app page to open, plus any id or
 * query values the link carries. isWebLink is a quick text test on the link. parseDeepLink trims
 * one trailing slash and takes the text after the last slash, query included, as fixedUrl. It then
 * walks one long if-else chain: exact matches against the cached home URLs first, then contains()
 * tests on the whole link, then prefix tests on fixedUrl. The first rule that matches decides the
 * page, and the collected locals are copied into the result at the end.
 */
package com.zentevia.asiaplay.tv.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class AppIndexing {

    /**
     * Both URLs are built once, when this class is first initialized, from whatever base URL
     * ZenteViaWebPage holds at that moment. A later setBaseUrl or prepare result does not change
     * what parseDeepLink compares against.
     */
    public static final String regionSiteUrl = ZenteViaWebPage.getRegionSiteUrl();
    public static final String homePageUrl = ZenteViaWebPage.getHomePageUrl();

    /**
     * These are plain substring checks, so text containing "http" or "zentevia" anywhere counts
     * as a web link. Null or empty input gives false.
     */
    public static boolean isWebLink(String deepLink) {
        if (!TextUtils.isEmpty(deepLink)) {
            if (deepLink.contains("http")) {
                //from web
                return true;
            }

            if (deepLink.contains("zentevia")) {
                //from web
                return true;
            }
        }

        return false;
    }

    /**
     * Branch order matters because the earlier, broader contains() checks win. For example, a link
     * whose path ends in "/home" maps to HOME before the later tests run. Empty input, or input that
     * matches nothing, yields Page.NONE with null params.
     */
    public static DeepLinkInfo parseDeepLink(String deepLink) {
        String fixedUrl = null;
        String subParam = null;
        Page page = Page.NONE;
        SearchType searchType = SearchType.NONE;
        String awardName = null;
        String awardYear = null;
        String param = null;
        // Returned as is on the early exits below, so those give page NONE with every string null.
        DeepLinkInfo deepLinkInfo = new DeepLinkInfo();

        if (!TextUtils.isEmpty(deepLink)) {

            //fix url while url path ends with /
            try {
                int length = deepLink.length();
                // Only one trailing slash is removed, and a lone "/" is kept because length must
                // exceed 1. For example "a/tw/" becomes "a/tw", which gives fixedUrl "tw".
                if (length > 1 && deepLink.charAt(length - 1) == '/') {
                    deepLink = deepLink.substring(0, length - 1);
                }
            } catch (Exception e) {
                //do nothing
            }

            if (TextUtils.isEmpty(deepLink)) {
                return deepLinkInfo;
            }

            int index = deepLink.lastIndexOf("/");

            // A link that still ends in a slash after trimming has no last segment and returns the
            // empty result. For example "a//" became "a/", so index is 1 and 1 + 1 >= 2.
            if (index + 1 >= deepLink.length())
                return deepLinkInfo;

            // Without any slash fixedUrl is "". indexOf of a non-empty prefix in "" is -1, so such
            // a link can only match the contains() rules.
            if (index >= 0) {
                fixedUrl = deepLink.substring(index + 1);
            } else {
                fixedUrl = "";
            }

            // String.valueOf turns a null path into the text "null", so endsWith cannot throw on
            // links that Uri cannot split into a path.
            if (deepLink.equals(homePageUrl) || deepLink.equals(regionSiteUrl) || String.valueOf(Uri.parse(deepLink).getPath()).endsWith("/home")) {
                page = Page.HOME;
            } else if (deepLink.contains("/search/person/") && !fixedUrl.equalsIgnoreCase("person")) {
                page = Page.CAST_VIEW;
                Uri parsedUri = Uri.parse(deepLink);
                subParam = parsedUri.getQueryParameter("personName");
                param = parsedUri.getLastPathSegment();
            } else if (deepLink.contains("/search/awards")) {
                //awards
                page = Page.SEARCH_AWARD;
                Uri parsedUri = Uri.parse(deepLink);
                awardName = parsedUri.getQueryParameter("awardName");
                awardYear = parsedUri.getQueryParameter("awardYear");
                String awardCategory = parsedUri.getQueryParameter("itemdName");
                parsedUri.getLastPathSegment();
                // For an awards link, param carries the award name.
                param = awardName;
                deepLinkInfo.awardName = awardName;
                deepLinkInfo.awardYear = awardYear;
            } else if (deepLink.contains("/search/genre")) {
                //genre
                page = Page.SEARCH_GENRE;
                Uri parsedUri = Uri.parse(deepLink);
                // The first genreIds query value wins. Otherwise the last path segment is used, so
                // ".../search/genre/5" gives "5", while ".../search/genre" gives null because its
                // segment is just "genre".
                List<String> genreIds = parsedUri.getQueryParameters("genreIds");
                if (genreIds != null && !genreIds.isEmpty()) {
                    param = genreIds.get(0);
                } else {
                    param = parsedUri.getLastPathSegment();
                    if (TextUtils.isEmpty(param) || param.equals("genre")) {
                        param = null;
                    }

                }
            } else if (deepLink.contains("events/")) {
                //event
                page = Page.EVENT_PAGE;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("search/trial")) {
                page = Page.TRAILER;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("search/new-release")) {
                page = Page.NEW_RELEASE;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("search/ticket-redeemable")) {
                page = Page.SINGLE_TICKET;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("search/all-tvod")) {
                page = Page.ALL_TVOD;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("search/subscription")) {
                page = Page.SUBSCRIPTION;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("search/popular")) {
                page = Page.POPULAR;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("search/editor-pick")) {
                page = Page.EDPICK;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("ed-says") && !deepLink.contains("ed-says-article")) {
                page = Page.MOVIE_TALK_ALL;
                deepLinkInfo.param = deepLink;
            } else if (deepLink.contains("ed-says-article")) {
                //movieTalk
                page = Page.MOVIE_TALK;
                deepLinkInfo.param = deepLink;
            } else if (fixedUrl.indexOf("welcome") == 0) {
                page = Page.WELCOME;
            } else if (fixedUrl.indexOf("greeting") == 0) {
                page = Page.GREETING;
            } else if (fixedUrl.indexOf("my-movie-drawer") == 0) {
                page = Page.MY_LIST_MY_DRAWER;
            } else if (fixedUrl.indexOf("continue-watching") == 0) {
                page = Page.MY_LIST_MY_CONTINUE_WATCH;
            } else if (fixedUrl.indexOf("purchase-and-redeem") == 0) {
                page = Page.MY_LIST_MY_PURCHASED;
            } else if (fixedUrl.indexOf("history") == 0) {
                page = Page.MY_LIST_MY_HISTORY;
            } else if (fixedUrl.indexOf("my-list") == 0) {
                page = Page.MY_LIST;
            } else if (fixedUrl.indexOf("my-ed-says-") == 0) {
                page = Page.ED_SAY_ARTICALE_TW_EN;
                int index_my_ed_says = fixedUrl.indexOf("my-ed-says-");
                int index_median = fixedUrl.indexOf("-");
                if (index_my_ed_says >= 0) {
                    if (index_median > 0 && index_median > index_my_ed_says) {
                        param = fixedUrl.substring(index_my_ed_says, index_median);
                    } else {
                        param = fixedUrl.substring(index_my_ed_says);
                    }
                } else {
                    param = null;
                }
            } else if (fixedUrl.indexOf("my-ed-says") == 0) {
                page = Page.ED_SAY_INDEX_HOME;
            } else if (fixedUrl.indexOf("video-") == 0) {
                //item-video
                page = Page.ITEM_VIDEO_PAGE_TW;
                // fixedUrl starts with "video-", so the first dash is at index 5 and the id spans
                // indexes 6 to 41. fixedUrl therefore needs at least 42 characters, or param stays
                // null.
                int length = fixedUrl.length();
                int index_middle = fixedUrl.indexOf("video-");
                if (index_middle >= 0) {
                    // the video id is the 36 characters following the first dash
                    int index_middle_next = fixedUrl.indexOf("-");
                    if (index_middle_next > 0) {
                        if (index_middle_next + 1 + 36 <= length) {
                            param = fixedUrl.substring(index_middle_next + 1, index_middle_next + 1 + 36);
                        } else {
                            param = null;
                        }
                    } else {
                        param = null;
                    }
                } else {
                    param = null;
                }
            } else if (fixedUrl.indexOf("my-account") == 0) {
                page = Page.MY_ACCOUNT;
            } else if (fixedUrl.indexOf("payment") == 0) {
                page = Page.MY_ACCOUNT_PAYMENT;
            } else if (fixedUrl.indexOf("my-profile") == 0) {
                page = Page.MY_ACCOUNT_MYPROFILE;
            } else if (fixedUrl.indexOf("notification") == 0) {
                page = Page.MY_ACCOUNT_NOTIFICATION;
            } else if (fixedUrl.indexOf("promotion") == 0) {
                page = Page.MY_ACCOUNT_PROMOTION_CODE;
            } else if (fixedUrl.indexOf("movie-search-result") == 0) {
                page = Page.SEARCH_RESULT;
                Uri parsedUri = Uri.parse(deepLink);
                // fixedUrl keeps the query, so these contains tests look at it. "type" is tried
                // first, so a link carrying both type and keyword yields only the type.
                if (fixedUrl.contains("type")) {
                    String typeId = parsedUri.getQueryParameter("type");
                    try {
                        // valueOf matches the constant name, not the text in parentheses.
                        // "type=ON_THE_HOUSE" works, while "type=on-the-house" or a missing type
                        // throws, is caught, and leaves searchType NONE.
                        searchType = SearchType.valueOf(typeId);
                    } catch (IllegalArgumentException | NullPointerException e) {
                    }
                } else if (fixedUrl.contains("keyword")) {
                    // A keyword link sets searchType SEARCH and carries the raw keyword, which is
                    // null if the parameter is absent.
                    param = parsedUri.getQueryParameter("keyword");
                    try {
                        searchType = SearchType.SEARCH;
                    } catch (IllegalArgumentException | NullPointerException e) {
                    }
                }
            } else if (fixedUrl.indexOf("about") == 0) {
                page = Page.ABOUT;
            } else if (fixedUrl.indexOf("legal") == 0) {
                page = Page.LEGAL;
            } else if (fixedUrl.indexOf("qa") == 0) {
                page = Page.QA;
            } else if (fixedUrl.indexOf("login") == 0) {
                page = Page.LOGIN;
            }
        }

        // Only page, param, subParam and searchType are copied here; awardName and awardYear were
        // set inside the awards branch.
        deepLinkInfo.page = page;
        deepLinkInfo.param = param;
        deepLinkInfo.subParam = subParam;
        deepLinkInfo.searchType = searchType;

        return deepLinkInfo;
    }


    /**
     * Pages parseDeepLink can choose. NONE means no rule matched or the link was empty.
     */
    public enum Page {
        NONE,
        HOME,
        WELCOME,
        GREETING,
        MY_LIST,
        MY_LIST_MY_DRAWER,
        MY_LIST_MY_CONTINUE_WATCH,
        MY_LIST_MY_PURCHASED,
        MY_LIST_MY_HISTORY,
        ED_SAY_INDEX_HOME,
        ED_SAY_ARTICALE_TW_EN,
        ED_SAY_ARTICALE_TW,
        ITEM_VIDEO_PAGE_TW_EN,
        ITEM_VIDEO_PAGE_TW,
        MY_ACCOUNT,
        MY_ACCOUNT_PAYMENT,
        MY_ACCOUNT_MYPROFILE,
        MY_ACCOUNT_NOTIFICATION,
        MY_ACCOUNT_PROMOTION_CODE,
        SEARCH_RESULT,
        EVENT,
        ABOUT,
        LEGAL,
        QA,
        LOGIN,
        CAST_VIEW,
        SEARCH_AWARD,
        SEARCH_GENRE,
        MOVIE_TALK,
        TRAILER,
        NEW_RELEASE,
        SUBSCRIPTION,
        SINGLE_TICKET,
        NEW_ARRIVAL,
        ALL_TVOD,
        POPULAR,
        EDPICK,
        MOVIE_TALK_ALL,
        EVENT_PAGE,
    }

    public enum SearchType {
        NONE("none"),
        ON_THE_HOUSE("on-the-house"),
        GENRE("action"),
        SEARCH("keyword");

        private SearchType(String s) {
        }
    }

    public enum DeepLinkAction {
        NONE,
        SIGN_UP_SIGN_IN,
        OPEN_VIDEO_ITEM,
        KEYWORD_SEARCH,
    }

    /**
     * Result holder. page and searchType default to NONE, and the strings stay null unless a branch sets them.
     */
    public static class DeepLinkInfo {
        public Page page = Page.NONE;
        public SearchType searchType = SearchType.NONE;
        public String awardName;
        public String awardYear;
        public String param;
        public String subParam;
    }
}
