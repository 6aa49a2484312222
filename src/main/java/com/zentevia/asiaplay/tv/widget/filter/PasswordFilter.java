/*
 * Limits a password field to 8 to 30 printable ASCII characters other than space. Each edit is
 * checked by previewing the full resulting text against that pattern.
 */
package com.zentevia.asiaplay.tv.widget.filter;

import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordFilter extends BasicRegexFilter{

    public Pattern pattern;

    public PasswordFilter() {
        pattern = Pattern.compile("^[\\x21-\\x7E]{8,30}$");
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
        // "abc" is too short but reaches the end, so it stays allowed while typing. In "ab c" the
        // match fails at the space before the end, so that edit is dropped.
        if(matcher.matches() || matcher.hitEnd()) {
            return null;
        } else {
            return "";
        }
    }

}
