/*
 * Limits a text field to ten-digit numbers beginning with 09, and drops any edit whose resulting
 * text could no longer grow into one.
 */
package com.zentevia.asiaplay.tv.widget.filter;

import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TWCellFilter extends BasicRegexFilter{

    public Pattern pattern;

    public TWCellFilter() {
        pattern = Pattern.compile("^09\\d{8}$");
    }

    @Override
    public Pattern getPattern() {
        return this.pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence spanned = dest.subSequence(0, dstart);
        spanned = "" + spanned + source.subSequence(start,end) + dest.subSequence(dend, dest.length());
        Matcher matcher = this.pattern.matcher(spanned);
        // An empty field also passes, because matching it reaches the end at once.
        if(matcher.matches() || matcher.hitEnd()) {
            return null;
        } else {
            return "";
        }
    }

}
