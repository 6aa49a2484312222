/*
 * Checks which page DeepLinkParser picks for each link shape and which values it takes from the
 * path or query. Links that differ only by a trailing slash or extra query give the same result,
 * and links it does not know end up as NONE.
 */
package com.zentevia.asiaplay.commonlib.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The link shapes of the home page's ad cards: which page each opens and which id, keyword or list it carries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkParserTest {
    private static final String SITE = "https://www.streamview.example/tw";
    private static final String ID = "0b2a6f3c-1d2e-4f5a-8b9c-0123456789ab";

    /**
     * The link is passed as the failure message, so a failed assertion shows which link broke.
     */
    private static void assertLink(String link, DeepLinkPage page, String value) {
        DeepLinkInfo info = DeepLinkParser.parse(link);
        assertEquals(link, page, info.page);
        assertEquals(link, value, info.contentValue);
    }

    @Test
    public void contentAndSearchLinks() {
        assertLink(SITE + "/video-" + ID, DeepLinkPage.ITEM_VIDEO_PAGE, ID);
        // A trailing slash and an extra query parameter below do not change the id that is
        // extracted.
        assertLink(SITE + "/movie/" + ID + "/", DeepLinkPage.ITEM_VIDEO_PAGE, ID);
        assertLink(SITE + "/series/" + ID + "?autoplay=1", DeepLinkPage.ITEM_VIDEO_PAGE, ID);
        assertLink(SITE + "/search?keyword=Ed", DeepLinkPage.SEARCH_RESULT, "Ed");
        // When genreIds repeats, only the first value, g7, is taken; id and a path segment give a
        // genre too.
        assertLink(SITE + "/search/genre?genreIds=g7&genreIds=g8", DeepLinkPage.SEARCH_GENRE, "g7");
        assertLink(SITE + "/search/genre?id=g9", DeepLinkPage.SEARCH_GENRE, "g9");
        assertLink(SITE + "/search/genre/drama", DeepLinkPage.SEARCH_GENRE, "drama");
        // A genre page with no id, query or segment still opens, with no value.
        assertLink(SITE + "/search/genre", DeepLinkPage.SEARCH_GENRE, null);

        // The id comes from the path and the name from the personName query, which goes into
        // secondaryValue.
        DeepLinkInfo person = DeepLinkParser.parse(SITE + "/search/person/p-42?personName=Rina");
        assertEquals(DeepLinkPage.CAST_VIEW, person.page);
        assertEquals("p-42", person.contentValue);
        assertEquals("Rina", person.secondaryValue);

        DeepLinkInfo list = DeepLinkParser.parse(SITE + "/search/list?name=Top10&type=movie&args=a&args=b");
        assertEquals(DeepLinkPage.CURATION_LIST, list.page);
        assertEquals("Top10", list.contentValue);
        assertEquals("movie", list.type);
        // Repeated args are all kept, in link order, unlike genreIds.
        assertEquals(Arrays.asList("a", "b"), list.filteringArgs);

        DeepLinkInfo award = DeepLinkParser.parse(SITE + "/search/awards?awardName=Oscar&awardYear=2020&itemName=Best");
        assertEquals(DeepLinkPage.SEARCH_AWARD, award.page);
        assertEquals(Arrays.asList("Oscar", "2020", "Best"), Arrays.asList(award.awardName, award.awardYear, award.itemName));
    }

    @Test
    public void pageLinksAndRefusedLinks() {
        assertLink(SITE + "/home", DeepLinkPage.HOME, null);
        assertLink(SITE + "/sign-up", DeepLinkPage.SIGN_UP, null);
        // With nothing after the page name, the value is the whole link rather than an id.
        assertLink(SITE + "/ed-says", DeepLinkPage.MOVIE_TALK_ALL, SITE + "/ed-says");
        assertLink(SITE + "/ed-says/a1", DeepLinkPage.MOVIE_TALK, "a1");
        // The part after the last dash is dropped: the value ends at ghi, and jkl is not included.
        assertLink(SITE + "/ed-says-abc-def-ghi-jkl", DeepLinkPage.MOVIE_TALK, "abc-def-ghi");
        assertLink(SITE + "/events/summer", DeepLinkPage.EVENT_PAGE, SITE + "/events/summer");
        assertLink(SITE + "/my-list", DeepLinkPage.MY_LIST, null);
        assertLink(SITE + "/my-movie-drawer", DeepLinkPage.MY_LIST_MY_DRAWER, null);
        assertLink(SITE + "/continue-watching", DeepLinkPage.MY_LIST_MY_CONTINUE_WATCH, null);
        assertLink(SITE + "/purchase-and-redeem", DeepLinkPage.MY_LIST_MY_PURCHASED, null);
        assertLink(SITE + "/privacy-policy", DeepLinkPage.PRIVACY_POLICY, null);

        assertLink(SITE + "/no-such-page", DeepLinkPage.NONE, null);
        // An id that does not have the id's shape gives NONE, not a page with a bad id.
        assertLink(SITE + "/movie/not-an-id", DeepLinkPage.NONE, null);
        assertLink(SITE + "//", DeepLinkPage.NONE, null); // nothing after the last slash
        // An empty link gives NONE instead of failing.
        assertLink("", DeepLinkPage.NONE, null);
        // A mailto URI has no query values to read, so the result is null and not an empty list.
        assertNull(DeepLinkParser.getQueryValues(android.net.Uri.parse("mailto:a@b.example"), "x"));
    }
}
