/*
 * Lists eleven resource kinds, from MOVIE to SERVICE; each stores a type string equal to its own
 * constant name, which getType returns.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericResourceType {
    MOVIE("MOVIE"),
    SERIES("SERIES"),
    SEASON("SEASON"),
    EPISODE("EPISODE"),
    TRAILER("TRAILER"),
    EPK("EPK"),
    GENRE("GENRE"),
    CHANNEL("CHANNEL"),
    EPG_ITEM("EPG_ITEM"),
    CURATION("CURATION"),
    SERVICE("SERVICE");

    public String type;

    GenericResourceType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
