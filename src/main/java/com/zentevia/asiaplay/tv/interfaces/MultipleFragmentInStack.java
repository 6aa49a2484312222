package com.zentevia.asiaplay.tv.interfaces;

/**
 * Marks a fragment that may be pushed onto the back stack more than once.
 */
public interface MultipleFragmentInStack {
}
