/*
 * Stretches or shortens every scroll animation by scrollFactor, which can be changed between
 * scrolls.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll durations are multiplied by a factor.
 */
public class ScrollerCustomDuration extends Scroller {
    public double scrollFactor = 1;

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // With factor 2 a 250 ms scroll runs 500 ms; with factor 0.5 a 333 ms scroll runs 166 ms,
        // because the product is truncated.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
