/*
 * Smooth scroller whose vertical and horizontal snap preference is -1, SNAP_TO_START, so the
 * target item ends aligned with the start edge of the list.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller{
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return -1;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return -1;
    }
}
