/*
 * Plain constants naming curation package layout styles, carrying no extra data.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericCurationPackageStyle {
    STYLE_HOTPICKS,
    STYLE_PROGRAMS,
    STYLE_PROGRAMS_ALL,
    STYLE_ARTICLES,
    STYLE_ADLIST,
    STYLE_CHANNELS,
    STYLE_GRID,
    STYLE_CONTINUE_WATCH
}
