/*
 * GridLayoutManager that, when the normal focus search fails, moves focus by adapter-position
 * arithmetic. getFocusStep turns a direction into a position delta from span count and
 * orientation. isEdgeReached checks whether that delta leaves the column or the item range.
 * getNextPosition combines the two and stays put at an edge. The remaining overrides only
 * delegate.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FocusGridLayoutManager extends GridLayoutManager {
    public FocusGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // FocusSearchFailure
    @Override
    public View onFocusSearchFailed(View focused,int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returns null when the superclass finds nothing. Otherwise its view is set aside and the
        // view at the computed position is returned, which is null if that position is not laid
        // out. focused must be a child of this layout for getPosition to work.
        View view = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (view == null) return null;
        int position = getPosition(focused);
        int nextPosition = getNextPosition(position, direction);
        return findViewByPosition(nextPosition);
    }

    public int getFocusStep(int direction){
        int spanCount = getSpanCount();
        int orientation = getOrientation();
        if(orientation == VERTICAL) {
            switch (direction) {
                case View.FOCUS_UP:
                    return -spanCount;
                case View.FOCUS_RIGHT:
                    return 1;
                case View.FOCUS_DOWN:
                    return spanCount;
                case View.FOCUS_LEFT:
                    return -1;
            }
        }else if(orientation == HORIZONTAL){
            switch (direction) {
                case View.FOCUS_UP:
                    return -1;
                case View.FOCUS_RIGHT:
                    return spanCount;
                case View.FOCUS_DOWN:
                    return 1;
                case View.FOCUS_LEFT:
                    return -spanCount;
            }
        }
        // Directions other than the four arrows, such as FOCUS_FORWARD, give 0, which
        // getNextPosition turns back into the current position.
        return 0;
    }

    public final boolean isEdgeReached(int currentPosition, int focusStep) {
        int spanCount = getSpanCount();
        // A step of ±1 is checked against the column only: with spanCount 4, position 7 is column
        // 3, and FOCUS_RIGHT gives 4, an edge. Other steps are checked against the item count: 7 +
        // 4 with 10 items is an edge.
        if (Math.abs(focusStep) == 1) {
            int nextColumn = currentPosition % spanCount + focusStep;
            return nextColumn < 0 || nextColumn >= spanCount;
        } else {
            int nextRow = currentPosition + focusStep;
            return nextRow < 0 || nextRow >= getItemCount();
        }
    }

    public int getNextPosition(int currentPosition, int direction) {
        int focusStep = getFocusStep(direction);
        if (isEdgeReached(currentPosition, focusStep)) return currentPosition;
        return currentPosition + focusStep;
    }

    @Override
    public int getSpanCount() {
        return super.getSpanCount();
    }

    @Override
    public int getPosition(View child) {
        return super.getPosition(child);
    }

    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public View getChildAt(int position) {
        return super.getChildAt(position);
    }

    @Override
    public View getFocusedChild() {
        return super.getFocusedChild();
    }
}
