/*
 * Drives up and down arrow controls next to a ScrollView on a D-pad screen. A layout listener on
 * the scroll view's first child recomputes whether the content overflows. It then restyles the
 * arrows for the current focus state and shows or hides both arrow groups, both arrows and the
 * indicator together. handleKey scrolls by 40 pixels and paints the pressed style, and
 * clearKeyHighlight returns that side to the focused style. The context is held weakly, so every
 * styling method does nothing once it is gone. handleKey uses scrollView without a null check, so
 * it requires that release has not yet been called.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.lang.ref.WeakReference;

public class WebContentVerticalScroller {

    public final String tag = WebContentVerticalScroller.class.getSimpleName();
    public ViewGroup container;
    public ScrollView scrollView;

    public ViewGroup topGroup;
    public ImageView topArrow;

    public ViewGroup bottomGroup;
    public ImageView bottomArrow;
    public View indicator;
    /**
     * Cached result of the last canScroll, refreshed on each layout change of the child; stays
     * false until the first layout pass.
     */
    public boolean scrollable = false;

    /**
     * Weak, so this helper does not keep the context alive; each apply method returns early once
     * it has been cleared.
     */
    public WeakReference<Context> contextRef;

    public WebContentVerticalScroller(Context context, ViewGroup container, ScrollView scrollView, ViewGroup topGroup, ImageView topArrow, ViewGroup bottomGroup, ImageView bottomArrow, View indicator){
        this.contextRef = new WeakReference<>(context);
        this.container = container;
        this.scrollView = scrollView;
        this.topGroup = topGroup;
        this.topArrow = topArrow;
        this.bottomGroup = bottomGroup;
        this.bottomArrow = bottomArrow;
        this.indicator = indicator;
        // The listener is attached only if the scroll view already has a first child here. A child
        // added later is never observed, so the controls would not follow its size.
        if(null != this.scrollView && null != this.scrollView.getChildAt(0)){
            this.scrollView.getChildAt(0).addOnLayoutChangeListener(this.layoutListener);
        }
    }


    // Shows the scroll controls only while the content is taller than the scroll view.
    public View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            scrollable = canScroll();

            // The style methods skip views that are not VISIBLE, so styling here uses the
            // visibility from before this pass. Controls that only now become visible keep their
            // old style until the next layout change.
            setFocusHighlight((null != scrollView && scrollView.hasFocus()));
            applyVisibility(scrollable ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * True only when the scroll view's measured height is below the child's measured height plus
     * the view's vertical padding. Example: view 500 with padding 10 and 10; a 490 child gives 510
     * > 500, so true; a 480 child gives exactly 500, so false. Before the first measure every
     * height is 0, which gives false.
     */
    public final boolean canScroll() {
        boolean result = false;
        if (null != scrollView) {
            final View child = scrollView.getChildAt(0);
            if (null != child) {
            CPLog.debugWithValue(tag, "canScroll child.getMeasuredHeight "+child.getMeasuredHeight());
            CPLog.debugWithValue(tag, "canScroll scroller.getMeasuredHeight "+scrollView.getMeasuredHeight());
            CPLog.debugWithValue(tag, "canScroll scroller.getPaddingTop "+scrollView.getPaddingTop());
            CPLog.debugWithValue(tag, "canScroll scroller.getPaddingBottom "+scrollView.getPaddingBottom());
                if (scrollView.getMeasuredHeight() < (child.getMeasuredHeight() + scrollView.getPaddingTop()+scrollView.getPaddingBottom())) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The listener is removed first, while scrollView is still set, and only then are the view
     * references dropped; contextRef is kept.
     */
    public void release() {
        if(null != scrollView && null != scrollView.getChildAt(0)){
            this.scrollView.getChildAt(0).removeOnLayoutChangeListener(this.layoutListener);
        }
        container = null;
        scrollView = null;
        topGroup = null;
        topArrow = null;
        bottomGroup = null;
        bottomArrow = null;
        indicator = null;
    }

    /**
     * Each press moves 40 pixels, negative for up; any other key code is ignored. The pressed
     * colours stay until clearKeyHighlight is called with the same code.
     */
    public void handleKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            applyPressed(topGroup, topArrow);
            scrollView.smoothScrollBy(0, -40);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            applyPressed(bottomGroup, bottomArrow);
            scrollView.smoothScrollBy(0, 40);
        }
    }

    /**
     * Restores the focused colours only; the arrow size is untouched because applyPressed never
     * changes it.
     */
    public void clearKeyHighlight(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            applyFocus(topGroup, topArrow);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            applyFocus(bottomGroup, bottomArrow);
        }
    }

    /**
     * Every control gets the same visibility, with null ones skipped. Layout is then requested on
     * the container, the child and the scroll view, so the space freed or taken by GONE controls
     * is measured again.
     */
    public final void applyVisibility(int visibility){
        if(null != topGroup){
            topGroup.setVisibility(visibility);
        }
        if(null != topArrow){
            topArrow.setVisibility(visibility);
        }

        if(null != bottomGroup){
            bottomGroup.setVisibility(visibility);
        }
        if(null != bottomArrow){
            bottomArrow.setVisibility(visibility);
        }
        if(null != indicator){
            indicator.setVisibility(visibility);
        }
        if(null != container){
            container.requestLayout();
        }
        if(null != scrollView){
            if(null != scrollView.getChildAt(0)){
                scrollView.getChildAt(0).requestLayout();
            }
            scrollView.requestLayout();
        }
    }

    public void setFocusHighlight(boolean highlight) {
        if (highlight) {
            applyHighlight(topGroup, topArrow);
            applyHighlight(bottomGroup, bottomArrow);
        } else {
            applyDefault(topGroup, topArrow);
            applyDefault(bottomGroup, bottomArrow);
        }
    }

    /**
     * Focused style: lighter gray background, bright orange tint, and the arrow at twice the dimen
     * size (a 20 px dimen gives 40 by 40). Missing layout params or resources throw inside the try
     * and are only printed.
     */
    public final void applyHighlight(ViewGroup group, ImageView arrow) {
        if (null == contextRef || null == contextRef.get()) {
            return;
        }
        try {
            if (null != group && View.VISIBLE == group.getVisibility()) {
                group.setBackgroundColor(contextRef.get().getResources().getColor(R.color.gray_ff3a3a3a));
            }
            if (null != arrow && View.VISIBLE == arrow.getVisibility()) {
                arrow.setColorFilter(contextRef.get().getResources().getColor(R.color.orange_fff26f21), PorterDuff.Mode.SRC_IN);

                arrow.getLayoutParams().width = contextRef.get().getResources().getDimensionPixelSize(R.dimen.my_account_content_arrow_image_size) * 2;
                arrow.getLayoutParams().height = contextRef.get().getResources().getDimensionPixelSize(R.dimen.my_account_content_arrow_image_size) * 2;
                arrow.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pressed style: darker gray and darker orange, with no size change, so the arrow keeps
     * whatever size the last highlight or default gave it.
     */
    public final void applyPressed(ViewGroup group, ImageView arrow) {
        if (null == contextRef || null == contextRef.get()) {
            return;
        }
        try {
            if (null != group && View.VISIBLE == group.getVisibility()) {
                group.setBackgroundColor(contextRef.get().getResources().getColor(R.color.gray_ff262626));
            }
            if (null != arrow && View.VISIBLE == arrow.getVisibility()) {
                arrow.setColorFilter(contextRef.get().getResources().getColor(R.color.orange_ffb8561b), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same colours as applyHighlight but without resizing; clearKeyHighlight uses it to undo
     * applyPressed.
     */
    public final void applyFocus(ViewGroup group, ImageView arrow) {
        if (null == contextRef || null == contextRef.get()) {
            return;
        }
        try {
            if (null != group && View.VISIBLE == group.getVisibility()) {
                group.setBackgroundColor(contextRef.get().getResources().getColor(R.color.gray_ff3a3a3a));
            }
            if (null != arrow && View.VISIBLE == arrow.getVisibility()) {
                arrow.setColorFilter(contextRef.get().getResources().getColor(R.color.orange_fff26f21), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unfocused style: the tint is cleared and the arrow goes back to the single dimen size that
     * applyHighlight doubles.
     */
    public final void applyDefault(ViewGroup group, ImageView arrow) {
        if (null == contextRef || null == contextRef.get()) {
            return;
        }
        try {
            if (null != group && View.VISIBLE == group.getVisibility()) {
                group.setBackgroundColor(contextRef.get().getResources().getColor(R.color.gray_ff999999));
            }
            if (null != arrow && View.VISIBLE == arrow.getVisibility()) {
                arrow.clearColorFilter();

                arrow.getLayoutParams().width = contextRef.get().getResources().getDimensionPixelSize(R.dimen.my_account_content_arrow_image_size);
                arrow.getLayoutParams().height = contextRef.get().getResources().getDimensionPixelSize(R.dimen.my_account_content_arrow_image_size);
                arrow.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
