/*
 * Enumerates eight article type constants, ALL among them, with no fields.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlArticleType {
    ALL,
    DRAMA_EXPRESS,
    INSIDE_STORIES,
    AWARDS_MANIA,
    BOX_OFFICE,
    HOT_BUZZ,
    COLUMN,
    EDS_LIST
}
