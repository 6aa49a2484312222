/*
 * Item decoration that spreads a horizontal gap across grid columns and adds vertical gaps between
 * rows, giving zero offsets to a number of leading adapter items. With reverseOrder the outer
 * edges also get the full spacing and every row gets a bottom gap. Column order is mirrored for
 * right-to-left locales.
 */
package com.zentevia.asiaplay.tv.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public int verticalSpacing;
    public boolean reverseOrder;
    /**
     * Read once from the default locale when the decoration is created, not from the
     * RecyclerView's layout direction.
     */
    public boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    public int leadingItemCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean reverseOrder,int leadingItemCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.reverseOrder = reverseOrder;
        this.leadingItemCount = leadingItemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - leadingItemCount; // item position
        if(position >= 0) {
            int column = position % spanCount; // item column
            if(isRtl)
                column= spanCount - 1 - column;
            if(reverseOrder) {
                // Outer edges included: with spanCount 3 and spacing 30, left/right come out
                // 30/10, 20/20 and 10/30, so every gap, edges too, is 30.
                outRect.left = this.spacing - column * this.spacing / spanCount;
                outRect.right = (column + 1) * this.spacing / spanCount;
                // item top
                if (position < spanCount) { // top edge
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing; // item bottom
            }else {
                // Outer edges empty: with spanCount 3 and spacing 30, left/right come out 0/20,
                // 10/10 and 20/0, so inner gaps are 30 and the edges are 0.
                outRect.left = column * this.spacing / spanCount;
                outRect.right = this.spacing - (column + 1) * this.spacing / spanCount;
                // item top
                if (position >= spanCount) {
                    outRect.top = verticalSpacing;
                }
            }
        }else{
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
