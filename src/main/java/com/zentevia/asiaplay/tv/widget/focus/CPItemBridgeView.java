/*
 * Wraps a View with a focus flag and forwards focus changes to a CPFocusHighlightHandler. The
 * handler must be set before setFocused is called. Its prepare runs once per wrapper, before the
 * first focus change is passed on.
 */
package com.zentevia.asiaplay.tv.widget.focus;

import android.util.Log;
import android.view.View;

public class CPItemBridgeView {

    public static final String TAG = "CPItemBridgeView";

    /*
     * The actual View that we are wrapping.
     */
    public View view;

    public CPFocusHighlightHandler highlightHandler;
    public boolean focused;
    /**
     * Set once prepare has run and never reset, so the view is prepared only once.
     */
    public boolean bound = false;

    public CPItemBridgeView(View view) {
        this.view = view;
    }

    /**
     * Leaves view null, so the handler receives null until view is assigned.
     */
    public CPItemBridgeView() {}

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        bindHighlight();
        highlightHandler.onFocusChanged(view, focused);
    }

    public void bindHighlight() {
        if (!bound) {
            bound = true;
            highlightHandler.prepare(view);
        }
    }

    public void clearHighlight() {
        // Only asks the handler to remove the highlight; the focused flag stays true.
        if (focused) {
            highlightHandler.onFocusChanged(view, false);
        }
    }

    public void setHighlightHandler(CPFocusHighlightHandler handler) {
        this.highlightHandler = handler;
        Log.d(TAG, "setFocusHighlight " + this.highlightHandler);
    }
}
