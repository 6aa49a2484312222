/*
 * RelativeLayout for the home screen that vets each focus-search candidate. A candidate must be
 * shown and findable by id inside this layout. While the static restrictFocus flag is set, it also
 * must not be a view outside the home menu container that overlaps that container on screen,
 * unless focus is moving right. viewsOverlap supplies the screen-space test; the other overrides
 * delegate, two of them with logging.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class CPHomeRelativeLayout extends RelativeLayout{
    public static final String logTag = CPHomeRelativeLayout.class.getSimpleName();

    /**
     * Static, so one value is shared by every instance; callers toggle it to switch the overlap
     * rule in focusSearch on or off.
     */
    public static boolean restrictFocus = false;
    //For Home Menu RelativeLayout
    public CPHomeRelativeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public final boolean viewsOverlap(View v1,View v2){
        try {
            int[] location = new int[2];
            v1.getLocationOnScreen(location);
            int x1 = location[0];
            int y1 = location[1];
            int w1 = v1.getMeasuredWidth();
            int h1 = v1.getMeasuredHeight();

            v2.getLocationOnScreen(location);
            int x2 = location[0];
            int y2 = location[1];
            int w2 = v2.getMeasuredWidth();
            int h2 = v2.getMeasuredHeight();

            // Rectangles use screen position plus measured size, so both views must already be
            // measured. Rect.intersect is strict, so views that only touch do not count: 100 px
            // squares at x=0 and x=100 give 100 < 100, false.
            Rect rect1 = new Rect(x1, y1, x1 + w1, y1 + h1);
            Rect rect2 = new Rect(x2, y2, x2 + w2, y2 + h2);
            return rect1.intersect(rect2);
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        if(view != null) {
            if (!view.isShown()) return null;
            if (findViewById(view.getId()) == null) return null;
            View homeMenuContainer = findViewById(R.id.fragment_home_menu_container);
            if(homeMenuContainer.findViewById(view.getId()) == null && viewsOverlap(homeMenuContainer, view) && direction != View.FOCUS_RIGHT && restrictFocus) return null;
            CPLog.debugWithValue(logTag, "focusSearch..." + view.getId());
        }
        return view;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        CPLog.debugWithValue(logTag, "requestChildFocus..." + child.getId() + ", " + focused.getId());
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        CPLog.debugWithValue(logTag, "requestFocus...");
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
