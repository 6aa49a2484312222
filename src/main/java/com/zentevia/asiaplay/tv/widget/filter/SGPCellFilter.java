/*
 * Limits a text field to eight-digit numbers whose first digit is 8 or 9. An edit is accepted when
 * the resulting text matches fully or could still grow into a match.
 */
package com.zentevia.asiaplay.tv.widget.filter;

import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SGPCellFilter extends BasicRegexFilter{

    public Pattern pattern;

    public SGPCellFilter() {
        pattern = Pattern.compile("^[8-9][0-9]{7}$");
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
        // For example, "91" is an unfinished match and is kept. "71" fails on its first digit
        // without reaching the end, so that edit is dropped.
        if(matcher.matches() || matcher.hitEnd()) {
            return null;
        } else {
            return "";
        }
    }

}
