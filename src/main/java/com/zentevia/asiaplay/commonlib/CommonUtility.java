/*
 * Predicts how text will wrap in a given TextView by building a StaticLayout with the view's
 * paint, line spacing, font padding and padding. It also forwards debug logs to Log.d.
 */
package com.zentevia.asiaplay.commonlib;

import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.widget.TextView;

/**
 * Small helpers shared by the app's modules.
 */
public class CommonUtility {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static StaticLayout createLayout(TextView textView, int width, CharSequence text) {
        // Horizontal padding is subtracted from the outer width and the result is clamped at 0. A
        // width smaller than the padding still gives a valid layout.
        int contentWidth = Math.max(width - textView.getPaddingLeft() - textView.getPaddingRight(), 0);
        return new StaticLayout(text, textView.getPaint(), contentWidth, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
    }

    /**
     * The height the text view needs to show the whole text at the given width.
     */
    public static int measureTextHeight(TextView textView, int width, CharSequence text) {
        // The layout height covers only the text, so the vertical padding is added back.
        return createLayout(textView, width, text).getHeight() + textView.getPaddingTop() + textView.getPaddingBottom();
    }
}
