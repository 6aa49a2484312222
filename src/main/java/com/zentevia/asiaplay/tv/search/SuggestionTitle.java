/*
 * Holds only the text of a section heading among the search results.
 */
package com.zentevia.asiaplay.tv.search;

/**
 * A section title row in the search result list.
 */
public class SuggestionTitle {
    public String text;
}
