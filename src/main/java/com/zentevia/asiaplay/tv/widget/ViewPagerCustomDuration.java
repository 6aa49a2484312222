/*
 * ViewPager that uses reflection to replace its private mScroller with a ScrollerCustomDuration
 * built from ViewPager's static sInterpolator. setScrollDurationFactor then passes a factor to
 * that scroller.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    public ScrollerCustomDuration scroller = null;

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context,attrs);
        initScroller();
    }

    public final void initScroller(){
        try {
            // If a field lookup fails, the exception is swallowed, ViewPager keeps its own
            // scroller, and scroller stays null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        }catch(Exception ex){
            //nothing
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setScrollDurationFactor(scrollFactor);
    }
}
