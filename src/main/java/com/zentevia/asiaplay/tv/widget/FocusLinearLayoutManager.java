/*
 * LinearLayoutManager that, before each focus search, works out the neighbouring adapter position
 * and scrolls it into view when it is off screen, so the normal search can reach it. When the
 * neighbour falls below 0 or above itemCount, it returns the current view, keeping focus there.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FocusLinearLayoutManager extends LinearLayoutManager {

    public FocusLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        try {
            // The position is -1 when nothing inside is focused, so FOCUS_RIGHT then targets 0
            // while FOCUS_LEFT gives -2 and keeps focus. FOCUS_FORWARD and FOCUS_BACKWARD leave
            // the position unchanged.
            int position = getFocusedChild() == null? -1 : getPosition(getFocusedChild());
            int itemCount = getItemCount();
            int visibleLastPos = findLastVisibleItemPosition();
            int visibleFirstPos = findFirstVisibleItemPosition();

            switch(direction) {
                case View.FOCUS_LEFT:
                case View.FOCUS_UP:{
                    position -= 1;
                    break;
                }
                case View.FOCUS_DOWN:
                case View.FOCUS_RIGHT:{
                    position += 1;
                    break;
                }
            }

            if (position < 0 || position > itemCount) {
                return focused;
            }

            if (position > visibleLastPos || position < visibleFirstPos) {
                scrollToPosition(position);
            }
        } catch (Exception ex) {
            // Any failure is only printed; the superclass search still runs.
            ex.printStackTrace();
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
