/*
 * Animates ViewPager pages by their offset from the current page. Pages left of centre slide
 * normally, while the page right of centre stays pinned in place as it fades and scales between
 * MIN_SCALE and full size.
 */
package com.zentevia.asiaplay.tv.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change where the leaving page fades and shrinks behind the one sliding in.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Translating by -position times the width cancels the pager's own slide; at position
            // 0.5 the page has alpha 0.5 and scale 0.75 + 0.25 × 0.5 = 0.875.
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
