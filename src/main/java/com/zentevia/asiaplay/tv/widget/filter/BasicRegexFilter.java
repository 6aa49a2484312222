/*
 * Base for Android input filters that test text against a regex supplied by a subclass; a null
 * pattern makes matchesPattern return false.
 */
package com.zentevia.asiaplay.tv.widget.filter;

import android.text.InputFilter;

import java.util.regex.Pattern;

public abstract class BasicRegexFilter implements InputFilter {

    public abstract Pattern getPattern();

    public boolean matchesPattern(CharSequence c) {
        Pattern pattern = getPattern();
        return pattern != null && pattern.matcher(c).matches();
    }
}
