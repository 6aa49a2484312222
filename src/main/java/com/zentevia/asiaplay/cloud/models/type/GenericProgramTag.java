/*
 * Lists program tags; each constant stores a tag string equal to its own name, returned by getTag.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericProgramTag {
    EXPIRE_SOON("EXPIRE_SOON"),
    COMING_SOON("COMING_SOON"),
    SERIES_END("SERIES_END"),
    LIVE_STREAMING("LIVE_STREAMING"),
    SIMULCAST("SIMULCAST"),
    EXCLUSIVE("EXCLUSIVE"),
    NEW_RELEASE("NEW_RELEASE"),
    NEW_SERIES("NEW_SERIES"),
    NEW_SEASON("NEW_SEASON"),
    NEW_EPISODE("NEW_EPISODE"),
    UNPUBLISHED("UNPUBLISHED"),
    FREE("FREE");

    public String tag;

    GenericProgramTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the stored string; for example, COMING_SOON.getTag() gives "COMING_SOON".
     */
    public String getTag() {
        return this.tag;
    }
}
