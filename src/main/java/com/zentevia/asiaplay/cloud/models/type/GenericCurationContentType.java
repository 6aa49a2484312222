/*
 * Plain constants naming curation content kinds, with no attached values.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericCurationContentType {
    CURATIONS,
    CONTINUE_WATCHING,
    ARTICLES,
    GENRES,
    ADLIST,
    CURATION_DETAIL,
    PROGRAM,
    ARTICLE,
    SEARCH,
    PERSON,
    URL
}
