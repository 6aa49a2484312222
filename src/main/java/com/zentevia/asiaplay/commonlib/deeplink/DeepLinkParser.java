/*
 * Turns a deep link string into a DeepLinkInfo that holds the target page plus any id, search
 * keyword or query filters. parse trims one trailing slash and gives up on empty links or links
 * with nothing after their last "/". It then tests the link, with its query removed, against a
 * fixed chain of patterns and substring checks, and the first hit picks the page. Branches set
 * their own fields on the result directly. The id or keyword a branch collects is copied into the
 * UUID at the end only when that branch set no UUID of its own.
 */
package com.zentevia.asiaplay.commonlib.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkParser {
    /**
     * Finds a UUID-shaped run: groups of 8, 4, 4, 4 and 12 characters joined by hyphens; the
     * character classes themselves also admit '-'.
     */
    public static final Pattern uuidPattern = Pattern.compile("([a-zA-z0-9\\-]{8}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{12})+");
    //content
    public static final Pattern contentIdPattern = Pattern.compile(".*\\/(movie|series|season|episode|channel|video)\\/([a-zA-z0-9\\-]{8}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{12})+");
    //content
    public static final Pattern videoDashIdPattern = Pattern.compile(".*\\/(video)\\-([a-zA-z0-9\\-]{8}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{4}\\-[a-zA-z0-9\\-]{12})+");
    //EVE_SAY
    public static final Pattern edSaysSlashPattern = Pattern.compile(".*\\/((ed-says\\/)).*");
    /**
     * Ed-says links are tried in parse in this order: a path ending exactly in "/ed-says" (the
     * list page), then "/ed-says/<id>", then "/ed-says-<slug>".
     */
    public static final Pattern edSaysDashPattern = Pattern.compile(".*\\/((ed-says\\-)).*");
    public static final Pattern edSaysPattern = Pattern.compile(".*\\/((ed-says))");
    /**
     * Picks the first run of three alphanumeric words joined by hyphens, e.g. "abc-def-ghi" out of
     * "abc-def-ghi-my-title".
     */
    public static final Pattern hyphenatedTokenPattern = Pattern.compile("([a-zA-z0-9]+\\-[a-zA-z0-9]+\\-[a-zA-z0-9]+)");
    //HOME
    public static final Pattern homePattern = Pattern.compile(".*\\/home");
    //SEARCH
    public static final Pattern searchPattern = Pattern.compile(".*\\/search");
    //SEARCH AWARD
    public static final Pattern searchAwardsPattern = Pattern.compile(".*\\/search\\/awards");
    //curation List
    public static final Pattern searchListPattern = Pattern.compile(".*\\/search\\/list");
    //cast view
    public static final Pattern searchPersonPattern = Pattern.compile(".*\\/search\\/person\\/.+");

    /**
     * Returns every value of a repeated parameter, or null for a null or non-hierarchical URI, on
     * which Uri.getQueryParameters would throw.
     */
    public static List<String> getQueryValues(Uri uri, String name) {
        return (null != uri && uri.isHierarchical()) ? uri.getQueryParameters(name) : null;
    }
    /**
     * Same guard as getQueryValues, returning only the first value for the name, or null when the
     * parameter is absent.
     */
    public static String getQueryValue(Uri uri, String name) {
        return (null != uri && uri.isHierarchical()) ? uri.getQueryParameter(name) : null;
    }

    /**
     * Never returns null; the early returns hand back a fresh DeepLinkInfo on which
     * setDeepLinkPage has not been called.
     */
    public static DeepLinkInfo parse(String deeplink) {
        DeepLinkPage page = DeepLinkPage.NONE;
        DeepLinkInfo toReturn = new DeepLinkInfo();
        if (TextUtils.isEmpty(deeplink)) {
            return toReturn;
        }
        //check if last is "/"
        if (deeplink.length() > 1 && deeplink.charAt(deeplink.length()-1) == '/'){
            try {
                // Only one trailing slash is removed, so "x//" becomes "x/" and is then rejected
                // below; the length check keeps a lone "/" from becoming empty.
                deeplink = deeplink.substring(0,deeplink.length()-1);
            } catch (Exception ignored) {

            }
        }
        //有可能是空字串
        if (TextUtils.isEmpty(deeplink)) {
            return toReturn;
        }
        //最後一個"/"之後沒有內容
        if (deeplink.lastIndexOf("/") + 1 >= deeplink.length()) {
            // Rejects "/" (lastIndexOf 0, and 0 + 1 >= 1) and any link still ending in "/" after
            // the single trim.
            return toReturn;
        }

        Uri uri = Uri.parse(deeplink);
        // The path still carries scheme and host, which is why every pattern starts with ".*".
        String path = uri.buildUpon().clearQuery().toString();//移除parameter
        // May be null when the URI has no path segments; only the final else-if guards against
        // that.
        String lastPath = uri.getLastPathSegment();
        // Holds the id or search term found by the matched branch and becomes the UUID at the end
        // unless that branch already set one.
        String keywordOrUUID = null;
        String keyword = null;
        // Uses matches() on the query-free path, so only a link whose path ends in "/home" is HOME.
        if (homePattern.matcher(path).matches()) {//檢查特別字串
            page = DeepLinkPage.HOME;
        } else if (path.contains("sign-up")) {
            //SIGN UP
            page = DeepLinkPage.SIGN_UP;
        } else if (videoDashIdPattern.matcher(path).find()) {
            //影片頁：格式為"video-<UUID>"
            Matcher matcher = uuidPattern.matcher(lastPath);
            page = DeepLinkPage.ITEM_VIDEO_PAGE;
            // The "video-" prefix is stripped in case the matched text carries it; if no
            // UUID-shaped text is found, the UUID stays unset and the page is still
            // ITEM_VIDEO_PAGE.
            if (matcher.find()) {
                keywordOrUUID = matcher.group().replace("video-", "");//去除格式為video-UUID這種類型
                toReturn.setUUID(keywordOrUUID);
            }
        } else if (contentIdPattern.matcher(path).find()) {
            page = DeepLinkPage.ITEM_VIDEO_PAGE;
            // Takes the pattern's captured UUID group, so for "/movie/<uuid>/extra" the id stays
            // the UUID.
            Matcher contentMatcher = contentIdPattern.matcher(path);
            if (contentMatcher.find()) {
                keywordOrUUID = contentMatcher.group(2);
            }
        } else if (searchPattern.matcher(path).matches()) {
            //<content>/search → 搜尋結果頁面。搜尋的關鍵字設定在"keyword"參數裡面，例如"/search?keyword=Ed"，代表要搜尋"Ed"。
            page = DeepLinkPage.SEARCH_RESULT;
            // matches() requires the path to end at "/search", so "/search/awards" and the other
            // sub-paths fall through to later branches; the keyword is null when the parameter is
            // absent.
            keywordOrUUID = getQueryValue(uri, "keyword");
        } else if (searchAwardsPattern.matcher(path).find()) {
            //<content>/search/awards → 得獎紀錄清單頁面
            keywordOrUUID = getQueryValue(uri, "awardName");
            String year = getQueryValue(uri, "awardYear");
            String category = getQueryValue(uri, "itemName");
            lastPath = uri.getLastPathSegment();
            page = DeepLinkPage.SEARCH_AWARD;
            // awardName also stays in keywordOrUUID, so it becomes the UUID as well, since this
            // branch sets no UUID itself.
            toReturn.setAwardName(keywordOrUUID);
            toReturn.setAwardYear(year);
            toReturn.setItemName(category);
        } else if (searchListPattern.matcher(path).find()) {
            // The "name" parameter, not a path segment, serves as the list id.
            keywordOrUUID = getQueryValue(uri, "name");
            String type = getQueryValue(uri, "type");
            page = DeepLinkPage.CURATION_LIST;
            toReturn.setUUID(keywordOrUUID);
            toReturn.setType(type);
            List<String> listFiltering = getQueryValues(uri, "args");
            // Keeps every "args" value in order, e.g. "?args=a&args=b" gives [a, b].
            toReturn.setFilteringArgs(listFiltering);
        } else if (searchPersonPattern.matcher(path).find()) {
            //演員介紹 ex. "/search/person/<UUID>?personName=<name>"
            keywordOrUUID = uri.getLastPathSegment();
            keyword = getQueryValue(uri, "personName");
            page = DeepLinkPage.CAST_VIEW;
        } else if (edSaysPattern.matcher(path).matches()) {
            //EVE_SAY
            page = DeepLinkPage.MOVIE_TALK_ALL;
            // The whole trimmed link, query included, is stored as the UUID rather than an id.
            toReturn.setUUID(deeplink);
        } else if (edSaysSlashPattern.matcher(path).find()) {
            page = DeepLinkPage.MOVIE_TALK;
            // The final segment, so "/ed-says/a/b" yields "b".
            keywordOrUUID = lastPath;
        } else if (edSaysDashPattern.matcher(path).find()) {
            page = DeepLinkPage.MOVIE_TALK;
            // e.g. "ed-says-abc-def-ghi-my-title" becomes "abc-def-ghi-my-title" and then
            // "abc-def-ghi"; without a three-word token the stripped segment is kept.
            keywordOrUUID = lastPath.replace("ed-says-", "");
            Matcher hyphenatedMatcher = hyphenatedTokenPattern.matcher(keywordOrUUID);
            if (hyphenatedMatcher.find()) {
                keywordOrUUID = hyphenatedMatcher.group(0);
            }
            toReturn.setUUID(keywordOrUUID);
        } else if (deeplink.contains("/search/genre")) {
            //SEARCH_GENRE
            page = DeepLinkPage.SEARCH_GENRE;
            List<String> genreIds = uri.getQueryParameters("genreIds");
            List<String> ids = uri.getQueryParameters("id");
            // Precedence: first genreIds value, then first id value, then the last path segment,
            // unless that segment is "genre" itself (a bare "/search/genre").
            if (genreIds != null && !genreIds.isEmpty()) {
                keywordOrUUID = genreIds.get(0);
            } else if (ids != null && !ids.isEmpty()) {
                keywordOrUUID = ids.get(0);
            } else {
                keywordOrUUID = uri.getLastPathSegment();
                if (TextUtils.isEmpty(keywordOrUUID) || keywordOrUUID.equals("genre")) {
                    keywordOrUUID = null;
                }
            }
        } else if (deeplink.contains("events/")) {
            //CP_event
            page = DeepLinkPage.EVENT_PAGE;
            // As with the ed-says list page, the whole trimmed link is stored as the UUID.
            toReturn.setUUID(deeplink);
        } else if (lastPath != null) {
            //others
            if (lastPath.indexOf("my-movie-drawer") == 0) {
                page = DeepLinkPage.MY_LIST_MY_DRAWER;
            } else if (lastPath.indexOf("continue-watching") == 0) {
                page = DeepLinkPage.MY_LIST_MY_CONTINUE_WATCH;
            } else if (lastPath.indexOf("purchase-and-redeem") == 0) {
                page = DeepLinkPage.MY_LIST_MY_PURCHASED;
            } else if (lastPath.indexOf("history") == 0) {
                page = DeepLinkPage.MY_LIST_MY_HISTORY;
            } else if (lastPath.indexOf("my-list") == 0) {
                page = DeepLinkPage.MY_LIST;
            } else if (lastPath.indexOf("about") == 0) {
                page = DeepLinkPage.ABOUT;
            } else if (lastPath.indexOf("legal") == 0) {
                page = DeepLinkPage.LEGAL;
            } else if (lastPath.indexOf("qa") == 0) {
                page = DeepLinkPage.QA;
            } else if (lastPath.indexOf("login") == 0) {
                page = DeepLinkPage.LOGIN;
            } else if (lastPath.contains("privacy-policy")) {
                page = DeepLinkPage.PRIVACY_POLICY;
            }
        }

        // Still NONE when no branch picked a page.
        toReturn.setDeepLinkPage(page);

        if (null == toReturn.getUUID()) {
            // Branches that set a UUID themselves (video-dash, curation list, ed-says list and
            // dash, events) keep it; all others get keywordOrUUID, which may be null.
            toReturn.setUUID(keywordOrUUID);
        }
        toReturn.setKeyword(keyword);

        return toReturn;
    }
}
