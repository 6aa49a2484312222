/*
 * Lists the four cast and crew roles, each carrying a string equal to its own constant name.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericCastAndCrewType {
    DIRECTOR("DIRECTOR"),
    SCREENWRITER("SCREENWRITER"),
    PRODUCER("PRODUCER"),
    CAST("CAST");

    public String type;

    GenericCastAndCrewType(String type) {
        this.type = type;
    }
    public String getType() {
        return this.type;
    }
}
