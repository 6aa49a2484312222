/*
 * Names two cast display styles; getType returns a string identical to each constant's name.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericCastDisplayType {
    CIRCLEIMAGE_VIEW("CIRCLEIMAGE_VIEW"),
    TAG_VIEW("TAG_VIEW");

    public String type;

    GenericCastDisplayType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
