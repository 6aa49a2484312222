package com.zentevia.asiaplay.tv.utils;

import static org.junit.Assert.assertEquals;

import com.zentevia.asiaplay.commonlib.deeplink.DeepLinkInfo;
import com.zentevia.asiaplay.commonlib.deeplink.DeepLinkParser;
import com.zentevia.asiaplay.tv.model.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The links an inbox notification may carry: which page each opens and whether the notification can be clicked. */
@RunWith(RobolectricTestRunner.class)
public class AppIndexingTest {
    private static final String SITE = "https://www.streamview.example/tw";
    private static final String ID = "0b2a6f3c-1d2e-4f5a-8b9c-0123456789ab";

    /** Page, param and subParam of the link, and whether a notification with only this link is clickable. */
    private static String parsed(String link) {
        AppIndexing.DeepLinkInfo info = AppIndexing.parseDeepLink(link);
        Notification notification = new Notification();
        notification.url = link;
        NotificationUtils.setNotificationClickable(notification);
        return info.page + " " + info.param + " " + info.subParam + " " + notification.canClick.endsWith("enabled");
    }

    @Test
    public void notificationLinks() {
        assertEquals("MY_LIST_MY_DRAWER null null true", parsed(SITE + "/my-movie-drawer/"));
        assertEquals("MY_LIST_MY_HISTORY null null true", parsed(SITE + "/history"));
        assertEquals("CAST_VIEW p-42 Rina true", parsed(SITE + "/search/person/p-42?personName=Rina"));
        assertEquals("SEARCH_GENRE g7 null true", parsed(SITE + "/search/genre?genreIds=g7&genreIds=g8"));
        assertEquals("SEARCH_GENRE drama null true", parsed(SITE + "/search/genre/drama"));
        assertEquals("SEARCH_GENRE home-drama null true", parsed(SITE + "/search/genre/home-drama"));
        assertEquals("NEW_RELEASE null null true", parsed(SITE + "/search/new-release"));
        AppIndexing.DeepLinkInfo award = AppIndexing.parseDeepLink(SITE + "/search/awards?awardName=Oscar&awardYear=2020");
        assertEquals(Arrays.asList("SEARCH_AWARD", "Oscar", "2020", "Oscar"),
                Arrays.asList(award.page.name(), award.param, award.awardYear, award.awardName));

        // pages a notification link does not open: the notification is not clickable
        assertEquals("ITEM_VIDEO_PAGE_TW " + ID + " null false", parsed(SITE + "/video-" + ID));
        assertEquals("SEARCH_RESULT Ed null false", parsed(SITE + "/movie-search-result?keyword=Ed"));
        assertEquals("ABOUT null null false", parsed(SITE + "/about"));
        assertEquals("NONE null null false", parsed(SITE + "/search/person"));
        assertEquals("ITEM_VIDEO_PAGE_TW null null false", parsed(SITE + "/video-short")); // no 36-character id
        assertEquals("NONE null null false", parsed(SITE + "//"));

        Notification video = new Notification();
        video.videoId = ID; // a video id alone makes it clickable
        NotificationUtils.setNotificationClickable(video);
        assertEquals("notification click enabled", video.canClick);
    }

    /** A search-result link tells its search type: a keyword search, or the type it names. */
    @Test
    public void searchResultLinkCarriesItsSearchType() {
        AppIndexing.DeepLinkInfo keyword = AppIndexing.parseDeepLink(SITE + "/movie-search-result?keyword=harbor");
        assertEquals("SEARCH_RESULT harbor SEARCH", keyword.page + " " + keyword.param + " " + keyword.searchType);
        assertEquals("GENRE", AppIndexing.parseDeepLink(SITE + "/movie-search-result?type=GENRE").searchType.name());
    }

    /** An ad's link: only the home link opens the home; a search for a keyword with "home" in it still searches. */
    @Test
    public void adLinkOpensHomeOnlyForTheHomeLink() {
        assertEquals("HOME", DeepLinkParser.parse(SITE + "/home").page.name());
        DeepLinkInfo search = DeepLinkParser.parse(SITE + "/search?keyword=homeland");
        assertEquals("SEARCH_RESULT homeland", search.page + " " + search.contentValue);
    }
}
