/*
 * Supplies Android's e-mail address pattern to BasicRegexFilter. filter returns null, which under
 * Android's input filter contract keeps each edit as typed.
 */
package com.zentevia.asiaplay.tv.widget.filter;

import android.text.Spanned;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Accepts an e-mail address. Typing is not restricted, since partial addresses are not valid yet.
 */
public class EmailFilter extends BasicRegexFilter {

    @Override
    public Pattern getPattern() {
        return Patterns.EMAIL_ADDRESS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
