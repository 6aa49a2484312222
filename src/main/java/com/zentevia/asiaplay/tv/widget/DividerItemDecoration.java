/*
 * Reserves room after each item in getItemOffsets and paints the divider into that room in onDraw.
 * Both use the same isLastItem and getOrientation rules, so the reserved space and the drawing
 * stay in step. A null divider turns both off.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider between the items of a list, after every item but the last. Without an
 * orientation, the list's LinearLayoutManager decides it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    /**
     * A negative value, as set by the one-argument constructor, means the orientation is read
     * again from the layout manager on each call.
     */
    public final int orientation;

    public DividerItemDecoration(Drawable divider) {
        this(divider, -1);
    }

    public DividerItemDecoration(Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    /**
     * Uses the theme's list divider.
     */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // The theme may define no listDivider; the drawable is then null and no offsets or
        // dividers are produced.
        this.divider = attributes.getDrawable(0);
        attributes.recycle();
        this.orientation = orientation;
    }

    public int getOrientation(RecyclerView parent) {
        if (orientation >= 0) {
            return orientation;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Layout managers that are not a LinearLayoutManager or a subclass of it fall back to
        // vertical.
        return layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) layoutManager).getOrientation() : LinearLayoutManager.VERTICAL;
    }

    public boolean isLastItem(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter every view counts as last; with 5 items, positions 0 to 3 get a divider
        // and position 4 gets none.
        return adapter == null || parent.getChildAdapterPosition(view) >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || isLastItem(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (getOrientation(parent) == LinearLayoutManager.HORIZONTAL) {
            // Horizontal lists reserve the divider's width to the right of the item, and vertical
            // lists reserve its height below it.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        boolean horizontal = getOrientation(parent) == LinearLayoutManager.HORIZONTAL;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                // The divider starts after the child's right margin and spans the child's height,
                // filling the space that getItemOffsets reserved.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            } else {
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
            }
            divider.draw(canvas);
        }
    }
}
