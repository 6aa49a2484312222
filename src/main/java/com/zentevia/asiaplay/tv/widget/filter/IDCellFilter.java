/*
 * Keeps a text field to numbers made of 08 followed by 7 to 13 more digits, and drops any edit
 * whose resulting text can no longer become such a number.
 */
package com.zentevia.asiaplay.tv.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDCellFilter extends BasicRegexFilter{

    public Pattern pattern;

    public IDCellFilter() {
        pattern = Pattern.compile("^08\\d{7,13}$");
    }

    public static InputFilter[] createFilters(){
        return new InputFilter[]{new IDCellFilter()};
    }

    @Override
    public Pattern getPattern() {
        return this.pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence spanned = dest.subSequence(0, dstart);
        // Rebuilds the text as it would read after the edit: the kept prefix, then the inserted
        // characters, then the kept suffix.
        spanned = "" + spanned + source.subSequence(start,end) + dest.subSequence(dend, dest.length());
        Matcher matcher = this.pattern.matcher(spanned);
        // hitEnd lets an unfinished entry through, so "081" is kept while typing. "1" in an empty
        // field fails on its first character without reaching the end, so the edit is dropped.
        // Returning null keeps the edit as typed, and an empty string replaces the inserted text
        // with nothing.
        if(matcher.matches() || matcher.hitEnd()) {
            return null;
        } else {
            return "";
        }
    }
}
