package com.zentevia.asiaplay.tv.model;

/**
 * Indicates the state of the ViewPager: whether we are
 * on the first, last or middle page.
 */
public enum ViewPagerState {
    /**
     * Exactly one of these holds at a time.
     */
    LEFT_EDGE, RIGHT_EDGE, MIDDLE
}
