/*
 * Gives every RecyclerView item after the first a leading gap. The gap goes on the left in a
 * horizontal linear layout and on the top otherwise.
 */
package com.zentevia.asiaplay.commonlib;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a fixed space between the items of a linear list, none before the first.
 */
public class SpacingLinearItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    /**
     * The context is not used. The spacing is applied in pixels exactly as given.
     */
    public SpacingLinearItemDecoration(Context context, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Resetting first means positions that return early get no offset at all.
        outRect.set(0, 0, 0, 0);
        // Position 0 and NO_POSITION (-1), which a view being removed can report, both get no gap.
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A layout manager that is not a LinearLayoutManager is treated as vertical.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            outRect.left = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
