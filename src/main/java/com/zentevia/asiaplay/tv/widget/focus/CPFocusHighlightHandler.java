/*
 * Contract for an item's focus highlight: prepare once, then react to each focus change and
 * reapply the highlight before every draw.
 */
package com.zentevia.asiaplay.tv.widget.focus;

import android.view.View;

/**
 * Draws the focus highlight of an item view.
 */
public interface CPFocusHighlightHandler {
    /**
     * Called once before the first focus change, to keep what the highlight will replace.
     */
    void prepare(View v);

    void onFocusChanged(View v, boolean hasFocus);

    /**
     * Called before the item is drawn, to keep the highlight in place.
     */
    void onItemPreDraw(View v);
}
