/*
 * Enumerates eight curation layout styles, used for GenericCurationModel.style. Each constant's
 * type string equals its name, so getType() and name() return identical text.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlCurationStyleType {
    STYLE_HOTPICKS("STYLE_HOTPICKS"),
    STYLE_PROGRAMS("STYLE_PROGRAMS"),
    STYLE_PROGRAMS_ALL("STYLE_PROGRAMS_ALL"),
    STYLE_ARTICLES("STYLE_ARTICLES"),
    STYLE_ADLIST("STYLE_ADLIST"),
    STYLE_CHANNELS("STYLE_CHANNELS"),
    STYLE_GRID("STYLE_GRID"),
    STYLE_CONTINUE_WATCH("STYLE_CONTINUE_WATCH");

    public String type;

    GqlCurationStyleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
