/*
 * Works out how many wrapped lines of a text fit a fixed height, then applies that line limit with
 * an end ellipsis. setText only measures and stores; apply pushes the text and the limit to the
 * view; reset removes the limit. setText must run before apply, or apply shows a null text with no
 * limit.
 */
package com.zentevia.asiaplay.commonlib;

import android.text.StaticLayout;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Limits a text view to the lines that fit a height, ending the last one with an ellipsis.
 */
public class ExpansiveTextViewHelper {
    public final TextView textView;
    public final int maxHeight;
    public CharSequence text;
    /**
     * Integer.MAX_VALUE means no limit until setText measures the text.
     */
    public int maxLines = Integer.MAX_VALUE;

    public ExpansiveTextViewHelper(TextView textView, int maxHeight) {
        this.textView = textView;
        this.maxHeight = maxHeight;
    }

    public void reset() {
        maxLines = Integer.MAX_VALUE;
        textView.setMaxLines(Integer.MAX_VALUE);
        // The text itself is not changed; the view keeps whatever it last showed, now without a
        // line limit.
        textView.setEllipsize(null);
    }

    /**
     * Counts the lines of the text, laid out at the width, that fit the height (at least one).
     */
    public void setText(CharSequence text, int width) {
        this.text = text;
        StaticLayout layout = CommonUtility.createLayout(textView, width, text);
        // Example: a maxHeight of 100 with 10 pixels of top and bottom padding leaves 80 pixels
        // for lines.
        int available = maxHeight - textView.getPaddingTop() - textView.getPaddingBottom();
        int lines = 0;
        // Counts lines whose bottom edge fits in the available space. With 30-pixel lines and 80
        // available, bottoms at 30 and 60 fit and 90 stops the loop, giving 2.
        while (lines < layout.getLineCount() && layout.getLineBottom(lines) <= available) {
            lines++;
        }
        // Even when the first line is taller than the space, or the text is empty, one line is
        // kept.
        maxLines = Math.max(lines, 1);
    }

    public void apply() {
        textView.setText(text);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
