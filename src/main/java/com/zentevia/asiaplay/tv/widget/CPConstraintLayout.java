/*
 * A ConstraintLayout that narrows focus handling: findFocus and focusSearch keep the superclass
 * result only when that view is shown and can be found by its id inside this layout, and otherwise
 * report no view. requestChildFocus and requestFocus only log before delegating, so focus
 * behaviour there is unchanged.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zentevia.asiaplay.tv.utils.CPLog;

public class CPConstraintLayout extends ConstraintLayout {
    public static final String logTag = CPConstraintLayout.class.getSimpleName();

    public CPConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View findFocus() {
        View view = super.findFocus();
        // A view with NO_ID, or one whose id resolves to nothing in this subtree, fails the id
        // lookup and is treated as no result. So is a view hidden by itself or by any ancestor.
        if(view != null) {
            if (!view.isShown()) return null;
            if (findViewById(view.getId()) == null) return null;
            CPLog.debugWithValue(logTag, "focusSearch..." + view.getId());
        }
        return view;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Applies the same filter as findFocus to the candidate for the given direction.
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
