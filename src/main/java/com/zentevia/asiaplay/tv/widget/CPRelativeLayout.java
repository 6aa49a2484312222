/*
 * RelativeLayout that filters focus results: findFocus and focusSearch keep the superclass answer
 * only if that view is shown and its id resolves within this layout, and otherwise return null.
 * requestChildFocus and requestFocus log and then delegate unchanged.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentevia.asiaplay.tv.utils.CPLog;

public class CPRelativeLayout extends RelativeLayout {
    public static final String logTag = CPRelativeLayout.class.getSimpleName();

    public CPRelativeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public View findFocus() {
        View view = super.findFocus();
        if(view != null) {
            // isShown is false when the view or any ancestor is not VISIBLE, or when it is
            // detached. findViewById fails for a view with NO_ID or one outside this subtree.
            if (!view.isShown()) return null;
            if (findViewById(view.getId()) == null) return null;
            CPLog.debugWithValue(logTag, "focusSearch..." + view.getId());
        }
        return view;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        if(view != null) {
            if (!view.isShown()) return null;
            if (findViewById(view.getId()) == null) return null;
            CPLog.debugWithValue(logTag, "focusSearch..." + view.getId());
        }
        return view;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        CPLog.debugWithValue(logTag, "requestChildFocus...");
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        CPLog.debugWithValue(logTag, "requestFocus...");
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
